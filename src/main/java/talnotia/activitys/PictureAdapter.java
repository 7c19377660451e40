/*
 * Adapter over two parallel arrays: position i shows images[i] with titles[i], and getItem returns
 * titles[i]. The count comes from images, so titles must hold at least as many entries, or getView
 * and getItem index past its end.
 */
package talnotia.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talnotia.model.R;

/**
 * Grid cells of the picture_item layout, each showing one image with its title below.
 */
class PictureAdapter extends BaseAdapter {
	private String[] titles;
	private int[] images;
	private Context context;

	public PictureAdapter(String[] titles, int[] images, Context context) {
		this.titles = titles;
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored. Passing false for
		// attach leaves adding the cell to the grid.
		View cell = LayoutInflater.from(context).inflate(R.layout.picture_item, parent, false);
		((ImageView) cell.findViewById(R.id.image)).setImageResource(images[position]);
		((TextView) cell.findViewById(R.id.title)).setText(titles[position]);
		return cell;
	}
}
