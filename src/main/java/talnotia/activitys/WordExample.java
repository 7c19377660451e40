/*
 * Shows the example sentences for one word, passed in by ID and name, and lets the user act on
 * them by touch. ShowExample scans Main.DB_PATH for example files whose names encode an ID range
 * and loads the sentences from the first file whose range holds WordID into a SentenceAdapter. The
 * touch listener records the press in ACTION_DOWN and acts in ACTION_UP. A left swipe stores the
 * sentence as the word's default example, a right swipe saves it to NoteBook.db, and a tap opens a
 * word lookup. Dialog results come back through onActivityResult, which reuses the word picked by
 * the last tap.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.LinsenaSentence;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class WordExample extends Activity implements
		android.view.View.OnClickListener {
	private SentenceAdapter adapter;
	ListView lvExample;

	/**
	 * 6 + 1 + 6 + 3 = 16 characters: a six-digit start, one separator character, a six-digit end
	 * and the ".ni" extension.
	 */
	public static final int ExampleFileLength = 6 + 1 + 6 + 3;
	private RelativeLayout Background;
	private TextView Caption;
	private ImageButton btnOption;
	private List<String> Examplefiles = new ArrayList<String>();
	private String BookTrans;
	private String WordName;
	private List<LinsenaSentence> items;
	private BookFile data1;
	private int WordID = 0;

	/**
	 * Rebuilds Examplefiles from the direct children of the directory. A missing directory makes
	 * listFiles return null, so the list stays empty.
	 */
	public void FetchExampleFile(String strDirectory) {
		try {
			Examplefiles.clear();
			File f = new File(strDirectory);
			File[] files = f.listFiles();
			if (files != null) {
				int count = files.length;
				for (int i = 0; i < count; i++) {
					File file = files[i];
					if (file.isFile()) {
						String sFileName = file.getName();
						if (sFileName.endsWith(".ni"))
							if (sFileName.length() == WordExample.ExampleFileLength)
								Examplefiles.add(sFileName);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void ShowExample() {
		int i;
		FetchExampleFile(Main.DB_PATH);
		String ExampleFileName;
		// Each name's two six-digit fields are scaled by 1000 to give an inclusive ID range. For
		// example, a file with fields 000002 and 000004 covers 2000..4000, so WordID 3500 loads
		// from it. The loop stops at the first match.
		for (i = 0; i < Examplefiles.size(); i++) {
			ExampleFileName = Examplefiles.get(i);
			int iBegin = Integer.valueOf(ExampleFileName.substring(0, 6))
					.intValue() * 1000;
			int iEnd = Integer.valueOf(
					ExampleFileName.substring(6 + 1, 6 + 1 + 6)).intValue() * 1000;
			if (iBegin <= WordID && WordID <= iEnd) {
				data1 = new BookFile(Main.DB_PATH + ExampleFileName, false);
				items = data1.RetrieveWordExample(WordID);
				break;
			}
		}
		if (items != null && items.size() > 0) {
			adapter = new SentenceAdapter(this,
					R.layout.example_item, items);
			// The saved show-translation mode is copied into every sentence so that all rows start
			// in the same state as the adapter.
			adapter.setSwitchShow(LinsenaUtil.IsShowTranslationMode(this));
			for (i = 0; i < items.size(); i++)
				items.get(i).setShowTrans(adapter.isSwitchShow());
			adapter.setForeColor(Color.BLACK);
			adapter.setBackColor(LinsenaUtil.GetWhiteColor(this));
			// The listener casts its view to TextView and reads its tag as a LinsenaSentence, so
			// the views it is attached to must carry both.
			adapter.setOtl(otl);
			adapter.setFontSize(LinsenaUtil.GetTextSize(this));
			lvExample.setAdapter(adapter);
		} else
			lvExample.setAdapter(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordexample);
		Caption = (TextView) findViewById(R.id.Caption);
		btnOption = (ImageButton) findViewById(R.id.right_btn);
		btnOption.setOnClickListener(this);
		Caption.setTextSize(LinsenaUtil.GetTextSize(this));

		Intent intent = getIntent();
		// The launching intent must carry extras, or b is null and the getInt call fails.
		Bundle b = intent.getExtras();
		WordID = b.getInt("WordID");
		BookTrans = b.getString("BookTrans");
		WordName = b.getString("WordName");
		Caption.setText(WordName);
		lvExample = (ListView) findViewById(R.id.lvPerson);
		Background = (RelativeLayout) findViewById(R.id.backgroundExample);
		Background.setBackgroundColor(LinsenaUtil.GetWhiteColor(this));
		lvExample.setDivider(new ColorDrawable(LinsenaUtil
				.GetDividerColor(this)));
		lvExample.setOnCreateContextMenuListener(this);
		lvExample.setDividerHeight(1);
		lvExample.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil
				.GetBackGroundImageIndex(this)]);
		ShowExample();
	}

	public void onClick(View v) {
		if (v == btnOption) {
			Intent intent = new Intent(this,
					MainTopRightDialog.class);
			intent.putExtra("OperateType", "Example");
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 对话框返回的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The toggle only applies once examples have loaded and adapter exists. Setting the
		// adapter again makes the list redraw its rows with the new mode.
		if (resultCode == BookFile.SWITCH_SHOW_TRANSLATION && adapter != null) {
			if (adapter.isSwitchShow())
				adapter.setSwitchShow(false);
			else
				adapter.setSwitchShow(true);
			for (int i = 0; i < items.size(); i++)
				items.get(i).setShowTrans(adapter.isSwitchShow());
			lvExample.setAdapter(adapter);
		}
		if (resultCode == BookFile.WORD_INFO) {
			Intent intent = new Intent(this, WordInfo.class);
			intent.putExtra("BookTrans", BookTrans);
			intent.putExtra("WordName", WordName);
			intent.putExtra("WordID", WordID);
			startActivity(intent);
		}
		// Request code 9 comes from the SearchWord launched by a tap, and SearchOneWord is started
		// again with 9 so the chain can continue. upWordName still holds the word from that tap.
		if (requestCode == 9) {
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

	/**
	 * 上下文菜单选项被单击的时候触发该方法
	 */
	public boolean onContextItemSelected(MenuItem item) {
		try {
			AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
		} catch (ClassCastException e) {
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean isLongClickModule = false;
	boolean isLongClicking = false;
	private String downWordName, upWordName;
	private int DownX, UpX;

	View.OnTouchListener otl = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				try {
					UpX = (int) event.getRawX();
					// Raw screen X is used so the swipe distance does not depend on the row's
					// position. For example, a press at 300 and a release at 220 give 80, which is
					// at least 60, so this counts as a left swipe.
					if ((DownX - UpX) >= 60) {
						LinsenaSentence Sentence = (LinsenaSentence) v.getTag();
						BookFile data = new BookFile(Main.DICT_PATH, false);
						data.UpdateWordExample(WordID, Sentence.getSentence(),
								Sentence.getTranslation());
						LinsenaUtil.DisplayToastShort(WordExample.this,
								"更改缺省例句成功");
					} else if ((UpX - DownX) >= 60) {
						LinsenaSentence Sentence = (LinsenaSentence) v.getTag();
						String sSentence = Sentence.getSentence();
						String sTranslation = Sentence.getTranslation();
						// A sentence is saved only when both texts are non-empty. The notebook
						// file is created first if it is absent.
						if (!sSentence.isEmpty() && !sTranslation.isEmpty()) {
							File F = new File(Main.DB_PATH + "NoteBook.db");
							if (!F.exists()) {
								// 开始创建生词本
								BookFile.CreateNoteBook(WordExample.this);
							}

							BookFile NoteBookData = new BookFile(
									Main.DB_PATH + "NoteBook.db");

							NoteBookData.AppendSentenceToReadingWordDB(
									Constant.SentenceNoteBookID, sSentence,
									sTranslation, "");
							LinsenaUtil.DisplayToastShort(WordExample.this,
									"收藏句子成功！");
						}
					} else {
						// A release that moved less than 60 pixels either way counts as a tap. A
						// lookup opens only if the same non-empty word lies under the finger at
						// press and at release.
						upWordName = "";
						File DictionaryFile = new File(Main.DICT_PATH);
						TextView tv = (TextView) v;
						String tt = tv.getText().toString();
						// getX and getY are relative to the view, which is what the offset lookup
						// needs.
						int nn = getOffsetForPosition(tv, event.getX(),
								event.getY());
						if (DictionaryFile.exists() && nn >= 0
								&& nn < tt.length()) {
							upWordName = BookFile.GetPickWordName(tt, nn);
							if (upWordName.equals(downWordName)
									&& !upWordName.equals("")) {
								Intent intent = new Intent(WordExample.this,
										SearchWord.class);
								intent.putExtra("WordName", upWordName);
								intent.putExtra("DBName", Main.DB_PATH
										+ "NoteBook.db");
								intent.putExtra("TopValue", (int) event.getRawY());
								startActivityForResult(intent, 9);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				try {
					// DownX and downWordName are kept here for the ACTION_UP branch of a later
					// call to compare against.
					DownX = (int) event.getRawX();
					downWordName = "";
					TextView tv = (TextView) v;
					String ss = tv.getText().toString();
					int mm = getOffsetForPosition(tv, event.getX(),
							event.getY());
					if (mm >= 0 && mm < ss.length()) {
						downWordName = BookFile.GetPickWordName(ss, mm);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Every event is consumed, including ACTION_DOWN, so the view goes on delivering the
			// matching ACTION_UP to this listener.
			return true;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns -1 before the text has been laid out, and callers check the result against the text
	 * length.
	 */
	public int getOffsetForPosition(TextView textView, float x, float y) {
		if (textView.getLayout() == null)
			return -1;
		else {
			final int line = getLineAtCoordinate(textView, y);
			return getOffsetAtCoordinate(textView, line, x);
		}
	}

	private int getOffsetAtCoordinate(TextView textView2, int line, float x) {
		x = convertToLocalHorizontalCoordinate(textView2, x);
		return textView2.getLayout().getOffsetForHorizontal(line, x);// 参数：第几行，横坐标；返回字符的下标
	}

	/**
	 * The coordinate is made relative to the text area, clamped into its width, then shifted by
	 * the horizontal scroll. For example, x = 4 with a left padding of 10 becomes -6 and is
	 * clamped to 0, the first column.
	 */
	private float convertToLocalHorizontalCoordinate(TextView textView2, float x) {
		x -= textView2.getTotalPaddingLeft();
		x = Math.max(0.0f, x);
		x = Math.min(textView2.getWidth() - textView2.getTotalPaddingRight()
				- 1, x);// 限制在文本区域内
		x += textView2.getScrollX();
		return x;
	}

	/**
	 * The same clamping is done vertically, so a touch in the top or bottom padding maps to the
	 * first or last visible line rather than out of range.
	 */
	private int getLineAtCoordinate(TextView textView2, float y) {
		y -= textView2.getTotalPaddingTop();
		y = Math.max(0.0f, y);// 取大数
		y = Math.min(textView2.getHeight() - textView2.getTotalPaddingBottom()
				- 1, y);// 取小数
		y += textView2.getScrollY();
		return textView2.getLayout().getLineForVertical((int) y);// 取第几行
	}
}
