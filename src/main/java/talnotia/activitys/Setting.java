/*
 * Lets the user change the settings of one book. The book id and database name come from the
 * launching intent, and the book is loaded through BookFile. Each time the screen resumes it
 * builds a list of option rows from the book's current values. Tapping a row opens ChooseValue
 * with that row's range, step and current value, using the row's request code. When ChooseValue
 * returns, onActivityResult uses the request code to choose which book field to write, and stores
 * the result code both in the database and in the in-memory book. Android delivers that result
 * just before onResume, so the rebuilt list shows the new values and recomputes any dependent
 * ranges.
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

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.LinsenaBook;
import talnotia.model.LinsenaUtil;
import talnotia.model.Option;
import talnotia.model.R;

/**
 * Acts as the click listener for every row; the adapter is handed this activity in ShowContent.
 */
public class Setting extends Activity implements View.OnClickListener {
	private BookFile data;
	private LinearLayout layout;
	private LinsenaBook book;
	/**
	 * The rows shown by the list; ShowContent clears and refills it on each resume so rows do not
	 * pile up.
	 */
	private List<Option> items = new ArrayList<Option>();
	ImageButton rightTopBtn;
	TextView tvTitle;
	ListView lvOptions;
	MyArrayAdapter5 adapter;
	private int BookID;
	public static final int READING_WORD_DB_ID = 6;
	
	/**
	 * The database name passed as the "DBName" extra; it is used to open the BookFile that holds
	 * this book.
	 */
	private String DB_File;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localdb);
		layout = (LinearLayout) findViewById(R.id.Operate7);
		layout.setVisibility(View.GONE);

		rightTopBtn = (ImageButton) findViewById(R.id.right_btn7);
		rightTopBtn.setVisibility(View.GONE);

		tvTitle = (TextView) findViewById(R.id.dbMaintainTitle);
		tvTitle.setText("书本设置");
		lvOptions = (ListView) findViewById(R.id.lvPerson);
		//获取传过来的参数
		Intent intent = this.getIntent();
		// The caller must supply extras with "BookID" and "DBName", otherwise b is null here.
		Bundle b = intent.getExtras();
		this.BookID = b.getInt("BookID");
		this.DB_File = b.getString("DBName");
		data = new BookFile(DB_File);
		// The book is loaded once per activity instance; the list itself is built later, in
		// onResume.
		book = data.FetchBook(BookID);
	}

	/**
	 * The chosen value arrives as resultCode, not in the Intent; the Intent parameter hides the
	 * field, so the field is reached as this.data.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			this.data.UpdateBook("FirstValue", resultCode, book);
			book.setFirstValue(resultCode);
			//如果第一次为分小于第二次分的值则把第二次也修改
			if (resultCode < book.getSecondValue()) {
				this.data.UpdateBook("SecondValue", resultCode, book);
				book.setSecondValue(resultCode);
			}
		}
		if (requestCode == 2) {
			this.data.UpdateBook("SecondValue", resultCode, book);
			book.setSecondValue(resultCode);
		}
		if (requestCode == 4) {
			this.data.UpdateBook("Speed", resultCode, book);
			book.setSpeed(resultCode);
		}
		if (requestCode == 5) {
			this.data.UpdateBook("AcquaintedValue", resultCode, book);
			book.setAcquaintedValue(resultCode);
		}
		if (requestCode == 6) {
			this.data.UpdateBook("PronounceType", resultCode, book);
			book.setPronounceType(resultCode);
		}
		// Codes 7 and 15 both write the "BNum9" column through setTransType: 7 is the definition
		// source for type 0 books and 15 the study mode for type 1 books.
		if (requestCode == 7 || requestCode==15) {
			this.data.UpdateBook("BNum9", resultCode, book);
			book.setTransType(resultCode);
		}
		// Codes 8 and 16 both store the recite type; only the allowed range differs, 0 to 4 for
		// type 0 books and 0 to 2 for type 1.
		if (requestCode == 8 || requestCode==16) {
			this.data.UpdateBook("ReciteType", resultCode, book);
			book.setReciteType(resultCode);
		}
		if (requestCode == 9) {
			this.data.UpdateBook("GetWordType", resultCode, book);
			book.setGetWordType(resultCode);
		}
		if (requestCode == 10) {
			this.data.UpdateBook("MinRoundNum", resultCode, book);
			book.setMinRoundNum(resultCode);
		}
		if (requestCode == 11) {
			this.data.UpdateBook("MaxRoundNum", resultCode, book);
			book.setMaxRoundNum(resultCode);
		}
		if (requestCode == 12) {
			this.data.UpdateBook("MinAbility", resultCode, book);
			book.setMinAbility(resultCode);
		}
		if (requestCode == 13) {
			this.data.UpdateBook("MaxAbility", resultCode, book);
			book.setMaxAbility(resultCode);
		}
	}

	/**
	 * Builds one Option per row in display order, each with the request code that onActivityResult
	 * matches. curValue is the text shown in the row and resValue is the stored integer.
	 */
	private void ShowContent() {
		items.clear();
		Option opt = new Option();
		opt.setRequestCode(1);
		opt.setMaxValue(60);
		opt.setMinValue(1);
		opt.setStep(1);
		opt.setCurValue(String.valueOf(book.getFirstValue()));
		opt.setResValue(book.getFirstValue());
		opt.setTitle("第一次分值");
		items.add(opt);

		Option opt1 = new Option();
		opt1.setRequestCode(2);
		// The second value's upper bound follows the current first value, so its picker cannot go
		// above it.
		opt1.setMaxValue(book.getFirstValue());
		opt1.setMinValue(-120);
		opt1.setCurValue(String.valueOf(book.getSecondValue()));
		opt1.setResValue(book.getSecondValue());
		opt1.setStep(1);
		opt1.setTitle("第二次分值");
		items.add(opt1);

		Option opt2 = new Option();
		// Request code 200 marks a read-only row fixed at -30000; onClick ignores it and
		// onActivityResult has no branch for it.
		opt2.setRequestCode(200);
		opt2.setCurValue(String.valueOf(-30000));
		opt2.setResValue(-30000);
		opt2.setStep(1);
		opt2.setTitle("二次后分值");
		items.add(opt2);

		Option opt3 = new Option();
		opt3.setRequestCode(4);
		opt3.setMaxValue(100);
		opt3.setMinValue(1);
		opt3.setCurValue(String.valueOf(book.getSpeed()));
		opt3.setResValue(book.getSpeed());
		opt3.setStep(1);
		opt3.setTitle("记忆能力");
		items.add(opt3);

		Option opt4 = new Option();
		opt4.setRequestCode(5);
		opt4.setMaxValue(600);
		opt4.setMinValue(30);
		opt4.setStep(10);
		opt4.setCurValue(String.valueOf(book.getAcquaintedValue()));
		opt4.setResValue(book.getAcquaintedValue());
		opt4.setTitle("牢记加分");
		items.add(opt4);

		Option opt5 = new Option();
		opt5.setRequestCode(6);
		opt5.setMaxValue(1);
		opt5.setMinValue(0);
		opt5.setStep(1);
		opt5.setTitle("单词发声");
		// Choice rows map each stored integer to a label, and the label is shown as the current
		// value.
		opt5.getHm().put(0, "是");
		opt5.getHm().put(1, "否");
		opt5.setCurValue(opt5.getHm().get(book.getPronounceType()));
		opt5.setResValue(book.getPronounceType());
		items.add(opt5);
		
		// Book type picks which variant of the two choice rows appears; a book whose type is
		// neither 0 nor 1 gets none of them.
		if (book.getBookType() == 0) {
			Option opt6 = new Option();
			opt6.setRequestCode(7);
			opt6.setMaxValue(2);
			opt6.setMinValue(0);
			opt6.setStep(1);
			opt6.setTitle("释义来源");
			opt6.getHm().put(0, "书本");
			opt6.getHm().put(1, "字典");
			opt6.getHm().put(2, "联合");
			opt6.setCurValue(opt6.getHm().get(book.getTransType()));
			opt6.setResValue(book.getTransType());
			items.add(opt6);
		}
		
		if (book.getBookType() == 1) {
			Option opt6 = new Option();
			opt6.setRequestCode(15);
			opt6.setMaxValue(1);
			opt6.setMinValue(0);
			opt6.setStep(1);
			opt6.setTitle("学习模式");
			opt6.getHm().put(0, "单词模式");
			opt6.getHm().put(1, "阅读模式");
			opt6.setCurValue(opt6.getHm().get(book.getTransType()));
			opt6.setResValue(book.getTransType());
			items.add(opt6);
		}
		
		if (book.getBookType() == 0) {
			Option opt6 = new Option();
			opt6.setRequestCode(8);
			opt6.setMaxValue(4);
			opt6.setMinValue(0);
			opt6.setStep(1);
			opt6.setTitle("学习方法");
			opt6.getHm().put(0, "标准方式");
			opt6.getHm().put(1, "释义回想");
			opt6.getHm().put(2, "单词回想");
			opt6.getHm().put(3, "听词练习");
			opt6.getHm().put(4, "单词测试");
			opt6.setCurValue(opt6.getHm().get(book.getReciteType()));
			opt6.setResValue(book.getReciteType());
			items.add(opt6);
		}
		
		if (book.getBookType() == 1) {
			Option opt6 = new Option();
			opt6.setRequestCode(16);
			opt6.setMaxValue(2);
			opt6.setMinValue(0);
			opt6.setStep(1);
			opt6.setTitle("学习方法");
			opt6.getHm().put(0, "标准的方式");
			opt6.getHm().put(1, "英到中翻译");
			opt6.getHm().put(2, "中到英翻译");
			opt6.setCurValue(opt6.getHm().get(book.getReciteType()));
			opt6.setResValue(book.getReciteType());
			items.add(opt6);
		}

		Option opt6 = new Option();
		opt6.setRequestCode(9);
		opt6.setMaxValue(1);
		opt6.setMinValue(0);
		opt6.setStep(1);
		opt6.setTitle("取词方式");
		opt6.getHm().put(0, "按时间计划");
		opt6.getHm().put(1, "按过滤条件");
		opt6.setCurValue(opt6.getHm().get(book.getGetWordType()));
		opt6.setResValue(book.getGetWordType());
		items.add(opt6);

		// The four filter rows appear only when words are fetched by filter (type 1); changing
		// that setting adds or removes them on the next rebuild.
		if (book.getGetWordType() == 1) {
			Option opt7 = new Option();
			opt7.setRequestCode(10);
			opt7.setMaxValue(60);
			opt7.setMinValue(0);
			opt7.setStep(1);
			opt7.setCurValue(String.valueOf(book.getMinRoundNum()));
			opt7.setResValue(book.getMinRoundNum());
			opt7.setTitle("背记遍数大于等于");
			items.add(opt7);

			Option opt8 = new Option();
			opt8.setRequestCode(11);
			opt8.setMaxValue(100);
			opt8.setMinValue(0);
			opt8.setCurValue(String.valueOf(book.getMaxRoundNum()));
			opt8.setResValue(book.getMaxRoundNum());
			opt8.setStep(1);
			opt8.setTitle("背记遍数小于等于");
			items.add(opt8);

			Option opt9 = new Option();
			opt9.setRequestCode(12);
			opt9.setMaxValue(100);
			opt9.setMinValue(0);
			opt9.setCurValue(String.valueOf(book.getMinAbility()));
			opt9.setResValue(book.getMinAbility());
			opt9.setStep(1);
			opt9.setTitle("记忆分值大于等于");
			items.add(opt9);

			Option opt10 = new Option();
			opt10.setRequestCode(13);
			opt10.setMaxValue(120);
			opt10.setMinValue(0);
			opt10.setCurValue(String.valueOf(book.getMaxAbility()));
			opt10.setResValue(book.getMaxAbility());
			opt10.setStep(1);
			opt10.setTitle("记忆分值小于等于");
			items.add(opt10);
		}

		// A new adapter is made on every rebuild rather than reusing the old one.
		adapter = new MyArrayAdapter5(this, R.layout.localdb_item, items);
		adapter.setOnClick(this);
		lvOptions.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this)));
		lvOptions.setDividerHeight(1);
		// The background image is chosen from Constant.BackgroundImage by the index that
		// LinsenaUtil returns.
		lvOptions.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
		adapter.setForeColor(Color.BLACK);
		adapter.setBackColor(Color.BLACK);
		lvOptions.setAdapter(adapter);
	}

	protected void onResume() {
		// Rebuilding here, after any onActivityResult update, keeps the rows in step with the
		// book.
		ShowContent();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each row view must carry its Option as its tag for this cast to work.
		Option opt = (Option) v.getTag();
		//200为只读项，不打开选择界面
		if (opt.getRequestCode() != 200) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseValue.class);
			intent.putExtra("RequestCode", opt.getRequestCode());
			intent.putExtra("MaxValue", opt.getMaxValue());
			intent.putExtra("MinValue", opt.getMinValue());
			intent.putExtra("StepValue", opt.getStep());
			intent.putExtra("CurrentValue", opt.getCurValue());
			intent.putExtra("ResultValue", opt.getResValue());
			// The row's request code is also the activity request code, so the result is routed
			// back to the matching branch in onActivityResult.
			startActivityForResult(intent, opt.getRequestCode());
		}
	}
}
