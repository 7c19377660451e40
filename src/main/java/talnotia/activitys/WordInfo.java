/*
 * Shows one dictionary entry on a study-style screen. onCreate reads the word's ID, book
 * translation and name from the launching intent and loads the entry from the dictionary at
 * Main.DICT_PATH. UpdateView then shows the spelling, the phonetic symbol and a sectioned text
 * built by FetchContent. Touching that text maps the finger position to a character offset through
 * the coordinate helpers, and a tap that starts and ends on the same word opens a lookup popup for
 * it. The top-right button opens an option dialog, and onActivityResult turns that dialog's and
 * the popup's result codes into a saved sentence or further screens.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.FullWord;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class WordInfo extends Activity implements
		android.view.View.OnClickListener {
	private String WordName;
	/**
	 * Stays null unless the dictionary file exists and RetrieveWordInfo supplies an entry;
	 * UpdateView, FetchContent and onActivityResult check for null, while onResume passes it on as
	 * it is.
	 */
	private FullWord TheWord = null;
	/**
	 * Set in onCreate before initWidgets copies them onto the widgets.
	 */
	private int ForeTextColor;
	private int BackGroundColor;
	private int ResourceID = 0;
	private int WordID = 0;
	/**
	 * Caller-supplied text that FetchContent puts ahead of the dictionary section with no
	 * separator; it is also forwarded to WordExample.
	 */
	private String BookTrans;
	private Button knowthis;
	private Button nextone;
	private Button switchtrans;

	private TextView info;
	private TextView Ability;
	private TextView Symbol;
	private TextView spelling;
	private TextView LeftBrace;
	private TextView RightBrace;
	private LinearLayout layout;
	private RelativeLayout layout2;
	/**
	 * Dictionary handle that stays null when the dictionary file is absent, which also skips the
	 * extra fetch in onResume.
	 */
	private BookFile data1;
	private boolean bShowWord;

	/**
	 * Word under the finger at touch-down and at touch-up; upWordName is kept after the tap so
	 * onActivityResult can pass it to the next lookup screen.
	 */
	private String downWordName;
	private String upWordName;

	private ImageButton btnOption;
	/**
	 * Every view registered in initWidgets routes here, but only btnOption does anything: it opens
	 * the option dialog with request code 0, and its outcome arrives in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnOption) {
			Intent intent = new Intent(this, MainTopRightDialog.class);
			intent.putExtra("OperateType", "WordInfo");
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first two branches test only the result code, not the request code. Code 100 appends
		// the example sentence and its translation to the sentence notebook, creating NoteBook.db
		// first when the file is missing.
		if (resultCode == 100 && TheWord != null
				&& !TheWord.getSentence().isEmpty()
				&& !TheWord.getTranslation().isEmpty()) {
			File f = new File(Main.DB_PATH + 
					"NoteBook.db");

			if (!f.exists()) {
				BookFile.CreateNoteBook(this);
			}
			BookFile NoteBookData = new BookFile(
					Main.DB_PATH + "NoteBook.db");
			NoteBookData.AppendSentenceToReadingWordDB(Constant.SentenceNoteBookID, TheWord.getSentence(),
					TheWord.getTranslation(), "");
			LinsenaUtil.DisplayToastLong(this, "收藏句子成功！");
		}
		// Opens the full example list with the same three values this screen received.
		if (resultCode == BookFile.ShowAllExample && TheWord != null) {
			Intent intent = new Intent(this, WordExample.class);
			intent.putExtra("BookTrans", BookTrans);
			intent.putExtra("WordName", WordName);
			intent.putExtra("WordID", WordID);
			startActivity(intent);
		}

		// Results coming back from the word lookup popup
		if (requestCode == 9) {
			// SearchWord was started with request code 9. Result 9 opens SearchOneWord with that
			// same code, so its results come back into this branch, and result 10 opens
			// ShowSearchWord without waiting for a result.
			if (resultCode == 9) {
				Intent intent = new Intent(this, SearchOneWord.class);
				intent.putExtra("WordName", upWordName);
				startActivityForResult(intent, 9);
			}
			if (resultCode == 10) {
				Intent intent = new Intent(this, ShowSearchWord.class);
				intent.putExtra("WordName", upWordName);
				startActivity(intent);
			}
		}
	}

	boolean isLongClickModule = false;
	boolean isLongClicking = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studyword);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Requires the launching intent to carry extras; a missing WordID key reads as 0.
		WordID = b.getInt("WordID");
		BookTrans = b.getString("BookTrans");
		WordName = b.getString("WordName");

		BackGroundColor = LinsenaUtil.GetWhiteColor(this);
		ForeTextColor = Color.BLACK;
		ResourceID = R.drawable.night_button;
		// Without the dictionary file TheWord stays null and the screen renders empty.
		File f = new File(Main.DICT_PATH);
		if (f.exists()) {
			data1 = new BookFile(Main.DICT_PATH, false);
			TheWord = data1.RetrieveWordInfo(WordID);
		}
		// initWidgets ends with UpdateView, and onResume draws again after the extra fetch.
		initWidgets();
	}

	/**
	 * Needs the colour fields and TheWord set first, because it applies them and then draws the
	 * word once.
	 */
	private void initWidgets() {
		knowthis = (Button) findViewById(R.id.btnKnowed);
		knowthis.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.Operate1);
		layout.setVisibility(View.GONE);
		// The same field is reused: Operate1 is hidden, then the field points at ReciteWord.
		layout = (LinearLayout) findViewById(R.id.ReciteWord);
		layout.setOnClickListener(this);

		info = (TextView) findViewById(R.id.info);

		switchtrans = (Button) findViewById(R.id.btnTrans);
		switchtrans.setOnClickListener(this);

		nextone = (Button) findViewById(R.id.btnNextone);
		nextone.setOnClickListener(this);

		btnOption = (ImageButton) findViewById(R.id.right_btn);
		btnOption.setOnClickListener(this);
		spelling = (TextView) findViewById(R.id.spelling);
		LeftBrace = (TextView) findViewById(R.id.LeftBrace);
		RightBrace = (TextView) findViewById(R.id.RightBrace);
		Symbol = (TextView) findViewById(R.id.WordCaption);
		Symbol.setText("单词情况");

		// Symbol first labels the caption view and is then rebound to the phonetic-symbol view,
		// which gets the phonetic font and keeps that binding.
		Symbol = (TextView) findViewById(R.id.WordSymbol);
		spelling.setOnClickListener(this);
		LeftBrace.setOnClickListener(this);
		RightBrace.setOnClickListener(this);
		Symbol.setOnClickListener(this);
		Typeface tf = Typeface
				.createFromAsset(getAssets(), "fonts/phonetic.ttf");
		Symbol.setTypeface(tf);

		Ability = (TextView) findViewById(R.id.cbSound);

		info.setTextColor(ForeTextColor);
		spelling.setTextColor(ForeTextColor);
		LeftBrace.setTextColor(ForeTextColor);
		RightBrace.setTextColor(ForeTextColor);

		info.setTextSize(LinsenaUtil.GetTextSize(this));
		// Spelling and braces are drawn 4 units larger than the body text, for example 22 when
		// GetTextSize returns 18.
		spelling.setTextSize(LinsenaUtil.GetTextSize(this) + 4);
		LeftBrace.setTextSize(LinsenaUtil.GetTextSize(this) + 4);
		RightBrace.setTextSize(LinsenaUtil.GetTextSize(this) + 4);
		Symbol.setTextSize(LinsenaUtil.GetTextSize(this));

		layout2 = (RelativeLayout) findViewById(R.id.All1);
		layout2.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil
				.GetBackGroundImageIndex(this)]);

		// The three buttons share the screen width in integer thirds: 1080 pixels gives 360 each,
		// and 1000 gives 333 with one pixel left over.
		int screenWidth =this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		knowthis.setWidth(screenWidth/3);
		switchtrans.setWidth(screenWidth/3);
		nextone.setWidth(screenWidth/3);

		knowthis.setBackgroundResource(ResourceID);
		switchtrans.setBackgroundResource(ResourceID);
		nextone.setBackgroundResource(ResourceID);
		knowthis.setTextColor(ForeTextColor);
		switchtrans.setTextColor(ForeTextColor);
		nextone.setTextColor(ForeTextColor);
		Ability.setTextColor(ForeTextColor);
		// Tapping a word in the content (same word on down and up) opens a lookup
		View.OnTouchListener otl = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try {
						// Cleared first, so a press outside the text, or one that throws, cannot
						// leave an older word to match on release.
						downWordName = "";
						int mm = getOffsetForPosition(info, event.getX(),
								event.getY());
						String ss = FetchContent();
						// The offset comes from info's layout but indexes the string FetchContent
						// builds, so both must stay the same text as UpdateView set; a -1 offset
						// from an unlaid view is rejected here.
						if (mm >= 0 && mm < ss.length()) {
							downWordName = BookFile.GetPickWordName(ss, mm);
						}
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					break;
				case MotionEvent.ACTION_UP:
					try {
						upWordName = "";
						File f = new File(Main.DICT_PATH);
						int nn = getOffsetForPosition(info, event.getX(),
								event.getY());
						String tt = FetchContent();
						// Needs the dictionary file and a valid offset; a release on a different
						// word, or on no word, opens nothing.
						if (f.exists() && nn >= 0 && nn < tt.length()) {
							upWordName = BookFile.GetPickWordName(tt, nn);
							if (upWordName.equals(downWordName)
									&& !upWordName.equals("")) {
								Intent intent = new Intent(WordInfo.this,
										SearchWord.class);
								intent.putExtra("WordName", upWordName);
								// The raw screen Y of the release is passed to the popup as
								// TopValue.
								intent.putExtra("TopValue", (int) event.getRawY());
								startActivityForResult(intent, 9);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					break;
				default:
					break;
				}
				// Returning true consumes every event, so the TextView's own touch handling does
				// not run.
				return true;
			}
		};

		info.setOnTouchListener(otl);
		UpdateView();
	}

	/**
	 * Returns -1 while the view has no layout yet; otherwise finds the line at y, then the offset
	 * nearest x on that line.
	 */
	public int getOffsetForPosition(TextView textView, float x, float y) {
		if (textView.getLayout() == null) {
			return -1;
		}
		final int line = getLineAtCoordinate(textView, y);
		return getOffsetAtCoordinate(textView, line, x);
	}

	/**
	 * Returns an empty string when TheWord is null. Otherwise it adds the dictionary text, then
	 * one labelled section on a new line for each optional field that is non-null and non-empty,
	 * and ends with a newline.
	 */
	private String FetchContent() {
		String ss = "";
		if (TheWord != null) {
			if (BookTrans != null && BookTrans.length() > 0) {

				ss += BookTrans;
			}
			ss += "【字典】" + TheWord.getWordTrans();
			if (TheWord.getAids() != null && TheWord.getAids().length() > 0) {
				ss += "\n【助记】" + TheWord.getAids();
			}
			if (TheWord.getExplain() != null
					&& TheWord.getExplain().length() > 0) {
				ss += "\n【英释】" + TheWord.getExplain();
			}
			
			if(TheWord.getSentence() != null && TheWord.getSentence().length() > 0)
			{
				// The example section appears only when the translation is non-null; the sentence
				// and the translation are trimmed and put on separate lines.
				if(TheWord.getTranslation() != null)
				{
					ss += "\n【例句】" + TheWord.getSentence().trim();
					ss += '\n' + TheWord.getTranslation().trim();
				}
			}

			if (TheWord.getSynonymy() != null
					&& TheWord.getSynonymy().length() > 0) {
				ss += "\n【近义】" + TheWord.getSynonymy();
			}
			if (TheWord.getAntonym() != null
					&& TheWord.getAntonym().length() > 0) {
				ss += "\n【反义】" + TheWord.getAntonym();
			}
			if (TheWord.getAnalopy() != null
					&& TheWord.getAnalopy().length() > 0) {
				ss += "\n【类比】\n" + TheWord.getAnalopy();
			}

			if (TheWord.getGREAntonym() != null
					&& TheWord.getGREAntonym().length() > 0) {
				ss += "\n【GRE反义】\n" + TheWord.getGREAntonym();
			}
			ss += "\n";
		}
		return ss;
	}

	private int getOffsetAtCoordinate(TextView textView, int line, float x) {
		x = convertToLocalHorizontalCoordinate(textView, x);
		return textView.getLayout().getOffsetForHorizontal(line, x);
	}

	private int getLineAtCoordinate(TextView textView, float y) {
		y = convertToLocalVerticalCoordinate(textView, y);
		return textView.getLayout().getLineForVertical((int) y);
	}

	/**
	 * Removes the left padding, clamps into the text area, then adds the horizontal scroll. With
	 * padding 10 on each side, width 200 and scroll 0: x 5 gives 0, x 100 gives 90 and x 300 gives
	 * 189.
	 */
	private float convertToLocalHorizontalCoordinate(TextView textView, float x) {
		x -= textView.getTotalPaddingLeft();
		// Clamp the position to inside of the view.
		x = Math.max(0.0f, x);
		x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1,
				x);
		x += textView.getScrollX();
		return x;
	}

	/**
	 * Same mapping for y, using the top and bottom padding and the vertical scroll, so a touch in
	 * the padding lands on the nearest edge line.
	 */
	private float convertToLocalVerticalCoordinate(TextView textView, float y) {
		y -= textView.getTotalPaddingTop();
		// Clamp the position to inside of the view.
		y = Math.max(0.0f, y);
		y = Math.min(
				textView.getHeight() - textView.getTotalPaddingBottom() - 1, y);
		y += textView.getScrollY();
		return y;
	}

	/**
	 * Clears every text view when TheWord is null; otherwise shows the spelling, the phonetic
	 * symbol and FetchContent's text.
	 */
	private void UpdateView() {
		Ability.setText("");
		if (TheWord == null) {
			spelling.setText("");
			spelling.setTextColor(ForeTextColor);
			LeftBrace.setText("");

			Symbol.setText("");
			RightBrace.setText("");

			info.setText("");
		} else {
			bShowWord = true;
			spelling.setText(TheWord.getWordName());
			if (bShowWord) {
				spelling.setTextColor(ForeTextColor);
				LeftBrace.setTextColor(ForeTextColor);
				RightBrace.setTextColor(ForeTextColor);
				Symbol.setTextColor(ForeTextColor);

			} else {
				spelling.setTextColor(BackGroundColor);
				LeftBrace.setTextColor(BackGroundColor);
				RightBrace.setTextColor(BackGroundColor);
				Symbol.setTextColor(BackGroundColor);
			}
			Symbol.setText(TheWord.getWordSymbol());

			String sContent = FetchContent();
			Ability.setText("");
			
			info.setText(sContent);
			info.setTextColor(ForeTextColor);
		}
	}

	@Override
	protected void onResume() {
		// TheWord goes to RealFetchWordOtherInfo before the redraw, so UpdateView shows the word
		// as that call leaves it.
		if (data1 != null) {
			data1.RealFetchWordOtherInfo(TheWord);
		}
		UpdateView();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public final String SOUND_PATH = "Mp3";
	public static final String SOUND_FILE_NAME = "linsena.wav";
	public static final String TEMP_FILE_NAME = "linsena.zip";

	public static final int Addition = 4;
}
