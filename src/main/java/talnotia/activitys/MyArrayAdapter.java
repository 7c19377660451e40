/*
 * Builds list rows for subclasses: MakeRow inflates the layout passed to the constructor into a
 * new LinearLayout, then fills and colors its title and info TextViews. Colors come through the
 * setters, and BackColor is only stored here for subclasses.
 */
package talnotia.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import talnotia.model.R;

/**
 * What the MyArrayAdapter lists share: rows of the localdb_item layout, a title on the left and a
 * value on the right, both in ForeColor.
 */
abstract class MyArrayAdapter<T> extends ArrayAdapter<T> {
	private int resourceId;
	protected int ForeColor;
	protected int BackColor;

	public void setForeColor(int foreColor) {
		ForeColor = foreColor;
	}

	public void setBackColor(int backColor) {
		BackColor = backColor;
	}

	public MyArrayAdapter(Context context, int resourceId, List<T> objects) {
		super(context, resourceId, objects);
		this.resourceId = resourceId;
	}

	/**
	 * Each call inflates a fresh row without reusing views. ForeColor is read at call time and
	 * defaults to 0 (transparent) if never set.
	 */
	protected LinearLayout MakeRow(String Title, String Value) {
		LinearLayout userListItem = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
		// Attaching to userListItem lets the findViewById calls below find the inflated TextViews.
		vi.inflate(resourceId, userListItem, true);
		TextView tvTitle = (TextView) userListItem.findViewById(R.id.title);
		TextView tvValue = (TextView) userListItem.findViewById(R.id.info);
		tvTitle.setTextColor(ForeColor);
		tvValue.setTextColor(ForeColor);
		tvTitle.setText(Title);
		tvValue.setText(Value);
		return userListItem;
	}
}
