/*
 * Builds its content in code: one horizontal LinearLayout holding a plain View for each entry in
 * Colors. Each View has its own click listener that captures that entry's colour.
 */
package talnotia.model;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Offers a row of colour swatches; tapping one reports its colour to the listener and closes the
 * dialog.
 */
public class ColorPickerDialog extends Dialog
{
	public interface OnColorChangedListener
	{
		void colorChanged(int color);
	}

	private static final int[] Colors = { Color.WHITE, Color.LTGRAY, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLACK };

	public ColorPickerDialog(Context context, int color, String key, final OnColorChangedListener listener)
	{
		super(context);
		setTitle("选择颜色");
		LinearLayout layout = new LinearLayout(context);
		// swatchColor is final, so each anonymous listener captures its own colour.
		for (final int swatchColor : Colors) {
			View swatch = new View(context);
			swatch.setBackgroundColor(swatchColor);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorChanged(swatchColor);
					dismiss();
				}
			});
			// The 80 by 80 size is in pixels, so the swatches change size with screen density. The
			// six colours make a row 480 pixels wide.
			layout.addView(swatch, new LinearLayout.LayoutParams(80, 80));
		}
		setContentView(layout);
	}
}
