/*
 * Turns each Word into a list row showing its zero-padded ID, a difficulty label taken from its
 * ability value and the date of its recite time. Callers set the text colour through setForeColor
 * before rows are drawn. Each getView call inflates the adapter's layout resource into a new
 * LinearLayout.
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

class WordListAdapter extends ArrayAdapter<Word> {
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

	public WordListAdapter(Context context, int resourceId, List<Word> objects) {
		super(context, resourceId, objects);
		this.resourceId = resourceId;
	}

	private int resourceId;
	/**
	 * Colour ints default to 0, which Android draws as fully transparent, so the row text is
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
		TextView tvID = (TextView) userListItem.findViewById(R.id.MaterialID);
		TextView tvHardness = (TextView) userListItem
				.findViewById(R.id.MaterialHardness);

		TextView tvLast = (TextView) userListItem
				.findViewById(R.id.MaterialLastDate);

		tvID.setTextColor(ForeColor);
		tvHardness.setTextColor(ForeColor);
		tvLast.setTextColor(ForeColor);

		// Padded to at least three digits: 7 becomes 007, and 1234 stays 1234.
		tvID.setText(String.format("%03d", Info.getID()));

		// Values outside 1 to 3 fall back to the same label as 0.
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
		// getReciteJavaTime is read as epoch milliseconds and printed as year-month-day in the
		// device's default time zone.
		date.setTime(Info.getReciteJavaTime());
		Calendar theDate = new GregorianCalendar();
		theDate.setTime(date);

		tvLast.setText(String.format("%1$tY-%1$tm-%1$td", theDate));
		return userListItem;
	}
}
