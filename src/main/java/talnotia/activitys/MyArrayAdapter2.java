/*
 * Rows come from MakeRow with the string as the title and an empty value. MyArrayAdapter1 and
 * MyArrayAdapter3 build on these rows.
 */
package talnotia.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One text row per string.
 */
class MyArrayAdapter2 extends MyArrayAdapter<String> {
	public MyArrayAdapter2(Context context, int resourceId, List<String> objects) {
		super(context, resourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return MakeRow(getItem(position), "");
	}
}
