/*
 * Turns each Word into an exercise row: padded ID, difficulty label, two counters and the date of
 * its recite time, all in the colour set through setForeColor. Every getView call inflates the
 * adapter's layout resource into a new LinearLayout and fills its five text views.
 */
package talnotia.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import talnotia.model.R;
import talnotia.model.Word;

class WordListAdapter2 extends ArrayAdapter<Word> {
	public int getForeColor() {
		return ForeColor;
	}

	public void setForeColor(int foreColor) {
		ForeColor = foreColor;
	}

	public int getBackColor() {
		return BackColor;
	}

	public void setBackColor(int backColor) {
		BackColor = backColor;
	}

	public WordListAdapter2(Context context, int resourceId, List<Word> objects) {
		super(context, resourceId, objects);
		this.resourceId = resourceId;
	}

	private int resourceId;
	/**
	 * Colour ints default to 0, which Android draws as fully transparent, so the text stays
	 * invisible until setForeColor is called.
	 */
	private int ForeColor;
	private int BackColor;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Word Info = getItem(position); // 获取当前项的实例

		LinearLayout userListItem;
		userListItem = new LinearLayout(getContext());

		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext()
				.getSystemService(inflater);
		vi.inflate(resourceId, userListItem, true);

		// 进行子项显示内容
		TextView tvID = (TextView) userListItem.findViewById(R.id.ExerciseID);

		TextView tvHardness = (TextView) userListItem
				.findViewById(R.id.ExerciseHardness);

		TextView tvAmout = (TextView) userListItem
				.findViewById(R.id.ExerciseAmount);

		TextView tvAccuracy = (TextView) userListItem
				.findViewById(R.id.ExerciseAccuracy);

		TextView tvLastDate = (TextView) userListItem
				.findViewById(R.id.ExerciseLastDate);

		tvID.setTextColor(ForeColor);
		tvHardness.setTextColor(ForeColor);
		tvAmout.setTextColor(ForeColor);
		tvAccuracy.setTextColor(ForeColor);
		tvLastDate.setTextColor(ForeColor);

		tvID.setText(String.format("%03d", Info.getID()));

		// The amount column shows ReciteState padded to two digits and the accuracy column shows
		// ReciteRound padded to three, so 5 and 42 print as 05 and 042. Wider values print in
		// full.
		int ExamCount = Info.getReciteState();
		int Passed = Info.getReciteRound();

		tvAmout.setText(String.format("%02d", ExamCount));
		tvAccuracy.setText(String.format("%03d", Passed));

		// Any ability outside 1 to 3 gets the same label as 0.
		switch (Info.getAbility()) {
		case 0:
			tvHardness.setText("未定");
			break;
		case 1:
			tvHardness.setText("容易");
			break;
		case 2:
			tvHardness.setText("中等");
			break;
		case 3:
			tvHardness.setText("困难");
			break;
		default:
			tvHardness.setText("未定");
			break;
		}

		Date date = new Date();
		// Read as epoch milliseconds and printed as year-month-day in the device's default time
		// zone.
		date.setTime(Info.getReciteJavaTime());
		Calendar theDate = new GregorianCalendar();
		theDate.setTime(date);

		tvLastDate.setText(String.format("%1$tY-%1$tm-%1$td", theDate));
		return userListItem;
	}
}
