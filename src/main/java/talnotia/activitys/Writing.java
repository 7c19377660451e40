/*
 * Shows one composition at a time from a BookFile and lets the user page through them, switch
 * between sentence and translation, and set a difficulty. Start clears the screen and calls Read,
 * which loads the item at the index, records a visit and refreshes the text, counter and buttons.
 * The fields list, Mp3Index, theWord and content hold the state that onClick, onActivityResult and
 * the touch listener all share. Results from the difficulty dialog, the material list and the word
 * search come back through onActivityResult, keyed by request codes 0, 1 and 9.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class Writing extends Activity implements View.OnClickListener {
	/**
	 * Sent as BookID to the word-search screens in place of the BookID field, so those screens get
	 * this fixed value rather than the open book.
	 */
	public static final int WRITING_WORD_DB_ID = 8;
	private ArrayList<Word> list = null;
	private Button RelationWordBtn;
	private Button PriorBtn;
	private Button NextBtn;
	private ImageButton HardnessBtn;
	private TextView mLyricView;
	private TextView tvPrompt;
	private TextView StudySentenceTitle;
	private FullWord theWord;
	private String downWordName;
	private String upWordName;
	private BookFile data;
	/**
	 * Text now shown in mLyricView; touch offsets are checked against it, so it must be set every
	 * time that view's text changes.
	 */
	private String content;
	/**
	 * True while the sentence is shown and false while the translation is shown; Read sets it back
	 * to true.
	 */
	private boolean ShowRequirement;
	private int Mp3Index;
	private int BookID;
	private String DB_File;
	private int BackGroundColor;
	private int ForeTextColor;
	private int ResourceID = 0;
	private RelativeLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studysentence);
		// Set before init() because init applies the colour and the background resource to the
		// buttons.
		ForeTextColor = LinsenaUtil.GetWhiteColor(this);
		ResourceID = R.drawable.night_button;
		init();
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		BookID = b.getInt("BookID");
		DB_File = b.getString("DBName");
		data = new BookFile(DB_File);
		PriorBtn.setOnClickListener(this);
		NextBtn.setOnClickListener(this);
		HardnessBtn.setOnClickListener(this);
		RelationWordBtn.setOnClickListener(this);
		// a word picked by pressing and releasing on the same spot is looked up in the dictionary
		View.OnTouchListener otl = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String ss = "";
				int offset = -1;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					try {
						downWordName = "";
						// Gives -1 while the view has no layout yet, and the range check below
						// then skips the pick.
						offset = getOffsetForPosition(mLyricView, event.getX(), event.getY());
						ss = content;
						if (0 <= offset && offset < ss.length()) {
							downWordName = BookFile.GetPickWordName(ss, offset);
						}
					} catch (Exception e) {
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					break;
				}
				case MotionEvent.ACTION_UP: {
					try {
						upWordName = "";
						File file = new File(Main.DICT_PATH);
						offset = getOffsetForPosition(mLyricView, event.getX(), event.getY());
						String tt = content;
						// A lookup happens only when the dictionary file at Main.DICT_PATH exists.
						if (file.exists() && 0 <= offset && offset < tt.length()) {
							upWordName = BookFile.GetPickWordName(tt, offset);
							if (theWord != null && upWordName.equals(downWordName) && !upWordName.equals("")) {
								Intent intent = new Intent(Writing.this, SearchWord.class);
								intent.putExtra("WordName", upWordName);
								intent.putExtra("DBName", DB_File);
								// Raw Y is a screen coordinate, not a view coordinate.
								intent.putExtra("TopValue", (int) event.getRawY());
								intent.putExtra("BookID", WRITING_WORD_DB_ID);
								startActivityForResult(intent, 9);
							}
						}
					} catch (Exception e) {
					}
					break;
				}
				}
				// Returning true consumes every touch, so the TextView's own touch handling does
				// not run.
				return true;
			}
		};
		mLyricView.setOnTouchListener(otl);
		list = data.InitialMaterial();
		int Index = 0;
		double ReciteTime = 0;
		// Picks the largest recite time, and ties keep the first item; for example, times {0, 5,
		// 5, 2} give index 1, and an all-zero list gives 0.
		for (int i = 0; i < list.size(); i++) {
			if (ReciteTime < list.get(i).getReciteTime()) {
				ReciteTime = list.get(i).getReciteTime();
				Index = i;
			}
		}
		Start(Index);
	}

	/**
	 * Maps ability 1 to 3 to a label that is appended to the prompt; 0 or any other value gives an
	 * empty string.
	 */
	private String GetHardness(Word word) {
		String sHardness = "";
		switch (word.getAbility()) {
		case 0: {
			sHardness = "";
			break;
		}
		case 1: {
			sHardness = "(容易)";
			break;
		}
		case 2: {
			sHardness = "(中等)";
			break;
		}
		case 3: {
			sHardness = "(困难)";
			break;
		}
		}
		return sHardness;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int OperateIndex;
		if (requestCode == 0) {
			// Maps the dialog result to an option number; for example, resultCode 100 gives 1, 102
			// gives 3 and 103 gives 4.
			OperateIndex = resultCode + 1 - 100;
			if (1 <= OperateIndex && OperateIndex <= 3 && theWord != null) {
				theWord.setAbility(OperateIndex);
				this.data.UpdateWord(theWord, 0, OperateIndex, 0, BookFile.javaTimeToDelphiTime(new Date()));
				tvPrompt.setText(String.valueOf(Mp3Index + 1) + "/" + String.valueOf(list.size()) + GetHardness(theWord));
			}
			if (OperateIndex == 4) {
				Intent intent = new Intent();
				intent.setClass(this, MaterialList.class);
				intent.putExtra("BookID", BookID);
				intent.putExtra("DBName", DB_File);
				intent.putExtra("Title", "作文列表");
				startActivityForResult(intent, 1);
			}
		}
		// Any result other than RESULT_OK is taken as a material ID; the list is reloaded, and an
		// ID with no match starts at index 0.
		if (requestCode == 1 && resultCode != RESULT_OK) {
			int Index = 0;
			list = this.data.InitialMaterial();
			for (int i = 0; i < list.size(); i++) {
				if (resultCode == list.get(i).getID()) {
					Index = i;
					break;
				}
			}
			Start(Index);
		}
		if (requestCode == 9) {
			if (resultCode == 9) {
				// Result 9 opens the single-word search for the last picked word, again with
				// request code 9, so its result returns here too.
				Intent intent = new Intent(this, SearchOneWord.class);
				intent.putExtra("WordName", upWordName);
				startActivityForResult(intent, 9);
			}
			if (resultCode == 10) {
				if (theWord != null) {
					Intent intent = new Intent(this, ShowSearchWord.class);
					intent.putExtra("DBName", DB_File);
					intent.putExtra("BookID", WRITING_WORD_DB_ID);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Turns a touch point in view coordinates into a character offset in the text.
	 */
	public int getOffsetForPosition(TextView textView, float x, float y) {
		if (textView.getLayout() == null)
			return -1;
		final int line = getLineAtCoordinate(textView, y);
		return getOffsetAtCoordinate(textView, line, x);
	}

	private int getOffsetAtCoordinate(TextView textView, int line, float x) {
		x = convertToLocalHorizontalCoordinate(textView, x);
		return textView.getLayout().getOffsetForHorizontal(line, x);
	}

	private float convertToLocalHorizontalCoordinate(TextView textView, float x) {
		x -= textView.getTotalPaddingLeft();
		// Clamp the position to inside of the view.
		x = Math.max(0.0f, x);
		// Keeps x inside the text area, just short of the right padding, then adds the scroll so
		// the offset matches scrolled text.
		x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1, x);
		x += textView.getScrollX();
		return x;
	}

	private int getLineAtCoordinate(TextView textView, float y) {
		y -= textView.getTotalPaddingTop();
		// Clamp the position to inside of the view.
		y = Math.max(0.0f, y);
		y = Math.min(textView.getHeight() - textView.getTotalPaddingBottom() - 1, y);
		y += textView.getScrollY();
		return textView.getLayout().getLineForVertical((int) y);
	}

	/**
	 * If Index is out of range, as with an empty list, Read does nothing, so both buttons stay
	 * disabled and theWord stays null.
	 */
	private void Start(int Index) {
		PriorBtn.setEnabled(false);
		NextBtn.setEnabled(false);
		mLyricView.setText("");
		tvPrompt.setText("");
		theWord = null;
		Read(Index);
	}

	@Override
	public void onClick(View v) {
		if (v == PriorBtn) {
			// Read ignores out-of-range indexes, so Prior on the first item and Next on the last
			// do nothing.
			Read(Mp3Index - 1);
		}
		if (v == NextBtn) {
			Read(Mp3Index + 1);
		}
		if (v == HardnessBtn) {
			Intent intent = new Intent(this, MainTopRightDialog.class);
			intent.putExtra("OperateType", "Hardness");
			startActivityForResult(intent, 0);
		}
		if (v == RelationWordBtn) {
			if (theWord != null) {
				ShowRequirement = (!ShowRequirement);
				if (ShowRequirement) {
					content = theWord.getSentence();
				} else {
					content = theWord.getTranslation();
				}
				mLyricView.setText(content);
			}
		}
	}

	private void Read(int Index) {
		if (0 <= Index && Index < list.size()) {
			Mp3Index = Index;
			ShowRequirement = true;
			theWord = data.FetchWord(list.get(Mp3Index));
			// Saves the item with its current ability and the current time, which records that it
			// was viewed.
			data.UpdateWord(theWord, 0, theWord.getAbility(), 0, BookFile.javaTimeToDelphiTime(new Date()));
			content = theWord.getSentence();
			mLyricView.setText(content);
			tvPrompt.setText(String.valueOf(Mp3Index + 1) + "/" + String.valueOf(list.size()) + GetHardness(theWord));
			// With 3 items, index 0 disables Prior and index 2 disables Next.
			PriorBtn.setEnabled((Mp3Index != 0));
			NextBtn.setEnabled((Mp3Index != list.size() - 1));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from another screen, so the active book is
		// set again each time.
		data.SetActiveBook(BookID);
	}

	private void init() {
		RelationWordBtn = (Button) findViewById(R.id.btnNextoneSentence);
		PriorBtn = (Button) findViewById(R.id.btnTransSentence);
		NextBtn = (Button) findViewById(R.id.btnKnowedSentence);
		HardnessBtn = (ImageButton) findViewById(R.id.right_btn2);
		StudySentenceTitle = (TextView) findViewById(R.id.StudySentenceTitle);
		tvPrompt = (TextView) findViewById(R.id.SentencePrompt);
		layout = (RelativeLayout) findViewById(R.id.All2);
		RelationWordBtn.setText("切换显示");
		PriorBtn.setText("上一篇");
		NextBtn.setText("下一篇");
		StudySentenceTitle.setText("背作文");
		// Each of the three bottom buttons gets a third of the screen width.
		int screenWidth = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		RelationWordBtn.setWidth(screenWidth / 3);
		PriorBtn.setWidth(screenWidth / 3);
		NextBtn.setWidth(screenWidth / 3);
		mLyricView = (TextView) findViewById(R.id.infoSentence);
		RelationWordBtn.setBackgroundResource(ResourceID);
		PriorBtn.setBackgroundResource(ResourceID);
		NextBtn.setBackgroundResource(ResourceID);
		RelationWordBtn.setTextColor(ForeTextColor);
		PriorBtn.setTextColor(ForeTextColor);
		NextBtn.setTextColor(ForeTextColor);
		layout.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
		mLyricView.setTextColor(Color.BLACK);
		mLyricView.setTextSize(LinsenaUtil.GetTextSize(this));
	}
}
