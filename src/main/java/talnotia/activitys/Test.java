/*
 * Runs a multiple-choice quiz over the book file given as "DBName". onCreate opens and initialises
 * the BookFile. initWidgets wires and styles the choice buttons, then loads the first word. Each
 * word gets its extra info fetched before UpdateView shows its spelling and, when the book has
 * enough words, fills the choices from data.options. A tap on a choice locks all the choices,
 * marks the right one blue and, only on a correct answer, calls ReciteOneWord. NextButton fetches
 * the next word and OverButton closes the screen.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.FullWord;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

/**
 * 单词测试 (recite type 4): the word's spelling and BookFile.OptionCount meanings to pick from.
 */
public class Test extends Activity implements View.OnClickListener {

	private RelativeLayout layout;
	private TextView Spelling;
	private TextView Meanning;
	/**
	 * initWidgets looks up five radio button ids, so BookFile.OptionCount must not exceed five.
	 */
	private RadioButton[] Options = new RadioButton[BookFile.OptionCount];
	private Button NextButton;
	private Button OverButton;

	private String DB_File; //数据库文件
	private FullWord TheWord = null;
	private FullWord[] TheOptions;
	private BookFile data;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);

		Intent i = getIntent();
		//获得数据库名
		DB_File = i.getExtras().getString("DBName");
		data = new BookFile(DB_File);
		data.Initial();
		initWidgets();
	}

	private void initWidgets() {
		int[] ids = { R.id.RadioButton0, R.id.RadioButton1, R.id.RadioButton2, R.id.RadioButton3, R.id.RadioButton4 };
		for (int i = 0; i < BookFile.OptionCount; i++) {
			Options[i] = (RadioButton) findViewById(ids[i]);
			Options[i].setOnClickListener(this);
			Options[i].setTextSize(LinsenaUtil.GetTextSize(this));
		}
		Spelling = (TextView) findViewById(R.id.Spelling);
		Meanning = (TextView) findViewById(R.id.Meanning);
		Spelling.setTextColor(Color.BLACK);
		Meanning.setTextColor(Color.BLACK);
		// The word is drawn 4 larger than the meanings, as in studyWord.
		Spelling.setTextSize(LinsenaUtil.GetTextSize(this) + 4);
		Meanning.setTextSize(LinsenaUtil.GetTextSize(this));

		NextButton = (Button) findViewById(R.id.NextButton);
		NextButton.setOnClickListener(this);
		OverButton = (Button) findViewById(R.id.OverButton);
		OverButton.setOnClickListener(this);
		NextButton.setBackgroundResource(R.drawable.night_button);
		OverButton.setBackgroundResource(R.drawable.night_button);
		NextButton.setTextColor(LinsenaUtil.GetWhiteColor(this));
		OverButton.setTextColor(LinsenaUtil.GetWhiteColor(this));

		//设置背景图片
		layout = (RelativeLayout) findViewById(R.id.backgroundTest);
		layout.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);

		// UpdateView treats a null word from nextWord as the end of the book.
		TheWord = data.nextWord();
		data.FetchWordOtherInfo(TheWord);
		UpdateView();
	}

	public void onClick(View v) {
		if (v == NextButton) {
			TheWord = data.nextWord();
			data.FetchWordOtherInfo(TheWord);
			UpdateView();
		} else if (v == OverButton) {
			finish();
		} else if (TheWord != null) {
			// One pick per word: the choices stay shut until the next word.
			for (int i = 0; i < BookFile.OptionCount; i++) {
				Options[i].setEnabled(false);
			}
			// The right choice is marked blue whether or not it was picked, so a wrong pick still
			// shows the answer.
			Options[TheWord.getTestPosition()].setTextColor(Color.BLUE);
			if (v == Options[TheWord.getTestPosition()]) {
				// ReciteOneWord is called only for a correct pick; a wrong pick records nothing.
				data.ReciteOneWord(TheWord);
				Meanning.setText("回答正确！");
			} else {
				Meanning.setText("回答错误！正确答案：" + TheWord.getWordTrans());
			}
		}
	}

	/**
	 * options() loops for ever with fewer than OptionCount words, so then no choices are offered.
	 */
	private void UpdateView() {
		// Every choice is unchecked and hidden first, so the finished and too-few-words cases show
		// no choices.
		Meanning.setText("");
		for (int i = 0; i < BookFile.OptionCount; i++) {
			Options[i].setChecked(false);
			Options[i].setVisibility(View.GONE);
		}
		if (TheWord == null) {
			Spelling.setText("背记完成！");
		} else if (data.getTotalWordCount() < BookFile.OptionCount) {
			Spelling.setText(TheWord.getWordName());
			Meanning.setText("词库单词少于" + BookFile.OptionCount + "个，无法测试！");
		} else {
			Spelling.setText(TheWord.getWordName());
			// onClick reads TheWord.getTestPosition() as the index of the correct choice within
			// this array.
			TheOptions = data.options(TheWord);
			for (int i = 0; i < BookFile.OptionCount; i++) {
				// The dictionary's meaning where it has the word, the book's otherwise.
				data.FetchWordOtherInfo(TheOptions[i]);
				Options[i].setText(TheOptions[i].getWordTrans());
				Options[i].setTextColor(Color.BLACK);
				Options[i].setEnabled(true);
				Options[i].setVisibility(View.VISIBLE);
			}
		}
	}
}
