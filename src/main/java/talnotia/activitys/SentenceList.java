/*
 * Lists the sentences of the book file named by the DBName extra, ordered and filtered by values
 * kept in the app's ini settings, and returns the tapped row's position as the result code.
 * ShowMaterial rereads the order field and four filter flags from those settings and rebuilds the
 * adapter, so each change writes the setting first and then calls it. The top-right button opens
 * MainTopRightDialog to pick an order, answered in onActivityResult; the filter button opens a
 * multi-choice dialog for the four flags.
 */
package talnotia.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;
import talnotia.model.Word;

public class SentenceList extends Activity implements View.OnClickListener {

	Button filterBtn;
	Button ConfigDBHelp;
	Button holderBtn;
	ImageButton rightTopBtn;
	private BookFile data;
	private ArrayList<Word> list = null;
	private String DB_File;
	private String title;

	TextView tvTitle;

	/**
	 * The hardness values 0 to 3 also bound the sort choice in onActivityResult.
	 */
	public static final int HARDNESS_EASY = 1;
	public static final int HARDNESS_MIDDLE = 2;
	public static final int HARDNESS_HARD = 3;
	public static final int HARDNESS_UNDEFINED = 0;
	public static final int SHOW_MATERIAL_LIST=4;

	ListView lvSentences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localdb);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		DB_File = b.getString("DBName");
		title = b.getString("Title");
		data = new BookFile(DB_File);

		filterBtn = (Button) findViewById(R.id.DownloadNewDB);
		filterBtn.setText("筛选");
		ConfigDBHelp = (Button) findViewById(R.id.ConfigDBHelp);
		holderBtn = (Button) findViewById(R.id.DownloadHolder);
		holderBtn.setText("返回");

		rightTopBtn = (ImageButton) findViewById(R.id.right_btn7);

		rightTopBtn.setOnClickListener(this);

		filterBtn.setOnClickListener(this);
		holderBtn.setOnClickListener(this);
		ConfigDBHelp.setOnClickListener(this);
		// The three bottom buttons each take a third of the screen width, for example 360 pixels
		// on a 1080-pixel screen.
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		filterBtn.setWidth(width / 3);
		ConfigDBHelp.setWidth(width / 3);
		holderBtn.setWidth(width / 3);

		SetButtonResource();

		tvTitle = (TextView) findViewById(R.id.dbMaintainTitle);
		tvTitle.setText(title);

		lvSentences = (ListView) findViewById(R.id.lvPerson);
		lvSentences.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this)));
		lvSentences.setDividerHeight(1);
		lvSentences.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);

		lvSentences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The row position itself is the result code handed back to the caller.
				setResult(position, intent);
				finish();
			}
		});

		ShowMaterial();
		// This runs after the RESULT_CANCELED set inside ShowMaterial, so leaving straight after
		// opening reports RESULT_OK; a later re-sort or filter calls ShowMaterial again and leaves
		// RESULT_CANCELED.
		setResult(RESULT_OK);
	}

	private void SetButtonResource() {
		int ResourceID = R.drawable.night_button;
		int ForeTextColor = talnotia.model.LinsenaUtil.GetWhiteColor(this);

		filterBtn.setBackgroundResource(ResourceID);
		ConfigDBHelp.setBackgroundResource(ResourceID);
		holderBtn.setBackgroundResource(ResourceID);

		filterBtn.setTextColor(ForeTextColor);
		ConfigDBHelp.setTextColor(ForeTextColor);
		holderBtn.setTextColor(ForeTextColor);
	}

	private void ShowMaterial() {
		// With no stored values the list is ordered by ID and all four flags read as 0.
		String FieldName = LinsenaUtil.ReadIniString(this, "SentenceOrderFieldName", "ID");

		int iInterval = LinsenaUtil.ReadIniInt(this, "SentenceIntervalValue", 0);
		int iFirstValue = LinsenaUtil.ReadIniInt(this, "SentenceFirstValue", 0);
		int iSecondeValue = LinsenaUtil.ReadIniInt(this, "SentenceSecondValue", 0);
		int iTotalTime = LinsenaUtil.ReadIniInt(this, "SentenceTotalStudyTime", 0);
		list = data.InitialSentence(iInterval, iFirstValue, iSecondeValue, iTotalTime, FieldName);

		WordListAdapter adapter = new WordListAdapter(this, R.layout.material_list_item, list);
		adapter.setForeColor(Color.BLACK);
		adapter.setBackColor(talnotia.model.LinsenaUtil.GetWhiteColor(this));
		lvSentences.setAdapter(adapter);
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回码 100~103 对应排序字段
		int iResultCode = resultCode - 100;
		if (iResultCode < HARDNESS_UNDEFINED || iResultCode > HARDNESS_HARD) {
			return;
		}
		// Offset 0 keeps ID; 1, 2 and 3 pick KeyIndex, ReciteTime and ReciteState.
		String FieldName = "ID";
		if (iResultCode == 1)
			FieldName = "KeyIndex";
		if (iResultCode == 2)
			FieldName = "ReciteTime";
		if (iResultCode == 3)
			FieldName = "ReciteState";
		// The choice is saved first because ShowMaterial reads it back from the settings.
		LinsenaUtil.WriteIniString(this, "SentenceOrderFieldName", FieldName);
		ShowMaterial();
	}

	@Override
	public void onClick(View v) {
		if (v == rightTopBtn) {
			Intent intent = new Intent(this, MainTopRightDialog.class);
			intent.putExtra("OperateType", "Order");
			startActivityForResult(intent, 0);
			return;
		}
		// This button and the back button both just close the list, keeping whatever result was
		// last set.
		if (v == ConfigDBHelp) {
			finish();
			return;
		}
		if (v == holderBtn) {
			finish();
			return;
		}

		if (v == filterBtn) {
			int iInterval = LinsenaUtil.ReadIniInt(this, "SentenceIntervalValue", 0);
			int iFirstValue = LinsenaUtil.ReadIniInt(this, "SentenceFirstValue", 0);
			int iSecondeValue = LinsenaUtil.ReadIniInt(this, "SentenceSecondValue", 0);
			int iTotalTime = LinsenaUtil.ReadIniInt(this, "SentenceTotalStudyTime", 0);

			final String[] hardnessNames = new String[] { "未定", "容易", "中等", "困难" }; // 难度名称
			// Each box starts checked when its stored flag is at least 1; the four labels map in
			// order to SentenceIntervalValue, SentenceFirstValue, SentenceSecondValue and
			// SentenceTotalStudyTime.
			final boolean[] selected = new boolean[] { iInterval >= 1, iFirstValue >= 1, iSecondeValue >= 1,
					iTotalTime >= 1 }; // 当前已选中的难度
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("筛选难度").setMultiChoiceItems(hardnessNames, selected,
					new DialogInterface.OnMultiChoiceClickListener() {
						// The dialog writes each toggle back into the selected array, so this
						// listener can stay empty and the confirm button reads the final state.
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the confirm button applies the choice; each flag goes to the active
					// book and to the settings as 1 or 0, and dismissing the dialog changes
					// nothing.
					if (selected[0]) {
						data.GetActiveBook().setWordInterval(1);
						LinsenaUtil.WriteIniInt(SentenceList.this, "SentenceIntervalValue", 1);
					} else {
						data.GetActiveBook().setWordInterval(0);
						LinsenaUtil.WriteIniInt(SentenceList.this, "SentenceIntervalValue", 0);
					}

					if (selected[1]) {
						data.GetActiveBook().setFirstValue(1);
						LinsenaUtil.WriteIniInt(SentenceList.this, "SentenceFirstValue", 1);
					} else {
						data.GetActiveBook().setFirstValue(0);
						LinsenaUtil.WriteIniInt(SentenceList.this, "SentenceFirstValue", 0);
					}

					if (selected[2]) {
						data.GetActiveBook().setSecondValue(1);
						LinsenaUtil.WriteIniInt(SentenceList.this, "SentenceSecondValue", 1);
					} else {
						data.GetActiveBook().setSecondValue(0);
						LinsenaUtil.WriteIniInt(SentenceList.this, "SentenceSecondValue", 0);
					}

					if (selected[3]) {
						data.GetActiveBook().setTotalStudyTime(1);
						LinsenaUtil.WriteIniInt(SentenceList.this, "SentenceTotalStudyTime", 1);
					} else {
						data.GetActiveBook().setTotalStudyTime(0);
						LinsenaUtil.WriteIniInt(SentenceList.this, "SentenceTotalStudyTime", 0);
					}

					// Reload so the list reflects the flags just written.
					ShowMaterial();
				}
			})

					.show();

			return;
		}

	}
}
