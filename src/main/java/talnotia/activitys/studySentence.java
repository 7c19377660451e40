/*
 * Shows one study item at a time from a book database, either as a sentence list to step through
 * or as a word-recital queue, chosen by the active book's transType. onCreate opens a BookFile for
 * the "DBName" extra and wires the widgets. It then either builds the sentence list and resumes at
 * the most recently recited entry, or prepares the queue and takes its first item. Both modes keep
 * the current item in TheWord and draw it through DecideShowType and UpdateView. Touching a word
 * opens a dictionary lookup, and menu and lookup results come back through onActivityResult.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.FullWord;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;
import talnotia.model.Word;

public class studySentence extends Activity implements View.OnClickListener {

	/**
	 * Whether UpdateView shows both text parts or only the first; DecideShowType resets it for
	 * each new item and the translation buttons flip it.
	 */
	private boolean bShowTrans;

	private BookFile data;
	/**
	 * Item currently on screen; null means nothing is loaded or the queue is used up, and
	 * UpdateView then shows the completion text.
	 */
	private FullWord TheWord = null;



	private Button knowthis;// 知道了
	private TextView info;// 文字显示
	private Button switchtrans;// 翻译
	private Button nextone;// 下一个
	private ImageButton MenuBtn;

	private RelativeLayout layout;
	private TextView Ability ;
	private String DB_File;
	/**
	 * Drawable for the three bottom buttons; initWidgets reads it, so onCreate assigns it first.
	 */
	private int ResourceID = 0;// 按钮
	private int BackGroundColor;
	private int ForeTextColor;

	/**
	 * Filled only in sentence mode by InitialSentence; Read and the hardness result handler index
	 * into it.
	 */
	private ArrayList<Word> list = null;// 朗读词句列表
	/**
	 * Position of TheWord inside list; Read changes it only after a range check.
	 */
	private int Mp3Index;// 需要朗读的词句游标
	/**
	 * Word under the finger at ACTION_UP; kept after the gesture because the lookup result handler
	 * reuses it for follow-up screens.
	 */
	private String upWordName;// 在查词用
	/**
	 * Word under the finger at ACTION_DOWN; a lookup starts only when the ACTION_UP word matches
	 * it, so dragging across words does nothing.
	 */
	private String downWordName;// 在查词用
	private ImageButton HardnessBtn;// 设置背单词提示行的难度级别
	// 下面是背句子独有的按钮
	private Button RelationWordBtn;
	/**
	 * PriorBtn, NextBtn and RelationWordBtn are bound in initWidgets to the same views as
	 * switchtrans, knowthis and nextone.
	 */
	private Button PriorBtn;
	private Button NextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studysentence);
		Intent intent = this.getIntent();
		// getExtras() is used without a null check, so the starting Intent must carry a "DBName"
		// extra.
		DB_File = intent.getExtras().getString("DBName");// 书籍的名字

		data = new BookFile(DB_File);

		ForeTextColor = LinsenaUtil.GetWhiteColor(this);
		ResourceID = R.drawable.night_button;
		// Must run before the touch listener is attached and before Start or UpdateView, which use
		// info, Ability and the buttons.
		initWidgets();
		
		View.OnTouchListener otl = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try {
						int mm;
						String ss;
						downWordName = "";
						// The offset is -1 when the text has no layout yet; the range check below
						// then leaves downWordName empty.
						mm = getOffsetForPosition(info, event.getX(), event.getY());
						// The offset is resolved against the string FetchContent builds rather
						// than the TextView's own text.
						ss = FetchContent();
						if (mm >= 0 && mm < ss.length()) {
							downWordName = BookFile.GetPickWordName(ss, mm);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case MotionEvent.ACTION_UP:
					try {
						int nn;
						String tt;
						upWordName = "";
						// Lookups happen only when the dictionary file at Main.DICT_PATH exists.
						File file = new File(Main.DICT_PATH);
						nn = getOffsetForPosition(info, event.getX(),
								event.getY());
						tt = FetchContent();
						if (file.exists() && nn >= 0 && nn < tt.length()) {
							upWordName = BookFile.GetPickWordName(tt, nn);
							// Example: pressing and lifting on the same word gives equal non-empty
							// names and opens SearchWord; lifting on another word or on a gap does
							// not.
							if (upWordName.equals(downWordName)
									&& !upWordName.equals("")) {
								Intent intent = new Intent(studySentence.this,
										SearchWord.class);
								intent.putExtra("WordName", upWordName);
								intent.putExtra("DBName", DB_File);
								// The raw screen Y of the release point is passed as TopValue; the
								// answer arrives in onActivityResult with request code 9.
								intent.putExtra("TopValue", (int) event.getRawY());
								startActivityForResult(intent, 9);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return true;
			}

		};
		info.setOnTouchListener(otl);
		
		// 下面是背句子部分
		if (data.GetActiveBook().getTransType() != 0) {
			// 确定Readingword表的排序字段名
			String FieldName = LinsenaUtil.ReadIniString(studySentence.this,
					"SentenceOrderFieldName", "ID");
			// Stored settings give the interval, test values and total study time, each defaulting
			// to 0, and the sort column, defaulting to ID.
			int Interval = LinsenaUtil.ReadIniInt(studySentence.this,
					"SentenceIntervalValue", 0);
			int iFirstTestValue = LinsenaUtil.ReadIniInt(studySentence.this,
					"SentenceFirstValue", 0);
			int iSecondTestValue = LinsenaUtil.ReadIniInt(studySentence.this,
					"SentenceSecondValue", 0);

			int iTotalStudyTime = LinsenaUtil.ReadIniInt(studySentence.this,
					"SentenceTotalStudyTime", 0);
			list = data.InitialSentence(Interval, iFirstTestValue,
					iSecondTestValue, iTotalStudyTime, FieldName);
			// 从最近背过的句子继续
			int Index = 0;
			// Picks the entry with the largest ReciteTime; strict greater-than keeps the earliest
			// on ties, and Index stays 0 when all times are 0. Example: times 0, 5, 3 give Index
			// 1.
			double ReciteTime = 0;
			for (int i = 0; i < list.size(); i++) {
				if (ReciteTime < list.get(i).getReciteTime()) {
					Index = i;
					ReciteTime = list.get(i).getReciteTime();
				}
			}
			// On an empty list Start still clears the screen, but Read returns early, so every
			// control stays blank with both step buttons disabled.
			Start(Index);
		}
		// 背单词部分
		else {
			// Initial prepares the queue and nextWord takes its first item; a null item shows the
			// completion text.
			data.Initial();
			TheWord = data.nextWord();
			DecideShowType();
			UpdateView();
		}

	}
	
	/**
	 * Builds the same text order UpdateView shows when the translation is visible: sentence first
	 * for recite types 0 and 1, translation first otherwise.
	 */
	private String FetchContent(){
		String ss = "";		
		// Returns an empty string when TheWord is null, so the touch handlers' range checks reject
		// every offset.
		if(TheWord!=null){
			ss = TheWord.getSentence()  +"\n" + TheWord.getTranslation();
			int iReciteType = data.GetActiveBook().getReciteType() + 100;
			if (iReciteType != 100 && iReciteType != 101) {
				ss = TheWord.getTranslation() + "\n" + TheWord.getSentence();
			}
		}
		return ss;
	}

	/**
	 * Clears the sentence screen and disables both step buttons; Read re-enables the ones that
	 * apply, so they stay disabled only when Index is out of range.
	 */
	private void Start(int Index) {
		RelationWordBtn.setEnabled(false);
		NextBtn.setEnabled(false);
		info.setText("");

		Ability.setText("");
		TheWord = null;
		Read(Index);
	}

	/**
	 * Key index 1 to 3 gives a bracketed difficulty label for the progress line; 0 and any other
	 * value give an empty suffix.
	 */
	private String GetHardness(FullWord word) {// 获得句子的难度提示
		String sHardness = "";
		switch (word.getKeyIndex()) {
		case 0:
			sHardness = "";
			break;
		case 1:
			sHardness = "(容易)";
			break;
		case 2:
			sHardness = "(中等)";
			break;
		case 3:
			sHardness = "(困难)";
			break;
		default:
			sHardness = "";
		}
		return sHardness;
	}

	private void Read(int Index) {

		// Out-of-range indexes are ignored, leaving TheWord, Mp3Index and the view unchanged; this
		// is what stops stepping past either end.
		if (Index < 0 || Index >= list.size()) {
			return;
		}
		Mp3Index = Index;


		TheWord = data.FetchWord(list.get(Mp3Index));// 显示这个单词信息
		// Passes the current time, converted by javaTimeToDelphiTime, together with the key index
		// unchanged.
		data.UpdateSentence(TheWord, 0, TheWord.getKeyIndex(), 0,
				BookFile.javaTimeToDelphiTime(new Date()));
		DecideShowType();
		UpdateView();

		// Example: Mp3Index 2 in a 20-item list with key index 2 shows "3/20" followed by the
		// medium label.
		Ability.setText(String.valueOf(Mp3Index + 1) + "/"
				+ String.valueOf(list.size()) + GetHardness(TheWord));
		RelationWordBtn.setEnabled(Mp3Index == 0 ? false : true);
		NextBtn.setEnabled(Mp3Index == list.size() - 1 ? false : true);

	}


	/**
	 * Converts a touch point in view coordinates to a character offset in the laid-out text, or -1
	 * before layout.
	 */
	public int getOffsetForPosition(TextView textView, float x, float y) {
		if (textView.getLayout() == null) {
			return -1;
		}
		final int line = getLineAtCoordinate(textView, y);
		return getOffsetAtCoordinate(textView, line, x);
	}

	private int getOffsetAtCoordinate(TextView textView, int line, float x) {
		x = convertToLocalHorizontalCoordinate(textView, x);
		return textView.getLayout().getOffsetForHorizontal(line, x);
	}

	private float convertToLocalHorizontalCoordinate(TextView textView,
			float x) {
		// Example: with 10 px left padding a touch at x 5 becomes -5 and is clamped to 0, so
		// touches in the padding map to the first column.
		x -= textView.getTotalPaddingLeft();
		// Clamp the position to inside the view.
		x = Math.max(0.0f, x);
		x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1,
				x);
		// Scroll is added after clamping, turning the on-screen position into a layout position.
		x += textView.getScrollX();
		return x;
	}

	private int getLineAtCoordinate(TextView textView, float y) {
		// Same clamping as the horizontal case, so a touch above or below the text maps to the
		// first or last visible line.
		y -= textView.getTotalPaddingTop();
		// Clamp the position to inside the view.
		y = Math.max(0.0f, y);
		y = Math.min(
				textView.getHeight() - textView.getTotalPaddingBottom() - 1, y);
		y += textView.getScrollY();
		return textView.getLayout().getLineForVertical((int) y);
	}


	/**
	 * Reads data, so the BookFile must exist before this runs.
	 */
	private void initWidgets() {
		knowthis = (Button) findViewById(R.id.btnKnowedSentence);
		knowthis.setOnClickListener(this);

		info = (TextView) findViewById(R.id.infoSentence);

		switchtrans = (Button) findViewById(R.id.btnTransSentence);
		switchtrans.setOnClickListener(this);

		nextone = (Button) findViewById(R.id.btnNextoneSentence);
		nextone.setOnClickListener(this);

		MenuBtn = (ImageButton) findViewById(R.id.right_btn2);
		MenuBtn.setOnClickListener(this);

		// 背句子的按钮与上面的按钮是同一组控件
		RelationWordBtn = (Button) findViewById(R.id.btnNextoneSentence);
		PriorBtn = (Button) findViewById(R.id.btnTransSentence);
		NextBtn = (Button) findViewById(R.id.btnKnowedSentence);
		Ability = (TextView) findViewById(R.id.SentencePrompt);

		// Same view as MenuBtn; which meaning applies depends on transType in onClick.
		HardnessBtn = (ImageButton) findViewById(R.id.right_btn2);

		layout = (RelativeLayout) findViewById(R.id.All2);
		layout.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		// Example: a 1080 px wide screen gives each button 360 px.
		knowthis.setWidth(screenWidth / 3);
		switchtrans.setWidth(screenWidth / 3);
		nextone.setWidth(screenWidth / 3);

		knowthis.setBackgroundResource(ResourceID);
		switchtrans.setBackgroundResource(ResourceID);
		nextone.setBackgroundResource(ResourceID);

		knowthis.setTextColor(ForeTextColor);
		switchtrans.setTextColor(ForeTextColor);
		nextone.setTextColor(ForeTextColor);
		info.setTextColor(Color.BLACK);

		info.setTextSize(LinsenaUtil.GetTextSize(this));
		// Only sentence mode relabels the shared buttons as show/hide explanation, next sentence
		// and previous sentence.
		if (data.GetActiveBook().getTransType() == 1) {
			PriorBtn.setText("显隐解释");
			NextBtn.setText("下一句");
			RelationWordBtn.setText("上一句");
		}

	}

	/**
	 * The sentence, word and lookup branches are checked in turn for every result, each guarded by
	 * transType or request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 背句子部分
		{
			if (this.data.GetActiveBook().getTransType() == 1) {

				if (requestCode == 0) {
					// 这部分是为了应对快速启用菜单后的选项操作
					int OperateIndex = resultCode + 1 - 100;
					// Example: resultCode 101 gives 101 + 1 - 100 = 2, the medium level; 100 to
					// 102 set levels 1 to 3 and 103 opens the sentence list.
					if (1 <= OperateIndex && OperateIndex <= 3) {
						if (TheWord != null) {
							TheWord.setKeyIndex(OperateIndex);
							this.data.UpdateSentence(TheWord, 0, OperateIndex,
									0, BookFile.javaTimeToDelphiTime(new Date()));
							Ability.setText(String.valueOf(Mp3Index + 1) + "/"
									+ String.valueOf(list.size())
									+ GetHardness(TheWord));
						}
					}
					if (OperateIndex == 4) {
						Intent intent = new Intent();
						intent.setClass(studySentence.this,
								SentenceList.class);
						intent.putExtra("BookID",
								this.data.GetActiveBook().getID());
						intent.putExtra("DBName", DB_File);
						intent.putExtra("Title", "列表");
						// The list screen answers with request code 1.
						startActivityForResult(intent, 1);
					}
				}

				// Any result but RESULT_OK rebuilds the list from the current settings and uses
				// resultCode as the start index; a cancel (0) restarts at the first sentence.
				if (requestCode == 1 && resultCode != RESULT_OK) {
					String FieldName = LinsenaUtil.ReadIniString(
							studySentence.this, "SentenceOrderFieldName",
							"ID");
					int Interval = LinsenaUtil.ReadIniInt(
							studySentence.this, "SentenceIntervalValue", 0);
					int iFirstTestValue = LinsenaUtil.ReadIniInt(
							studySentence.this, "SentenceFirstValue", 0);
					int iSecondeTestValue = LinsenaUtil.ReadIniInt(
							studySentence.this, "SentenceSecondValue", 0);

					int iTotalStudyTime = LinsenaUtil.ReadIniInt(
							studySentence.this, "SentenceTotalStudyTime", 0);

					list = this.data.InitialSentence(Interval,
							iFirstTestValue, iSecondeTestValue,
							iTotalStudyTime, FieldName);
					Start(resultCode);

				}
			}
		}
		
		// 背单词部分
		{
			if (this.data.GetActiveBook().getTransType() == 0) {
				if (resultCode == BookFile.STORE_SENTENCE && TheWord!=null) {// 把当前句子收藏到生词本
					// The notebook book never stores into itself.
					if (DB_File.equalsIgnoreCase(Main.DB_PATH+"NoteBook.db")) {
						return;
					}
					if (TheWord !=null && !TheWord.getSentence().isEmpty() && !TheWord.getTranslation().isEmpty()) {
						File NoteBook = new File(Main.DB_PATH+"NoteBook.db");
						// The notebook database is created on first use, before it is opened.
						if (!NoteBook.exists()) {
							BookFile.CreateNoteBook(this);
						}						
						BookFile NoteBookData = new BookFile(Main.DB_PATH+"NoteBook.db");
						NoteBookData.AppendSentenceToReadingWordDB(Constant.SentenceNoteBookID, TheWord.getSentence(), TheWord.getTranslation(),
								TheWord.getWordTrans());
						LinsenaUtil.DisplayToastLong(this, "收藏句子成功！");
					}
				}
				if (resultCode == BookFile.AcquaintedSentence && TheWord != null) {// 这部分是为了应对快速启用菜单后的选项操作
					this.data.AcquaintedOneWord(TheWord);
					TheWord = this.data.nextWord();
					DecideShowType();
					UpdateView();
				}

			}
		}
		// resultCode 9 reopens the single-word view with request 9, so its answer returns here
		// again; 10 opens the multi-word view without awaiting a result.
		if(requestCode==9){
			if(resultCode==9){//显示单个词语
				Intent intent = new Intent(this, SearchOneWord.class);
				intent.putExtra("WordName", upWordName);
				startActivityForResult(intent,9);
			}
			if(resultCode==10){//显示多个词语
				Intent intent = new Intent(this, ShowSearchWord.class);
				intent.putExtra("WordName", upWordName);
				startActivity(intent);
			}
		}
	}

	/**
	 * Recite type 0 (100 here) starts with both parts shown, types 1 and 2 with only the first
	 * part; any other type keeps the previous value.
	 */
	private void DecideShowType() {

		int ReciteType = data.GetActiveBook().getReciteType() + 100;

		switch (ReciteType) {
		case 100:
			bShowTrans = true;
			break;
		case 101:
			bShowTrans = false;
			break;
		case 102:
			bShowTrans = false;
			break;
		}
	}

	@Override
	public void onClick(View v) {

		if (data.GetActiveBook().getTransType() == 1) {
			if (v == RelationWordBtn) {
				// Read already redraws; these calls still reset visibility and redraw the current
				// sentence when Read ignores an out-of-range index.
				Read(Mp3Index - 1);
				DecideShowType();
				UpdateView();
			}
			if (v == NextBtn) {
				Read(Mp3Index + 1);
				DecideShowType();
				UpdateView();
			}
			if (v == PriorBtn) {// 这部分是显隐翻译部分

				int ReciteType = data.GetActiveBook().getReciteType() + 100;
				switch (ReciteType) {
				case 100:
					// Only recite types 0 to 2 toggle; other types just redraw.
					bShowTrans = bShowTrans == true ? false : true;
					break;
				case 101:
					bShowTrans = bShowTrans == true ? false : true;
					break;
				case 102:
					bShowTrans = bShowTrans == true ? false : true;
					break;
				}
				UpdateView();
			}
			if(v==HardnessBtn){
				Intent intent0 = new Intent(studySentence.this,
						MainTopRightDialog.class);
				intent0.putExtra("OperateType", "Hardness");
				startActivityForResult(intent0, 0);
			}
		}
		if (data.GetActiveBook().getTransType() == 0) {

			if (v == MenuBtn) {// 这部分是显示菜单部分
				Intent intent0 = new Intent(studySentence.this,
						MainTopRightDialog.class);
				intent0.putExtra("OperateType", "Sentence");
				startActivityForResult(intent0, 0);
			} else if (v == nextone) {// 这部分是显示下一个单词
				if (TheWord != null) {
					// Skipping an item writes its current ReciteRound back before moving on.
					data.UpdateWordField("ReciteRound", TheWord.getReciteRound(),
							TheWord);
				}
				TheWord = data.nextWord();
				DecideShowType();
				UpdateView();
			} else if (v == knowthis) {// 这部分是显示已认识1个单词
				if (TheWord != null) {
					// Nothing happens once the completion text is shown, since TheWord is then
					// null.
					data.ReciteOneWord(TheWord);
					TheWord = data.nextWord();
					DecideShowType();
					UpdateView();
				}
			} else if (v == switchtrans||v==info) {// 这部分是显隐翻译部分
				int ReciteType = data.GetActiveBook().getReciteType() + 100;
				switch (ReciteType) {
				case 100:
					bShowTrans = bShowTrans == true ? false : true;
					break;
				case 101:
					bShowTrans = bShowTrans == true ? false : true;
					break;
				case 102:
					bShowTrans = bShowTrans == true ? false : true;
					break;
				}
				UpdateView();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as handled; only back has an effect, closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	/**
	 * Types 0 and 1 put the sentence on top, other types the translation; a non-blank word
	 * analysis is appended to the lower part, which appears only when bShowTrans is set.
	 */
	private void UpdateView() {
		if (TheWord == null) {// 已经显示了本书的所有单词
			info.setText("背记完成！");
			Ability.setText("");
		} else {
			if (data.GetActiveBook().getTransType() == 0) {
				// Word mode shows the current ability and the CalculateWordAbility value, joined
				// by an arrow.
				Ability.setText(TheWord.getAbility() + "—>"
						+ data.CalculateWordAbility(TheWord));
			}
			int ReciteType = data.GetActiveBook().getReciteType() + 100;
			String sUp = "";
			String sDown = "";

			switch (ReciteType) {
			case 100:
				sUp = TheWord.getSentence();
				sDown = TheWord.getTranslation();
				if (TheWord.getWordTrans() != null
						&& TheWord.getWordTrans().trim().length() > 0) {
					sDown += "\n【分析】" + TheWord.getWordTrans().trim();
				}
				break;
			case 101:
				sUp = TheWord.getSentence();
				sDown = TheWord.getTranslation();
				if (TheWord.getWordTrans() != null
						&& TheWord.getWordTrans().trim().length() > 0) {
					sDown += "\n【分析】" + TheWord.getWordTrans().trim();
				}
				break;
			default:
				sUp = TheWord.getTranslation();
				sDown = TheWord.getSentence();
				if (TheWord.getWordTrans() != null
						&& TheWord.getWordTrans().trim().length() > 0) {
					sDown += "\n【分析】" + TheWord.getWordTrans().trim();
				}
				break;
			}

			if (bShowTrans) {
				info.setText((sUp + "\n" + sDown));
			} else {
				info.setText(sUp);
			}
		}
	}

	/**
	 * Adds no cleanup beyond the superclass.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
