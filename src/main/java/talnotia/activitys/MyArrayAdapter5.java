package talnotia.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import talnotia.model.Option;

/**
 * One row per Option showing its title and current value. A tapped row calls the OnClick listener
 * with the row's view, which carries the Option as its tag.
 */
class MyArrayAdapter5 extends MyArrayAdapter<Option> {
	private View.OnClickListener OnClick;

	public void setOnClick(View.OnClickListener onClick) {
		OnClick = onClick;
	}

	public MyArrayAdapter5(Context context, int resourceId, List<Option> objects) {
		super(context, resourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Option opt = getItem(position);
		View row = MakeRow(opt.getTitle(), opt.getCurValue());
		row.setTag(opt);
		row.setOnClickListener(OnClick);
		return row;
	}
}
