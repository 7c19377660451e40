package talnotia.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One text row per string; the row equal to CurrentValue is filled with BackColor so it stands
 * out.
 */
class MyArrayAdapter1 extends MyArrayAdapter2 {
	private String CurrentValue;

	public void setCurrentValue(String currentValue) {
		CurrentValue = currentValue;
	}

	public MyArrayAdapter1(Context context, int resourceId, List<String> objects) {
		super(context, resourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		if (getItem(position).equals(CurrentValue))
			row.setBackgroundColor(BackColor);
		return row;
	}
}
