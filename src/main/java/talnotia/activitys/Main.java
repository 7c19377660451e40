/*
 * Runs the app's start screen. It shows a splash layout and, two seconds later, swaps in a main
 * layout that was inflated earlier. On every resume it binds the widgets, checks external storage,
 * the app folder and the active database, and fills a list with statistics for the active book.
 * One click handler routes each button to a study, help, download, book-choice or menu screen.
 * Results from those screens start settings, reset or upload work, or trigger a refresh.
 * New_DB_FILE, bookFile and theBook are set by CheckDBFile and ShowInformation and read by the
 * click and result handlers, so those handlers depend on an earlier refresh.
 */
package talnotia.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.HourGlass;
import talnotia.model.LinsenaBook;
import talnotia.model.LinsenaHandler;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;
import talnotia.model.ZipUtil;

/**
 * A single onClick serves every button; it tells them apart by comparing the view reference with
 * the bound fields.
 */
public class Main extends Activity implements View.OnClickListener {
	
	public static final String LinsenaTextSize = "LinsenaTextSize";// 用于控制主界面文字的大小
	/**
	 * The INI_STATE codes are returned by Initialization and CheckDBFile; ShowInformation maps
	 * each non-zero code to an error caption.
	 */
	private static final int INI_STATE_SUCCESS = 0;
	public static final String LinsenaWhitColor = "LinsenaWhitColor";// 用于控制核心界面背景的深浅
	public static final String LinsenaWhitColorFactor = "LinsenaWhitColorFactor";// 用于控制实际的系数
	private static final int INI_STATE_CARD_NOT_EXIST = 1;
	private static final int INI_STATE_CREATE_DIR_FAIL = 2;
	private static final int INI_STATE_DB_NOT_EXIST = 3;
	// 用于SharePrefence存储，供背单词部分使用
	public static String SETTING_BOOKID = "bookID";
	public static String BOOKNAME = "BOOKNAME";
	// 文件名相关
	public static final String Location = "LinsenaRecite";
	public static final String NoteBookFileName = "NoteBook.db";
	public static final String ReciteInfoFileName = "ReciteInfo.mdb";
	public static final String DictFileName = "Dict.mi";
	public static final String ExampleFileName = "Example1.db";
	// PATH
	public static final String DB_PATH = Environment.getExternalStorageDirectory() + File.separator + Location + File.separator;
	public static final String DICT_PATH = DB_PATH + DictFileName;
	public static final String MP3_PATH = DB_PATH + "mp3" + File.separator;
	public static final String Example_PATH = DB_PATH + ExampleFileName;
	// SharePreference,DBName用于存储最后打开的数据库的名称
	public static final String activeDBName = "DBName";
	// 显示背景图片
	public static final String BackGroundImageIndex = "BackGroundImage";
	// 显示背景颜色
	public static final String BackGroundColorName = "BackGroundColor";
	// OSS云端存储
	public static final String OSSCloudDirName = "OSSCloudDir";
	public static final String ShowTranslation = "ShowTranslation"; 
	// MENU
	public static final int MENU_SETTING = Menu.FIRST;
	public static final int MENU_ABOUT = Menu.FIRST + 1; 
	public static final int MENU_CONTACT = Menu.FIRST + 2;
	
	// 用于OSS云端存储
	static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
	static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
	static final String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
	static final String BucketName = "recite";
	// OSS
	private OSS oss;
	
	private Button learnBu, helpBu, DownloadBu;
	private ImageButton menuBu, dictBu;
	private TextView BookCaption, ArrawCaption;
	private TextView SettingTxtDecorate;
	ListView lvBookStats;// 为变量lv定义一个列表控件
	/**
	 * Full path of the active database, set only in CheckDBFile and passed to child screens as the
	 * "DBName" extra.
	 */
	private String New_DB_FILE;
	private BookFile bookFile;
	private LinsenaBook theBook;
	/**
	 * HourGlass uses this handler to show a loading dialog before a slow screen opens; onResume
	 * closes it when this screen returns.
	 */
	private LinsenaHandler handler = new LinsenaHandler(this, R.layout.loading_process_dialog_anim);// 添加加载进度条
	RelativeLayout relativeLayout = null;
	private String sInfo = "";
	/**
	 * Reused for each statistics list and cleared before each fill, so stale rows never carry
	 * over.
	 */
	private List<String> items = new ArrayList<String>();
	/**
	 * Inflated once in onCreate, so InitialInterface can look up views in it before it becomes the
	 * content view.
	 */
	View myView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 可在主线程中访问网络
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// 设置keyVolume，以实现系统音量对各种声音的调节
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		this.setTitle("时光英语");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Inflated now but not shown; the splash layout set just above stays visible until
		// mHandler swaps the views.
		myView = LayoutInflater.from(this).inflate(R.layout.main, null);
		
		// Sleeps off the UI thread for 2000 ms, then posts what = 1 so the view swap happens on
		// the UI thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					Message m = new Message();
					m.what = 1;
					mHandler.sendMessage(m);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();		
	}
	
	// 一段时间后隐藏启动图片，显示主界面
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setContentView(myView);
			}
		}
	};

	/**
	 * Gives the three text buttons the night background and the text colour from
	 * LinsenaUtil.GetWhiteColor. InitialInterface calls it, and onResume calls it again
	 * afterwards.
	 */
	private void SetButtonResource() {
		int ForeTextColor = LinsenaUtil.GetWhiteColor(this);
		int ResourceID = R.drawable.night_button;
		learnBu.setBackgroundResource(ResourceID);
		helpBu.setBackgroundResource(ResourceID);
		DownloadBu.setBackgroundResource(ResourceID);

		learnBu.setTextColor(ForeTextColor);
		helpBu.setTextColor(ForeTextColor);
		DownloadBu.setTextColor(ForeTextColor);
	}

	/**
	 * Returns CARD_NOT_EXIST when storage is not mounted. Otherwise it tries to create DB_PATH and
	 * returns CREATE_DIR_FAIL if the folder still does not exist.
	 */
	private int Initialization() {
		// 首先判断
		int iResult = INI_STATE_SUCCESS;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (!sdCardExist) {
			iResult = INI_STATE_CARD_NOT_EXIST;
		} else {
			File dirPathFile = new File(DB_PATH);
			if (!dirPathFile.exists()) {
				Log.i("Card", "Create Path!");
				dirPathFile.mkdir();
			}
			// The result of mkdir is ignored; existence is checked again here instead, and that
			// decides the outcome.
			File dirPathFile1 = new File(DB_PATH);
			boolean bPathExist = dirPathFile1.exists();
			if (!bPathExist) {
				iResult = INI_STATE_CREATE_DIR_FAIL;
			}
		}
		return iResult;
	}

	/**
	 * Picks the database in a fixed order: the name saved under "DBName", then an existing
	 * NoteBook.db, then a new notebook from BookFile.CreateNoteBook. For example, with nothing
	 * saved and no NoteBook.db, it creates one, saves its name and sets New_DB_FILE to DB_PATH +
	 * "NoteBook.db". It returns DB_NOT_EXIST if that file is still missing or creation throws.
	 */
	private int CheckDBFile() {
		int iResult = Initialization();
		if (iResult == INI_STATE_SUCCESS) {
			// Check the Database
			String conciseFileName = LinsenaUtil.ReadIniString(this, activeDBName, "");
			File dirDBFile = new File(DB_PATH + conciseFileName);
			boolean bDbExist = !conciseFileName.equals("") & dirDBFile.exists();
			if (bDbExist) {
				New_DB_FILE = DB_PATH + conciseFileName;
			} else {
				Log.i("Card", "!dirDBFile.exists()");
				File file = new File(DB_PATH + NoteBookFileName);
				if (file.exists()) {
					New_DB_FILE = DB_PATH + NoteBookFileName;
					// Saves the fallback name so the first branch is taken on the next check.
					LinsenaUtil.WriteIniString(this, activeDBName, NoteBookFileName);
				} else {
					try {
						BookFile.CreateNoteBook(this);
						LinsenaUtil.WriteIniString(this, activeDBName, NoteBookFileName);
						New_DB_FILE = DB_PATH + NoteBookFileName;
						File fileTemp = new File(DB_PATH + NoteBookFileName);
						if (!fileTemp.exists())
							iResult = INI_STATE_DB_NOT_EXIST;
					} catch (Exception e) {
						iResult = INI_STATE_DB_NOT_EXIST;
						e.printStackTrace();
					}
				}
			}
		}
		return iResult;
	}

	/**
	 * Disables the controls and clears the list first, so every error path leaves them disabled.
	 * They are re-enabled only when the database opens and holds at least one book. DownloadBu and
	 * dictBu are not touched here.
	 */
	private void ShowInformation(int theState) {
		BookCaption.setEnabled(false);
		learnBu.setEnabled(false);
		menuBu.setEnabled(false);
		helpBu.setEnabled(false);
		lvBookStats.setAdapter(null);
		if (theState == INI_STATE_CARD_NOT_EXIST) {
			BookCaption.setText("请插入外部SD存储卡！");
		} else if (theState == INI_STATE_CREATE_DIR_FAIL) {
			BookCaption.setText("创建软件主目录失败！");
		} else if (theState == INI_STATE_DB_NOT_EXIST) {
			BookCaption.setText("导出预装数据库失败！");
		} else {
			// Open the DB File
			try {
				// If opening throws, the method returns with bookFile still holding whatever it
				// held before.
				bookFile = new BookFile(New_DB_FILE);
			} catch (Exception e) {
				BookCaption.setText("数据库错误！");
				return;
			}
			int BookCount = bookFile.GetBookCount();
			if (BookCount == 0) {
				BookCaption.setText("对不起，当前数据库中没有词库！");
			} else {
				// theBook is replaced only here; when the book count is zero it keeps its earlier
				// value.
				theBook = bookFile.GetActiveBook();
				BookCaption.setText(theBook.getBookName());
				learnBu.setEnabled(true);
				menuBu.setEnabled(true);
				helpBu.setEnabled(true);
				BookCaption.setEnabled(true);
				ShowBookInfo();
			}
		}
	}

	/**
	 * Fills lvBookStats with five rows of counts for theBook, counted from the book's rows in
	 * bookFile, and labels learnBu by book type.
	 */
	private void ShowBookInfo() {
		if (theBook != null) {
			helpBu.setText("帮助");
			// Types 2 and 7 share a label; type 3 and any unknown type fall to the default word
			// label.
			switch (theBook.getBookType()) {
			case BookFile.BOOKTYPE_WORD:
				learnBu.setText("背单词");
				break;
			case BookFile.BOOKTYPE_SENTENCE:
				learnBu.setText("学句子");
				break;
			case BookFile.BOOKTYPE_LISTENING:
				learnBu.setText("练听力");
				break;
			case BookFile.BOOKTYPE_READING:
				learnBu.setText("读文章");
				break;
			case BookFile.BOOKTYPE_WRITING:
				learnBu.setText("背作文");
				break;
			case BookFile.BOOKTYPE_EXERCISE:
				learnBu.setText("做习题");
				break;
			case BookFile.BOOKTYPE_MUSIC:
				learnBu.setText("练听力");
				break;
			default:
				learnBu.setText("背单词");
				break;
			}
			// && binds tighter than ||, so type 0 always takes the recitation statistics branch,
			// type 1 takes it only when its trans type is 0, and every other case gets the
			// difficulty breakdown. For example, type 1 with trans type 2 goes to the else branch.
			if ((theBook.getBookType() == BookFile.BOOKTYPE_WORD) || (theBook.getBookType() == BookFile.BOOKTYPE_SENTENCE) && (theBook.getTransType() == 0)) {
				// The integer part of CurrentTime and that value plus one bound the "today" window
				// used in selectionArgs2, e.g. 850.6 gives the range 850 to 851.
				double CurrentTime = BookFile.javaTimeToDelphiTime(new java.util.Date());
				String[] selectionArgs1 = { Integer.toString(theBook.getID()), CurrentTime + "",
						Integer.toString(Math.max(1, theBook.getSpeed())) };
				String[] selectionArgs2 = { Integer.toString(theBook.getID()), ((int) CurrentTime) + "",
						((int) CurrentTime + 1) + "" };
				String[] selectionArgs3 = { Integer.toString(theBook.getID()), theBook.getAcquaintedValue() + "" };
				int TotalCount = bookFile.GetTableCount("BookID = " + theBook.getID(), null);
				int RemeberedToday = bookFile.GetTableCount("(BookID = ?) and (? <= ReciteTime) and (ReciteTime <= ?)",
						selectionArgs2);
				int NewWaitingToday = bookFile.GetTableCount(
						"(BookID = ?) and (? <= ReciteTime) and (ReciteTime <= ?) and (ReciteNumber = 1)", selectionArgs2);
				// Counts rows whose Ability has reached the book's acquainted value.
				int MasteredCount = bookFile.GetTableCount("(BookID = ?) and (Ability >= ?)", selectionArgs3); //  计算已经被记忆的单词总数
				String[] selectionArgs5 = null;
				int theWaitingToday = 0;
				// With get-word type 0, a row is due when its elapsed time is at least speed ×
				// 0.04167 × ability. Any other type counts rows whose recite number and ability
				// both fall inside the book's inclusive min/max ranges.
				if (theBook.getGetWordType() == 0) {
					theWaitingToday = bookFile.GetTableCount("(BookID = ?) and ((? - ReciteTime) >= (? * 0.04167 * ability))", selectionArgs1);
				} else { // The New Get Word Type
					selectionArgs5 = new String[] {
					Integer.toString(theBook.getID()), theBook.getMinRoundNum() + "", theBook.getMaxRoundNum() + "",
							theBook.getMinAbility() + "", theBook.getMaxAbility() + "" };
					theWaitingToday = bookFile.GetTableCount( "(BookID = ?) and ((? <= ReciteNumber) and (ReciteNumber <= ?) and (? <= Ability) and (Ability <= ?))",selectionArgs5);
				}
				Log.i("currenttime", CurrentTime + "");
				items.clear();
				// %05d zero-pads each count to five digits, so 42 shows as 00042.
				sInfo = "总词汇量：" + String.format("%05d", TotalCount);
				items.add(sInfo);

				sInfo = "当前待记：" + String.format("%05d", theWaitingToday);
				items.add(sInfo);

				sInfo = "今天已记：" + String.format("%05d", RemeberedToday);
				items.add(sInfo);

				sInfo = "今天新记：" + String.format("%05d", NewWaitingToday);
				items.add(sInfo);

				sInfo = "牢记数量：" + String.format("%05d", MasteredCount);
				items.add(sInfo);

				MyArrayAdapter3 adapter = new MyArrayAdapter3(this, R.layout.localdb_item, items);
				adapter.setForeColor(Color.BLACK);
				lvBookStats.setAdapter(adapter);

			} else {
				String[] selectionArgs = { Integer.toString(theBook.getID()) };
				// The column is Ability for every type except 1, which uses KeyIndex. Values 0 to
				// 3 are counted as undecided, easy, medium and hard.
				String theReadField = "Ability";
				if (theBook.getBookType() == BookFile.BOOKTYPE_SENTENCE)
					theReadField = "KeyIndex";
			
				items.clear();
				sInfo = "总条目数：" + String.format("%05d", bookFile.GetTableCount("BookID = " + theBook.getID(), null));
				items.add(sInfo);

				// The column name is concatenated into the SQL because it is one of two fixed
				// strings; only BookID is bound as a parameter.
				sInfo = "未定数量：" + String.format("%05d", bookFile.GetTableCount("(BookID = ?) and (" + theReadField + " = 0)", selectionArgs));
				items.add(sInfo);

				sInfo = "容易数量：" + String.format("%05d", bookFile.GetTableCount("(BookID = ?) and (" + theReadField + " = 1)", selectionArgs));
				items.add(sInfo);

				sInfo = "中等数量：" + String.format("%05d", bookFile.GetTableCount("(BookID = ?) and (" + theReadField + " = 2)", selectionArgs));
				items.add(sInfo);

				sInfo = "困难数量：" + String.format("%05d", bookFile.GetTableCount("(BookID = ?) and (" + theReadField + " = 3)", selectionArgs));
				items.add(sInfo);

				MyArrayAdapter3 adapter = new MyArrayAdapter3(this, R.layout.localdb_item, items);
				adapter.setForeColor(Color.BLACK);
				lvBookStats.setAdapter(adapter);
			}
		}
	}

	/**
	 * Looks up views in myView rather than the current content view, so it works even while the
	 * splash is showing. It runs on every resume, rebinding listeners and restyling.
	 */
	private void InitialInterface() {
		
		learnBu = (Button) myView.findViewById(R.id.learn);
		learnBu.setOnClickListener(this);
		menuBu = (ImageButton) myView.findViewById(R.id.right_btn6);
		menuBu.setOnClickListener(this);
		dictBu = (ImageButton) myView.findViewById(R.id.left_btn1);
		dictBu.setOnClickListener(this);
		helpBu = (Button) myView.findViewById(R.id.review);
		helpBu.setOnClickListener(this);
		DownloadBu = (Button) myView.findViewById(R.id.test);
		DownloadBu.setOnClickListener(this);
		
		BookCaption = (TextView) myView.findViewById(R.id.BookCaption);
		ArrawCaption = (TextView) myView.findViewById(R.id.ArrawCaption);
		SettingTxtDecorate = (TextView) myView.findViewById(R.id.SettingTxtDecorate);
		SettingTxtDecorate.setBackgroundColor(LinsenaUtil.GetDividerColor(this));
		BookCaption.setTextColor(Color.BLACK);
		ArrawCaption.setTextColor(Color.BLACK);
		BookCaption.setOnClickListener(this);
		lvBookStats = (ListView) myView.findViewById(R.id.lvPerson);
		lvBookStats.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this)));
		lvBookStats.setDividerHeight(0);
		relativeLayout = (RelativeLayout) myView.findViewById(R.id.background);
		// The background index stored in preferences selects a drawable from
		// Constant.BackgroundImage.
		int bgPic = Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)];
		relativeLayout.setBackgroundResource(bgPic);

		/* 获得屏幕分辨率 */
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// Each of the three bottom buttons gets a third of the screen width, e.g. 1080 px gives
		// 360 px each.
		learnBu.setWidth(screenWidth / 3);
		helpBu.setWidth(screenWidth / 3);
		DownloadBu.setWidth(screenWidth / 3);
		
		SetButtonResource();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// 首先判断词典文件是否存在
		File file = new File(DICT_PATH);
		// Until the dictionary file exists, every view except dictBu only shows a toast and
		// returns, so none of the actions below runs.
		if (!file.exists() && (v != dictBu)) {
			LinsenaUtil.DisplayToastLong(this, "请先点击左上角安装字典！");
					return;
		}
		// 跳转到帮助页
		if (v == helpBu) {
			Intent intent = new Intent();
			intent.setClass(this, Help.class);
			intent.putExtra("Category", "Main");
			startActivity(intent);
		}

		if (v == DownloadBu) {
			Intent intent = new Intent();
			intent.putExtra("DBName", New_DB_FILE);
			intent.putExtra("ContentType", 100); // 100 for download activity,
													// 120 for upload activity
			intent.setClass(this, localdb.class);
			// Shows the loading dialog before the download screen opens; onResume closes it when
			// the user comes back.
			new HourGlass(handler).start();
			startActivity(intent);
		}
		if (v == learnBu) {
			if (theBook != null) {
				Intent intent = new Intent();
				// Maps book type to a screen: type 0 goes to Test when its recite type is 4 and to
				// studyWord otherwise; type 3 and unknown types also go to studyWord.
				switch (theBook.getBookType()) {
				case BookFile.BOOKTYPE_WORD:
					if (theBook.getReciteType() == 4) {
						intent.setClass(this, Test.class);
					} else {
						intent.setClass(this, studyWord.class);
					}
					break;
				case BookFile.BOOKTYPE_SENTENCE:
					intent.setClass(this, studySentence.class);
					break;
				case BookFile.BOOKTYPE_LISTENING:
					intent.setClass(this, Mp3Player.class);
					break;
				case BookFile.BOOKTYPE_READING:
					intent.setClass(this, Reading.class);
					break;
				case BookFile.BOOKTYPE_WRITING:
					intent.setClass(this, Writing.class);
					break;
				case BookFile.BOOKTYPE_EXERCISE:
					intent.setClass(this, ExerciseList.class);
					intent.putExtra("Title", "习题列表");
					break;
				case BookFile.BOOKTYPE_MUSIC:
					intent.setClass(this, LinsenaMusic.class);
					break;
				default:
					intent.setClass(this, studyWord.class);
					break;
				}
				// Every study screen receives the book ID and the database path.
				intent.putExtra("BookID", theBook.getID());
				intent.putExtra("DBName", New_DB_FILE);
				startActivity(intent);
			}
		}
		// 根据当前词库的类型，设定不同的菜单
		if (v == menuBu){
			if (theBook != null) {
				Intent intent = new Intent(this, MainTopRightDialog.class);
				// OperateType picks the menu variant shown by MainTopRightDialog. Main3 is used
				// only for type 1 when bookFile reports IsNoteBook. The choice made there comes
				// back to onActivityResult under request code 0.
				switch (theBook.getBookType()) {
				case BookFile.BOOKTYPE_WORD:
					intent.putExtra("OperateType", "Main1");
					break;
				case BookFile.BOOKTYPE_SENTENCE:
					// 当该词库为笔记本时，采用扩展的菜单
					if (bookFile != null && bookFile.IsNoteBook) {
						intent.putExtra("OperateType", "Main3");
					} else {
						intent.putExtra("OperateType", "Main1");
					}
					break;
				default:
					intent.putExtra("OperateType", "Main2");
					break;
				}
				startActivityForResult(intent, 0);	
			}
		}
		if (v == BookCaption) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseBook.class);
			intent.putExtra("DBName", New_DB_FILE);
			intent.putExtra("ActiveBookIndex", bookFile.getActiveBookIndex());
			// Request code 1 makes onActivityResult rerun CheckDBFile and ShowInformation, so a
			// newly chosen book is shown.
			startActivityForResult(intent, 1); // 需要获取返回值
		}
		// Export Dictionary File from File
		if (v == dictBu) {
			Dialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.dialog_icon)
					// 设置对话框图标
					.setTitle("提示")// 设置对话框标题
					.setMessage("确定要安装词典？")// 设置显示的内容
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										// Unpacks dict.zip from the app assets to DICT_PATH. On any
										// exception a failure message is shown, and the dictionary
										// check in onClick stays closed if no file was written.
										InputStream inputStream = getAssets().open("dict.zip");
										ZipUtil.unzip(inputStream, DICT_PATH );
										LinsenaUtil.DisplayToastShort(Main.this, "词典安装成功！");
									} catch (Exception e) {
										LinsenaUtil.DisplayToastShort(Main.this, "词典安装失败！");
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加返回按钮
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();// 创建AlertDialog对象
			dialog.show();
		}
	}

	// 获取组建返回信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes from MainTopRightDialog: 100 opens GlobeSetting, 101 asks to reset the
		// book, 102 opens Setting, 103 opens localdb in upload mode, and 104 uploads recitation
		// info. Screens opened from here use request code 1, so returning from them triggers a
		// refresh.
		if (requestCode == 0) {
			if (resultCode == 100) {
				Intent intent = new Intent();
				intent.setClass(this, GlobeSetting.class);
				intent.putExtra("BookID", theBook.getID());
				intent.putExtra("DBName", New_DB_FILE);
				startActivityForResult(intent, 1);
			}
			if (resultCode == 101) {
				Dialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.dialog_icon)
						.setTitle("重置词库信息").setMessage("确定要重置这个词库的背记信息吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Resets the book with "Num1", then reruns the full
										// check-and-display sequence so the counts reflect the
										// reset.
										bookFile.ResetBook("Num1", theBook.getID());
										LinsenaUtil.DisplayToastShort(Main.this, "该词库背记信息已被重置!");
										ShowInformation(CheckDBFile());
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create();
				dialog.show();
			}

			if (resultCode == 102) {
				Intent intent = new Intent();
				intent.setClass(this, Setting.class);
				intent.putExtra("BookID", theBook.getID());
				intent.putExtra("DBName", New_DB_FILE);
				startActivityForResult(intent, 1);
			}
			if (resultCode == 103) {
				if (LinsenaUtil.isNetworkAvailable(this)) {
					Intent intent = new Intent();
					intent.setClass(this, localdb.class);
					new HourGlass(handler).start();

					intent.putExtra("BookID", theBook.getID());
					intent.putExtra("DBName", New_DB_FILE);
					intent.putExtra("ContentType", 120); // 100 for download
															// activity, 120 for
															// upload activity
					startActivityForResult(intent, 1);
				} else {
					LinsenaUtil.DisplayToastLong(this, "当前网络不可用！");
				}
			}
			// Upload data,next is the upload information
			if (resultCode == 104) {
				if (LinsenaUtil.isNetworkAvailable(this) == false) {
					LinsenaUtil.DisplayToastLong(this, "当前网络不可用！");
					return;
				}
				Dialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.dialog_icon).setTitle("提示")
						.setMessage("确定要上传记忆信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Create a base file call ReciteInfoFileName
								// which will be uploaded
								try {
									// Seeds ReciteInfo.mdb by copying the raw resource syn in
									// 8192-byte chunks; the loop ends when read returns -1.
									FileOutputStream fos = new FileOutputStream(DB_PATH + ReciteInfoFileName);
									byte[] buffer = new byte[8192]; // tmp
																	// buffer
									int count = 0;
									// 读方法是read,文件读完后返回-1
									InputStream is = getResources().openRawResource(R.raw.syn);
									while ((count = is.read(buffer)) > 0) {
										fos.write(buffer, 0, count);
									}
									fos.close();
									is.close(); // 别忘记关流
								} catch (Exception e) {
									e.printStackTrace();
									LinsenaUtil.DisplayToastShort(Main.this, "上传失败！");
									return;
								}

								// Create a justify-version information list
								// which will be uploaded to OSS-Cloud
								bookFile.FetchReciteInfo(DB_PATH + ReciteInfoFileName);

								// 压缩为ZIP文件后再上传
								try {
									// Replacing "mdb" with "zip" gives the archive name
									// ReciteInfo.zip in the same folder.
									ZipUtil.zip(DB_PATH + ReciteInfoFileName, DB_PATH + ReciteInfoFileName.replace("mdb", "zip"));
								} catch (IOException e) {
									e.printStackTrace();
									LinsenaUtil.DisplayToastShort(Main.this, "上传失败！");
									return;
								}

								// 明文设置secret的方式建议只在测试时使用
								OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
										accessKeyId, accessKeySecret);
								ClientConfiguration conf = new ClientConfiguration();
								conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
						
								//创建OSSClient实例
								oss = new OSSClient(getApplicationContext(), LinsenaUtil.ReadIniString(Main.this, "OSSEndpoint", endpoint), credentialProvider, conf);

								// 构造上传请求
								PutObjectRequest put = new PutObjectRequest(BucketName, LinsenaUtil.GetOssCloudDir(Main.this)  + ReciteInfoFileName, DB_PATH + ReciteInfoFileName.replace("mdb", "zip"));
									try {
										// Runs synchronously on the UI thread; the success toast
										// appears only if no exception is thrown.
										PutObjectResult putResult = oss.putObject(put);
										LinsenaUtil.DisplayToastShort(Main.this, "上传成功！");
										Log.d("PutObject", "UploadSuccess");
										Log.d("ETag",putResult.getETag());
										Log.d("RequestId", putResult.getRequestId());
									} catch (ClientException e) {
										// 本地异常如网络异常等
										e.printStackTrace();
										LinsenaUtil.DisplayToastShort(Main.this, "上传失败！");
									} catch (ServiceException e) {
										// 服务异常
										LinsenaUtil.DisplayToastShort(Main.this, "上传失败！");
										Log.e("RequestId", e.getRequestId());
										Log.e("ErrorCode", e.getErrorCode());
										Log.e("HostId", e.getHostId());
										Log.e("RawMessage", e.getRawMessage());
									}
							
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();// 创建AlertDialog对象
				dialog.show();
			}
		}
		// Any result from a request-code-1 screen, including a cancel, refreshes the book display.
		if (requestCode == 1) {
			ShowInformation(CheckDBFile());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any loading dialog HourGlass left open, then rebuilds the widgets and refreshes
		// the statistics.
		handler.CloseDialog(); // 退出进度条
		InitialInterface();
		ShowInformation(CheckDBFile());
		SetButtonResource();
	}

	// 创建菜单选项关于菜单1的添加方法
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds only the about item, which opens Help with the "All" category.
		menu.add(0, MENU_ABOUT, 1, "说明");
		return super.onCreateOptionsMenu(menu);
	}

	// 创建菜单选项关于菜单1的单击处理方法
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case MENU_ABOUT:
		    Intent intent = new Intent();
		    intent.setClass(this, Help.class);
			intent.putExtra("Category", "All");
		    startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 双击退出程序
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second back press within 3000 ms finishes the activity and exits the process.
			// Presses at 10000 and 12000 ms exit; presses at 10000 and 14000 ms show the hint
			// again.
			if ((System.currentTimeMillis() - exitTime) > 3000) {
				LinsenaUtil.DisplayToastShort(this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
