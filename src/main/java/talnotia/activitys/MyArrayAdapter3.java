package talnotia.activitys;

import android.content.Context;

import java.util.List;

/**
 * Main's statistics rows, one text row per string.
 */
class MyArrayAdapter3 extends MyArrayAdapter2 {
	public MyArrayAdapter3(Context context, int resourceId, List<String> objects) {
		super(context, resourceId, objects);
	}
}
