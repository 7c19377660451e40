/*
 * Shows a pop-up explanation for one word looked up in the dictionary file at Main.DICT_PATH,
 * placed near the vertical offset the caller passes. onCreate reads the WordName and TopValue
 * extras, positions the panel and fills it from the first lookup result. The buttons and stray
 * touches then end the activity, and the result code tells the caller which of them did so.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.FullWord;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class SearchWord extends Activity implements View.OnClickListener {

	private TextView tvWordName;
	private TextView tvExplanation;
	private LinearLayout linearlayout;
	private BookFile data;
	private Button btnQuery, btnAddNotes;
	private String wordName;
	private BookFile noteBookData;
	private RelativeLayout layout;
	private int TopValue = 0;

	@Override
	public void onClick(View v) {
		// Nothing is added when the lookup found no match, and the activity then stays open.
		if (list.size() > 0 && v == btnAddNotes) {
			File noteBookFile = new File(Main.DB_PATH + Main.NoteBookFileName);
			if (!noteBookFile.exists()) {
				BookFile.CreateNoteBook(this);
			}
			noteBookData = new BookFile(Main.DB_PATH + Main.NoteBookFileName);
			// Only the first lookup result is stored, in the word notebook.
			noteBookData.AppendWordToReadingWordDB(Constant.WordNoteBookID, list.get(0));
			LinsenaUtil.DisplayToastShort(this, list.get(0).getWordName() + "已经加入词库!");
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		if (v == btnQuery) {
			Intent intent = new Intent();
			// Result code 9 sets the query button apart from RESULT_OK, which both adding a word
			// and touching outside return.
			setResult(9, intent);
			finish();
		}

	} // end onclick

	/**
	 * Lookup results filled in onCreate; only index 0 is ever shown or stored.
	 */
	ArrayList<FullWord> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchword);
		File file = new File(Main.DICT_PATH);
		// Without the dictionary file the panel stays empty and no button listener is attached.
		if (!file.exists())
			return;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		wordName = bundle.getString("WordName");
		TopValue = bundle.getInt("TopValue");
		// 初始化控件
		tvWordName = (TextView) findViewById(R.id.rf_web_query_title);
		tvExplanation = (TextView) findViewById(R.id.rf_web_query_content);
		btnQuery = (Button) findViewById(R.id.rf_web_query);
		btnAddNotes = (Button) findViewById(R.id.rf_web_query_addnotes);

		layout = (RelativeLayout) findViewById(R.id.rf_web_query_rl2);
		btnQuery = (Button) findViewById(R.id.rf_web_query);
		RelativeLayout.LayoutParams para;
		para = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		int ScreenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		Log.i("Soudn", String.valueOf(TopValue));
		Log.i("Soudn", String.valueOf(ScreenHeight));
		Log.i("Soudn", String.valueOf(layout.getHeight()));
		Log.i("Soudn", String.valueOf(para.height));
		// 靠近屏幕底部时把弹出框放到点击位置上方，否则放到下方
		if (TopValue >= (ScreenHeight * 3 / 5)) {
			para.topMargin = Math.max(TopValue - 180, 0);
		} else {
			para.topMargin = TopValue + 6;
		}
		layout.setLayoutParams(para);

		btnAddNotes.setOnClickListener(this);
		btnQuery.setOnClickListener(this);

		// 配置数据库以供读取
		data = new BookFile(Main.DICT_PATH, false);
		list = data.RetrieveExplanation(wordName);

		// When nothing matches, the raw query text stays as the title and the explanation is
		// empty.
		tvWordName.setText(wordName);
		tvExplanation.setText("");
		if (list.size() > 0) {
			tvWordName.setText(list.get(0).getWordName());
			tvExplanation.setText(list.get(0).getWordTrans());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view in the panel consumes closes it with RESULT_OK.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}
}
