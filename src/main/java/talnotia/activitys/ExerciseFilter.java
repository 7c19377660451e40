/*
 * Lets the user set the exercise filter for one book: four checkboxes toggle 0/1 flags on the
 * book, four numeric bounds are chosen in ChooseValue, and two date bounds are chosen in a date
 * picker. The book comes from the BookFile named in the launching intent. Each flag and numeric
 * change is written both to the in-memory LinsenaBook and to the database through UpdateBook. The
 * date bounds are stored as millisecond values under ExerciseStartDateName and
 * ExerciseEndDateName. ShowContent rebuilds the option list from those stored values on every
 * resume and after every date pick.
 */
package talnotia.activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.LinsenaBook;
import talnotia.model.LinsenaUtil;
import talnotia.model.Option;
import talnotia.model.R;

public class ExerciseFilter extends Activity implements View.OnClickListener{
	private int BookID;
	private String DB_File;
	/**
	 * Rebuilt from scratch by ShowContent; each Option's request code decides how onClick handles
	 * it.
	 */
	private List<Option> items = new ArrayList<Option>();
	private CheckBox condition1;
	private CheckBox condition2;
	private CheckBox condition3;
	private CheckBox condition4;
	
	/**
	 * Only seed the date picker in onClick: day of month, zero-based month, and full four-digit
	 * year.
	 */
	private int date;
	private int month;
	private int year ;
	
	TextView tvTitle;
	 private BookFile data;
	 private LinsenaBook book;
	 MyArrayAdapter5 adapter;
	 ListView lvOptions;
	 public static final int READING_WORD_DB_ID=6;
	 public static final String ExerciseStartDateName="ExerciseStartDate";
	 public static final String ExerciseEndDateName="ExerciseEndDate";
	 private  RelativeLayout relativeLayout;
	 ImageButton rightTopBtn;
	 private LinearLayout layout;
	 private LinearLayout layoutCondition;
	 private  TextView  ExerciseDecorate; 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localdb);
		// The localdb layout is shared with ExerciseList, so this screen hides the parts it does
		// not use and shows the condition panel.
		layout=(LinearLayout)findViewById(R.id.Operate7);
		layout.setVisibility(View.GONE);
		layoutCondition=(LinearLayout)findViewById(R.id.layoutCondition);
		layoutCondition.setVisibility(View.VISIBLE);
		
		
		ExerciseDecorate=(TextView)findViewById(R.id.ExerciseDecorate);
		ExerciseDecorate.setVisibility(View.VISIBLE);
		
		rightTopBtn=(ImageButton)findViewById(R.id.right_btn7);
		rightTopBtn.setVisibility(View.GONE);
		condition1=(CheckBox)findViewById(R.id.conditon1);
		condition2=(CheckBox)findViewById(R.id.conditon2);
		condition3=(CheckBox)findViewById(R.id.conditon3);
		condition4=(CheckBox)findViewById(R.id.conditon4);
				
		tvTitle=(TextView)findViewById( R.id.dbMaintainTitle);
		tvTitle.setText("过滤条件");
		
		lvOptions = (ListView) findViewById(R.id.lvPerson);
		
		 //获取到Intent对象
		Intent intent  = getIntent();
		//获取到传送过来的Bundle对象
		Bundle b  = intent.getExtras();
		// Expects the extras BookID and DBName, which ExerciseList puts into the intent.
		BookID=b.getInt("BookID");
		DB_File=b.getString("DBName");
		data = new BookFile(DB_File);
		book=data.FetchBook(BookID);
		// Any stored value of 1 or more shows as checked. Checked state is set before the listener
		// is attached, so these initial calls write nothing back.
		condition1.setChecked(book.getWordInterval()>=1);
		condition2.setChecked(book.getFirstValue()>=1);
		condition3.setChecked(book.getSecondValue()>=1);
		condition4.setChecked(book.getTotalStudyTime()>=1);
		
		condition1.setOnCheckedChangeListener(listener);
		condition2.setOnCheckedChangeListener(listener);
		condition3.setOnCheckedChangeListener(listener);
		condition4.setOnCheckedChangeListener(listener);
		
	}
	/**
	 * Shared by all four checkboxes: it tells them apart by identity and stores 1 for checked or 0
	 * for unchecked.
	 */
	private CompoundButton.OnCheckedChangeListener listener =

		     new CompoundButton.OnCheckedChangeListener() {
		         public void onCheckedChanged(CompoundButton buttonView,

		                 boolean isChecked) {

		        	 int value=0;
		        	 
		        	 if(isChecked==true)
		        		 value=1;
		        	 
		             if(buttonView==condition1)
		             {
		            	
		            	 book.setWordInterval(value);
		            	 data.UpdateBook("WordInterval",value, book);
		             }
		             else if(buttonView==condition2)
		            {
		            	 book.setFirstValue(value);
		            	 data.UpdateBook("FirstValue",value, book);
		            }
		             else if(buttonView==condition3)
		            {
		            	 book.setSecondValue(value);
		            	 data.UpdateBook("SecondValue",value, book);
		            }
		             else if(buttonView==condition4)
		            { book.setTotalStudyTime(value);
		       		  // Updates the TotalStudyTime field on the book object but passes the column
		       		  // name "ThirdValue" to UpdateBook.
		       		  data.UpdateBook("ThirdValue",value, book);
		            }

		         }
		     };
		     /**
		      * Request codes 10 to 13 match the numeric options built in ShowContent; resultCode
		      * carries the value chosen in ChooseValue, not an OK/cancel status. The database is
		      * updated before the in-memory field. onResume then rebuilds the list so the new
		      * value shows.
		      */
		     @Override
			 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
					if(requestCode==10)
					{
						this.data.UpdateBook("MinRoundNum", resultCode, book);
		            	 book.setMinRoundNum(resultCode);

					}
					if(requestCode==11)
					{
						this.data.UpdateBook("MaxRoundNum", resultCode, book);
		            	 book.setMaxRoundNum(resultCode);
					}
					if(requestCode==12)
					{
						this.data.UpdateBook("MinAbility", resultCode, book);
		            	 book.setMinAbility(resultCode);					
			        }
					if(requestCode==13)
					{
						this.data.UpdateBook("MaxAbility", resultCode, book);
		            	 book.setMaxAbility(resultCode);					
			        }

				}
		/**
		 * Formats epoch milliseconds as year-month-day in the device's default zone. In UTC, 0L
		 * gives 1970-01-01.
		 */
		private String GetFormatDate(long theTime)
	    {
	    	Date aDate=new Date();
	        aDate.setTime(theTime);		
			Calendar cal = new GregorianCalendar();  
	   	    cal.setTime(aDate);  
	   	    return (String.format("%1$tY-%1$tm-%1$td",cal));		 	   
	    }
		/**
		 * Called from onResume and from both date listeners, so the whole list is rebuilt each
		 * time. The adapter, divider and background are also reapplied.
		 */
		private void ShowContent()
		{
			//清空后重建选项列表
			items.clear();
			
			// The four numeric options all allow 0 to 100 in steps of 1. CurValue is the display
			// text and ResValue is the integer handed to ChooseValue.
			Option opt =new Option();
			opt.setRequestCode(10);
			opt.setMaxValue(100);
			opt.setMinValue(0);
			opt.setStep(1);
			opt.setCurValue(String.valueOf(book.getMinRoundNum()));
			opt.setResValue(book.getMinRoundNum());
			opt.setTitle("做题遍数大于等于");			
			items.add(opt);
			
			Option opt1 =new Option();
			opt1.setRequestCode(11);
			opt1.setMaxValue(100);
			opt1.setMinValue(0);
			opt1.setCurValue(String.valueOf(book.getMaxRoundNum()));
			opt1.setResValue(book.getMaxRoundNum());
			opt1.setStep(1);
			opt1.setTitle("做题遍数小于等于");			
			items.add(opt1);
			
			Option opt2 =new Option();
			opt2.setRequestCode(12);
			opt2.setMaxValue(100);
			opt2.setMinValue(0);
			opt2.setCurValue(String.valueOf(book.getMinAbility()));
			opt2.setResValue(book.getMinAbility());
			opt2.setStep(1);
			opt2.setTitle("正确率大于等于");			
			items.add(opt2);
			
			Option opt3 =new Option();
			opt3.setRequestCode(13);
			opt3.setMaxValue(100);
			opt3.setMinValue(0);
			opt3.setCurValue(String.valueOf(book.getMaxAbility()));
			opt3.setResValue(book.getMaxAbility());
			opt3.setStep(1);
			opt3.setTitle("正确率小于等于");			
			items.add(opt3);
			
			// The date options carry codes 35 and 36. onClick sends these codes to a date picker
			// and never to ChooseValue, so their ResValue and range are not used there.
			Option opt4 =new Option();
			opt4.setRequestCode(35);
			opt4.setMaxValue(100);
			opt4.setMinValue(0);
			opt4.setResValue(book.getMinAbility());
			opt4.setStep(1);
			opt4.setTitle("做题时间大于等于");			
			// With no start date stored, the default 0L shows the epoch date.
			opt4.setCurValue(GetFormatDate(LinsenaUtil.ReadIniLong(ExerciseFilter.this,ExerciseStartDateName, 0L)));
			items.add(opt4);
			
			Option opt5 =new Option();
			opt5.setRequestCode(36);
			opt5.setMaxValue(100);
			opt5.setMinValue(0);
			opt5.setResValue(book.getMaxAbility());
			opt5.setStep(1);
			// With no end date stored, the current time is used, so the end bound shows today.
			opt5.setCurValue(GetFormatDate(LinsenaUtil.ReadIniLong(ExerciseFilter.this,ExerciseEndDateName,new Date().getTime())));
			opt5.setTitle("做题时间小于等于");			
			items.add(opt5);
			
			adapter = new MyArrayAdapter5(ExerciseFilter.this, R.layout.localdb_item, items);
			adapter.setOnClick(ExerciseFilter.this);
			lvOptions.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this))); 
			lvOptions.setDividerHeight(1);
			relativeLayout = (RelativeLayout) findViewById(R.id.Background);
			relativeLayout.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
			ExerciseDecorate.setBackgroundColor(LinsenaUtil.GetDividerColor(this));
			
			adapter.setForeColor(Color.BLACK);
			adapter.setBackColor(Color.BLACK);
			
			lvOptions.setAdapter(adapter);
		}
		@Override
		protected void onResume() {
			ShowContent();
			super.onResume();
		}
		/**
		 * The clicked row's tag is cast to an Option. Date codes open a picker and return early.
		 * Code 200 does nothing. Any other code opens ChooseValue with the same request code, and
		 * onActivityResult handles the answer.
		 */
		@Override
		public void onClick(View v) {
			Option opt=(Option)v.getTag();
			
			if(opt.getRequestCode()==35)
			{
				
				Date dtStart=new Date(LinsenaUtil.ReadIniLong(ExerciseFilter.this,ExerciseStartDateName, 0L));
			    // Date.getYear counts from 1900 and getMonth is zero-based. Adding 1900 and
			    // passing the month unchanged gives the arguments DatePickerDialog expects.
			    year=dtStart.getYear() + 1900;
			    month=dtStart.getMonth();
			    date=dtStart.getDate();
				DatePickerDialog dpd=new DatePickerDialog(ExerciseFilter.this,startDateListener, year, month, date);
				dpd.show();
				
				return;
			}
			else if(opt.getRequestCode()==36)
			{
				// Uses the same default as ShowContent, so the picker opens on the date shown in
				// the list.
				Date dtEnd=new Date(LinsenaUtil.ReadIniLong(ExerciseFilter.this,ExerciseEndDateName, new Date().getTime()));
			    year=dtEnd.getYear() + 1900;
			    month=dtEnd.getMonth();
			    date=dtEnd.getDate();

				DatePickerDialog dpd=new DatePickerDialog(ExerciseFilter.this,endDateListener, year, month, date);
				dpd.show();  
				return;
			}
			
			if(opt.getRequestCode()==200)
			{

				return;
			}
			
			Intent intent = new Intent();
			intent.setClass(ExerciseFilter.this, ChooseValue.class);
			intent.putExtra("RequestCode",opt.getRequestCode());
			intent.putExtra("MaxValue",opt.getMaxValue());
			intent.putExtra("MinValue",opt.getMinValue());
			intent.putExtra("StepValue",opt.getStep());
			intent.putExtra("CurrentValue",opt.getCurValue());
			intent.putExtra("ResultValue",opt.getResValue());
			startActivityForResult(intent, opt.getRequestCode());
		}
		/**
		 * Stores the chosen day at 00:00:00 local time as the start bound.
		 */
		private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() 
		{ 

		//组件DatePicker完成时所要执行的时间处理程序 
		public void onDateSet(
				  DatePicker view, 
				  int myyear, 
				  int monthOfYear, 
				  int dayOfMonth) 
		{ 
			Date thDate = new Date(myyear-1900,monthOfYear,dayOfMonth,0,0,0);
	
            // A dialog inside this activity does not pass through onResume, so the list is
            // refreshed here directly.
            LinsenaUtil.WriteIniLong(ExerciseFilter.this,ExerciseStartDateName, thDate.getTime());

		//刷新显示
			ShowContent();	
		}  
		};
		
		
		/**
		 * Stores the chosen day at 23:59:59 local time, so the bound includes the whole end day.
		 * Picking the same day for start and end therefore covers that day from its first second
		 * to its last.
		 */
		private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() 
		{ 

		//组件DatePicker完成时所要执行的时间处理程序 
		public void onDateSet(
				  DatePicker view, 
				  int myyear, 
				  int monthOfYear, 
				  int dayOfMonth) 
		{ 
			Date thDate = new Date(myyear-1900,monthOfYear,dayOfMonth,23,59,59);
	
            LinsenaUtil.WriteIniLong(ExerciseFilter.this,ExerciseEndDateName, thDate.getTime());

		//刷新显示
			ShowContent();	
		}  
		};
}
