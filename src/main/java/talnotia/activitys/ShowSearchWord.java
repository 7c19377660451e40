/*
 * onCreate reads the word from the saved setting and asks the dictionary BookFile at
 * Main.DICT_PATH for its entries. initWidgets then styles every text from the saved text size, and
 * UpdateView fills them. The top-right button opens MainTopRightDialog. Its result code, handled
 * in onActivityResult, either appends the first match to the notebook file or opens that match's
 * examples in WordExample. Both actions use only list.get(0).
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.FullWord;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

/**
 * 显示多个词语: every dictionary entry matching the word SearchOneWord stored (its stems too). The
 * header shows the first match, the body lists them all.
 */
public class ShowSearchWord extends Activity implements View.OnClickListener {

	private TextView spelling;
	private TextView Symbol;
	private TextView LeftBrace;
	private TextView RightBrace;
	private TextView info;
	private ImageButton btnOption;
	private RelativeLayout layout;
	private String WordName;
	ArrayList<FullWord> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showsearchword);
		// The typed word comes only through the stored setting, not through the intent.
		WordName = LinsenaUtil.ReadIniString(this, Constant.IniSearchWordContentName, "");
		// UpdateView and onActivityResult call size() on this list with no null check; an empty
		// list is the no-match case.
		list = new BookFile(Main.DICT_PATH, false).RetrieveExplanation(WordName);
		initWidgets();
		UpdateView();
	}

	private void initWidgets() {
		btnOption = (ImageButton) findViewById(R.id.right_btn);
		btnOption.setOnClickListener(this);
		spelling = (TextView) findViewById(R.id.SearchWordspelling);
		LeftBrace = (TextView) findViewById(R.id.SearchWordLeftBrace);
		RightBrace = (TextView) findViewById(R.id.SearchWordRightBrace);
		Symbol = (TextView) findViewById(R.id.SearchWordWordSymbol);
		info = (TextView) findViewById(R.id.info);

		// 读入字体,并设置到音标控件
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/phonetic.ttf");
		// The phonetic font is loaded from assets/fonts/phonetic.ttf, and only Symbol uses it.
		Symbol.setTypeface(tf);

		info.setTextColor(Color.BLACK);
		spelling.setTextColor(Color.BLACK);
		LeftBrace.setTextColor(Color.BLACK);
		RightBrace.setTextColor(Color.BLACK);
		Symbol.setTextColor(Color.BLACK);
		info.setTextSize(LinsenaUtil.GetTextSize(this));
		// The spelling and braces are drawn 4 larger than the body; for example, 18 when the saved
		// size is 14.
		spelling.setTextSize(LinsenaUtil.GetTextSize(this) + 4);
		LeftBrace.setTextSize(LinsenaUtil.GetTextSize(this) + 4);
		RightBrace.setTextSize(LinsenaUtil.GetTextSize(this) + 4);
		Symbol.setTextSize(LinsenaUtil.GetTextSize(this));

		layout = (RelativeLayout) findViewById(R.id.All1);
		layout.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
	}

	/**
	 * No match shows the typed word with an empty body.
	 */
	private void UpdateView() {
		// Every field is cleared first, so with no match only the typed word remains on screen.
		spelling.setText(WordName);
		LeftBrace.setText("");
		Symbol.setText("");
		RightBrace.setText("");
		info.setText("");
		if (list.size() > 0) {
			spelling.setText(list.get(0).getWordName());
			LeftBrace.setText("[");
			Symbol.setText(list.get(0).getWordSymbol());
			RightBrace.setText("]");
			String sContent = "";
			for (int i = 0; i < list.size(); i++) {
				// Each match adds two lines: "name  symbol", then its translation.
				sContent += list.get(i).getWordName() + "  " + list.get(i).getWordSymbol() + "\n"
						+ list.get(i).getWordTrans() + "\n";
			}
			info.setText(sContent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnOption) {
			Intent intent = new Intent(this, MainTopRightDialog.class);
			intent.putExtra("OperateType", "SearchWord");
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 添加生字: only the first match goes to the word notebook (book 21), as SearchWord does.
		if (resultCode == BookFile.STORE_WORD && list.size() > 0) {
			// The notebook file is created on first use, before the append below opens it.
			File file = new File(Main.DB_PATH + Main.NoteBookFileName);
			if (!file.exists()) {
				BookFile.CreateNoteBook(this);
			}
			BookFile NoteBookData = new BookFile(Main.DB_PATH + Main.NoteBookFileName);
			NoteBookData.AppendWordToReadingWordDB(Constant.WordNoteBookID, list.get(0));
			LinsenaUtil.DisplayToastShort(this, list.get(0).getWordName() + "已经加入词库!");
		}
		// 所有例句
		if (resultCode == BookFile.ShowAllExample && list.size() > 0) {
			// The examples screen gets the first match's ID and name. The size check above keeps
			// an empty result from opening it.
			Intent intent = new Intent(this, WordExample.class);
			intent.putExtra("WordID", list.get(0).getWordID());
			intent.putExtra("WordName", list.get(0).getWordName());
			startActivity(intent);
		}
	}
}
