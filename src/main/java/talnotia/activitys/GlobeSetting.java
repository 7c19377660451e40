/*
 * Settings screen that reuses a list layout to show four adjustable options. Each option is an
 * Option holding a request code, a value range, a step and its current value read through
 * LinsenaUtil. The list is rebuilt in onResume, so values saved while another screen was open show
 * up when the user comes back. Tapping a row goes through onClick: codes 25 and 26 open their own
 * screens, 27 opens a color picker, and any other code opens ChooseValue with the option's range
 * and current value. Results come back in onActivityResult, where the result code itself is stored
 * as the new setting for codes 22 and 23.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import talnotia.model.ColorPickerDialog;
import talnotia.model.Constant;
import talnotia.model.LinsenaUtil;
import talnotia.model.Option;
import talnotia.model.R;

public class GlobeSetting extends Activity implements View.OnClickListener {

	ListView lvOptions;
	MyArrayAdapter5 adapter;
	TextView tvTitle;
	public static final int READING_WORD_DB_ID = 6;
	private LinearLayout layout;
	ImageButton rightTopBtn;
	private ColorPickerDialog dialog;

	/**
	 * Rows backing the adapter; ShowContent clears and refills them on each call, so repeated
	 * resumes don't duplicate rows.
	 */
	private List<Option> items = new ArrayList<Option>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.localdb);
		// The shared layout's operation bar and top-right button are hidden because this screen
		// only lists options.
		layout = (LinearLayout) findViewById(R.id.Operate7);
		layout.setVisibility(View.GONE);
		rightTopBtn = (ImageButton) findViewById(R.id.right_btn7);

		rightTopBtn.setVisibility(View.GONE);

		tvTitle = (TextView) findViewById(R.id.dbMaintainTitle);
		tvTitle.setText("\u5168\u5c40\u8bbe\u7f6e");
		lvOptions = (ListView) findViewById(R.id.lvPerson);

	}

	/**
	 * Builds the option rows from stored settings and attaches a fresh adapter; it runs from
	 * onResume, not onCreate.
	 */
	private void ShowContent() {
		this.items.clear();

		Option opt = null;
		opt = new Option();
		// Code 22 identifies the row in onClick and is also the request code sent to ChooseValue;
		// onActivityResult saves its result as the text size, in the range 12 to 36 with a step of
		// 1.
		opt.setRequestCode(22);

		opt.setMaxValue(36);
		opt.setMinValue(12);
		opt.setCurValue(String.valueOf(LinsenaUtil.GetTextSize(this)));
		opt.setResValue(LinsenaUtil.GetTextSize(this));

		opt.setStep(1);
		opt.setTitle("\u5b57\u4f53\u5927\u5c0f");
		items.add(opt);

		opt = new Option();
		opt.setRequestCode(23);

		opt.setMaxValue(1);
		opt.setMinValue(0);
		opt.setStep(1);
		// Index 0 and index 1 get their own labels; ResValue 0 means translations are shown and 1
		// means hidden, matching onActivityResult, which turns result code 0 into true.
		opt.getHm().put(0, "\u663e\u793a");
		opt.getHm().put(1, "\u9690\u85cf");

		opt.setCurValue("\u663e\u793a");
		opt.setResValue(0);
		// Starts at index 0 and switches to index 1 only when the stored flag is false.
		if (!LinsenaUtil.IsShowTranslationMode(this)) {
			opt.setCurValue("\u9690\u85cf");
			opt.setResValue(1);
		}
		opt.setTitle("\u7ffb\u8bd1\u5448\u73b0");
		items.add(opt);

		opt = new Option();
		opt.setRequestCode(25);

		opt.setMaxValue(15);
		opt.setMinValue(0);
		opt.setStep(1);

		// The shown value is one-based while ResValue stays zero-based: stored index 3 shows "4"
		// and passes 3.
		opt.setCurValue("" + (LinsenaUtil.GetBackGroundImageIndex(this) + 1));
		opt.setResValue(LinsenaUtil.GetBackGroundImageIndex(this));
		opt.setTitle("\u8bbe\u7f6e\u80cc\u666f");
		items.add(opt);

		opt = new Option();
		opt.setRequestCode(26);

		opt.setMaxValue(0xff);
		opt.setMinValue(200);
		opt.setStep(1);
		// Only the first 11 characters of the stored cloud directory are shown; onClick sends this
		// row to CloudDir, so its range never reaches ChooseValue.
		opt.getHm().put(0, LinsenaUtil.GetOssCloudDir(this).substring(0, 11));

		opt.setCurValue(LinsenaUtil.GetOssCloudDir(this).substring(0, 11));
		opt.setResValue(0);
		opt.setTitle("\u4e91\u76ee\u5f55");
		items.add(opt);

		adapter = new MyArrayAdapter5(this, R.layout.localdb_item, items);
		adapter.setOnClick(this);

		lvOptions.setDivider(new ColorDrawable(
				LinsenaUtil.GetDividerColor(this)));
		lvOptions.setDividerHeight(1);
		// The same stored background index shown in the background row picks the list's image from
		// Constant.BackgroundImage.
		lvOptions.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil
				.GetBackGroundImageIndex(this)]);
		adapter.setForeColor(Color.BLACK);
		lvOptions.setAdapter(adapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code carries the chosen value rather than a success flag, so a result code of
		// 20 stores a text size of 20.
		if (requestCode == 22) {
			LinsenaUtil.WriteIniInt(this, "LinsenaTextSize", resultCode);
		}
		if (requestCode == 23) {
			// Result code 0 stores true and any other code stores false; results for 25 and 26
			// aren't handled here and only appear through ShowContent on resume.
			boolean showTranslation = resultCode == 0 ? true : false;
			LinsenaUtil.WriteIniBoolean(this, "ShowTranslation", showTranslation);
		}

	}

	@Override
	public void onClick(View v) {
		// Expects the clicked view to carry its row's Option as the tag.
		Option opt = (Option) v.getTag();
		if (opt.getRequestCode() == 25) {
			Intent intent = new Intent();
			intent.setClass(this, BackGround.class);
			this.startActivityForResult(intent, 25);
		} else if (opt.getRequestCode() == 26) {
			Intent intent = new Intent();
			intent.setClass(this, CloudDir.class);
			this.startActivityForResult(intent, 26);
		} else if (opt.getRequestCode() == 27) {
			 // The picker starts from the stored background color and writes each picked color
			 // straight to the BackGroundColor setting.
			 dialog = new ColorPickerDialog(this, LinsenaUtil
					.GetBackGroundColor(this), "linsena",
					new ColorPickerDialog.OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							LinsenaUtil.WriteIniInt(GlobeSetting.this,
									"BackGroundColor", color);
						}
					});
			dialog.show();
		} else {
			// Sends the option's range, step, shown value and index so ChooseValue can edit it;
			// reusing the request code lets onActivityResult tell which setting returned.
			Intent intent = new Intent();
			intent.setClass(this, ChooseValue.class);
			intent.putExtra("RequestCode", opt.getRequestCode());
			intent.putExtra("MaxValue", opt.getMaxValue());
			intent.putExtra("MinValue", opt.getMinValue());
			intent.putExtra("StepValue", opt.getStep());
			intent.putExtra("CurrentValue", opt.getCurValue());
			intent.putExtra("ResultValue", opt.getResValue());
			this.startActivityForResult(intent, opt.getRequestCode());
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so the list reflects
		// values saved by child screens.
		ShowContent();
		super.onResume();
	}

}
