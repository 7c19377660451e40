/*
 * Builds list rows for sentences, each with a numbered sentence and its translation, and tapping
 * the translation toggles it between visible text and a blank placeholder. getView tags both text
 * views with their LinsenaSentence, so onClick can flip that sentence's show flag and rows rebuilt
 * later reflect it. Colours, font size and the touch listener come from setters and are read on
 * each getView call, so they should be set before the list is shown.
 */
package talnotia.activitys;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import talnotia.model.LinsenaSentence;
import talnotia.model.R;

class SentenceAdapter extends ArrayAdapter<LinsenaSentence> implements View.OnClickListener {

	/**
	 * Touch listener attached to every sentence text view; while it is null the views get none.
	 */
	View.OnTouchListener otl;

	@Override
	public void onClick(View v) {
		// 切换译文的显示与隐藏，隐藏时用等长的空格占位
		LinsenaSentence Sentence = (LinsenaSentence) v.getTag();
		if (Sentence.isShowTrans()) {
			Sentence.setShowTrans(false);
			String sBlank = "                                                                  ";
			int iLen1 = sBlank.length();
			int iLen2 = Sentence.getTranslation().length();
			((TextView) v).setText(sBlank.subSequence(0, Math.min(iLen1, iLen2)));
			((TextView) v).setTextColor(BackColor);
		} else {
			Sentence.setShowTrans(true);
			((TextView) v).setTextColor(ForeColor);
			((TextView) v).setText(Sentence.getTranslation());
		}
	}

	private int resourceId;
	private boolean SwitchShow = true;

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public boolean isSwitchShow() {
		return SwitchShow;
	}

	public void setSwitchShow(boolean switchShow) {
		SwitchShow = switchShow;
	}

	private int ForeColor;

	public int getForeColor() {
		return ForeColor;
	}

	public View.OnTouchListener getOtl() {
		return otl;
	}

	public void setOtl(View.OnTouchListener otl) {
		this.otl = otl;
	}

	public void setForeColor(int foreColor) {
		ForeColor = foreColor;
	}

	private int BackColor;

	public int getBackColor() {
		return BackColor;
	}

	public void setBackColor(int backColor) {
		BackColor = backColor;
	}

	private int FontSize;

	public int getFontSize() {
		return FontSize;
	}

	public void setFontSize(int fontSize) {
		FontSize = fontSize;
	}

	public SentenceAdapter(Context context, int textViewResourceId, List<LinsenaSentence> objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinsenaSentence Sentence = getItem(position);
		// A new row is inflated on every call, so convertView is never reused.
		LinearLayout userListItem = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) (getContext()).getSystemService(inflater);
		vi.inflate(resourceId, userListItem, true);
		TextView tvSentence = (TextView) userListItem.findViewById(R.id.tvSentence);
		tvSentence.setTag(Sentence);
		tvSentence.setTextColor(ForeColor);
		tvSentence.setOnTouchListener(otl);
		tvSentence.setTextSize(FontSize);
		tvSentence.setGravity(Gravity.CENTER_VERTICAL);
		// The sentence is prefixed with its index, so index 3 shows "3." before the text.
		tvSentence.setText(String.valueOf(Sentence.getIndex()) + "." + Sentence.getSentence());

		TextView tvTranslation = (TextView) userListItem.findViewById(R.id.tvTranslaion);
		tvTranslation.setTextColor(ForeColor);
		if (Sentence.isShowTrans())
			tvTranslation.setText(Sentence.getTranslation());
		else {
			// Unlike onClick, this placeholder keeps the foreground colour.
			String sBlank = "                                                                 ";
			int iLen1 = sBlank.length();
			int iLen2 = Sentence.getTranslation().length();
			tvTranslation.setText(sBlank.subSequence(0, Math.min(iLen1, iLen2)));
		}
		tvTranslation.setTag(Sentence);
		tvTranslation.setTextSize(FontSize);
		tvTranslation.setGravity(Gravity.CENTER_VERTICAL);
		tvTranslation.setOnClickListener(this);
		return userListItem;
	}

}
