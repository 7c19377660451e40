/*
 * Lists the exercise items a book's BookFile returns for the current start and end time. From the
 * list the user can start practising, browse a single question, open the filter screen, or choose
 * the group size and order. onResume reloads the list, so changes made in ExerciseFilter appear
 * when the user returns. Group size and recite type come back through onActivityResult and are
 * written both to the active book and to the database.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;
import talnotia.model.Word;

public class ExerciseList extends Activity implements  View.OnClickListener{
	
	 TextView tvTitle;
	 ListView lvQuestions;
	 private String title;
	 private BookFile data;
	 /**
	  * Stays null until the first ShowMaterial in onResume, which runs before any click can reach
	  * onClick.
	  */
	 private  ArrayList<Word> list=null;
	 public static final int SHOW_MATERIAL_LIST=4;
		
	 public static final int HARDNESS_UNDEFINED=0;
	 public static final int HARDNESS_EASY=1;
	 public static final int HARDNESS_MIDDLE=2;
	 public static final int HARDNESS_HARD=3;
	 
	 
	private int BookID;
	private String DB_File;
	
	
	private TextView ItemCount;
	// 得到Button对象
	Button filterBtn;
	Button ConfigDBHelp;
	Button holderBtn;
	
	ImageButton rightTopBtn;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localdb);
		 //获取到Intent对象
		Intent intent  = getIntent();
		//获取到传送过来的Bundle对象
		Bundle b  = intent.getExtras();
		// Needs the extras BookID, DBName and Title. BookID and DBName are passed on to Exercise
		// and ExerciseFilter.
		BookID=b.getInt("BookID");
		DB_File=b.getString("DBName");	
		title=b.getString("Title");
		data = new BookFile(DB_File);
		
		filterBtn = (Button) findViewById(R.id.DownloadNewDB);
		filterBtn.setText("筛选");
		
		ConfigDBHelp = (Button) findViewById(R.id.ConfigDBHelp);
		ConfigDBHelp.setText("做题");
		
		holderBtn = (Button) findViewById(R.id.DownloadHolder);
		holderBtn.setText("每组题数");
		
		ItemCount=(TextView)findViewById(R.id.ItemCount);
		ItemCount.setVisibility(View.VISIBLE);
		
		rightTopBtn=(ImageButton)findViewById(R.id.right_btn7);
		
		rightTopBtn.setOnClickListener(this);
		filterBtn.setOnClickListener(this);
		holderBtn.setOnClickListener(this);
		ConfigDBHelp.setOnClickListener(this);

		// The three bottom buttons each take a third of the screen width; for example, 1080 pixels
		// gives 360 pixels each.
		int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels; 
		
		filterBtn.setWidth(screenWidth/3);
		ConfigDBHelp.setWidth(screenWidth/3);
		holderBtn.setWidth(screenWidth/3);
		
		SetButtonResource();
		// 读取ListView对象
		
		 tvTitle=(TextView)findViewById( R.id.dbMaintainTitle);
		 tvTitle.setText(title);
		lvQuestions = (ListView) findViewById(R.id.lvPerson);
		
		lvQuestions.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this))); 
		lvQuestions.setDividerHeight(1);
		lvQuestions.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]); 
		
		/*
		 * 构造一个点击列表项目响应动作
		 */
		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

			// Opens Exercise in browse mode at the tapped row's position.
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(ExerciseList.this,Exercise.class);
				intent.putExtra("BookID", BookID);
				intent.putExtra("DBName", DB_File);
				intent.putExtra("BrowseQuestion",true);
				intent.putExtra("QuestionIndex", position);
				ExerciseList.this.startActivity(intent);
			}

			

		};

		
		lvQuestions.setOnItemClickListener(itemListener);
		
		
	
	}
    /**
     * Gives all three bottom buttons the night_button background and the configured white text
     * colour.
     */
    @SuppressWarnings("deprecation")
	private void SetButtonResource()
    {
   	    int ForeTextColor=LinsenaUtil.GetWhiteColor(this);
    	int ResourceID=R.drawable.night_button;
      
    	filterBtn.setBackgroundResource(ResourceID);
    	ConfigDBHelp.setBackgroundResource(ResourceID);
    	holderBtn.setBackgroundResource(ResourceID);
	
    	filterBtn.setTextColor(ForeTextColor);
    	ConfigDBHelp.setTextColor(ForeTextColor);
    	holderBtn.setTextColor(ForeTextColor);
    }
	
		
	private void ShowMaterial()
	{
		 // The result size sets the count label and decides whether the practice button does
		 // anything.
		 list=data.InitialExerciseMaterial(LinsenaUtil.GetExerciseStartTime(this),LinsenaUtil.GetExerciseEndTime(this));
			
			WordListAdapter2  adapter=new WordListAdapter2 (ExerciseList.this, R.layout.exercise_list_item, list);
			adapter.setForeColor(Color.BLACK);
			adapter.setBackColor(LinsenaUtil.GetWhiteColor(this));
	        lvQuestions.setAdapter(adapter);
	        
	        // Reports RESULT_CANCELED to whatever started this activity.
	        setResult(RESULT_CANCELED);
	        ItemCount.setText(String.valueOf(list.size()));
		
	}
	/**
	 * resultCode carries the chosen value. For request 0 it is offset by 100, so 102 gives recite
	 * type 2, and anything outside 100 to 104 is ignored. Request 10 from ExerciseFilter has no
	 * branch here, because onResume reloads the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode==0)
		{
			int iResultCode=resultCode-100;
			if(iResultCode>=0&&iResultCode<=4)			
			{
				this.data.GetActiveBook().setReciteType(iResultCode);
				this.data.UpdateBook("ReciteType", iResultCode, this.data.GetActiveBook());
			}
		}
			
		if(requestCode==1)
		{
			this.data.UpdateBook("GroupWordCount", resultCode, this.data.GetActiveBook());
			this.data.GetActiveBook().setGroupWordCount(resultCode);
		}
			
	

	}

	/**
	 * Each branch compares v with one view, so at most one branch runs per click.
	 */
	@Override
	public void onClick(View v) {
		
		if(v==rightTopBtn)
		{
			Intent intent = new Intent(this, MainTopRightDialog.class);
		    intent.putExtra("OperateType","ExerciseOrder");
		    startActivityForResult(intent,0);
		}
		
		   if(v==ConfigDBHelp)
		    {
			   // Practice starts only when the current filter returns at least one item.
			   if(list.size()>0)
			   {
			 
		    	Intent intent = new Intent(this,Exercise.class);
		    	intent.putExtra("BookID", BookID);
				intent.putExtra("DBName", DB_File);
				intent.putExtra("BrowseQuestion",false);
				ExerciseList.this.startActivity(intent);
			   }
		    }
     
		   
		
		   if(v==holderBtn)
		    {
		    	// The group size can be chosen from 10 to 50 in steps of 5, starting at the active
		    	// book's current value.
		    	Intent intent = new Intent(this,ChooseValue.class);	
				intent.putExtra("MaxValue", 50);
				intent.putExtra("MinValue", 10);
				intent.putExtra("StepValue", 5);
				intent.putExtra("CurrentValue", ""+this.data.GetActiveBook().getGroupWordCount());
				intent.putExtra("ResultValue", this.data.GetActiveBook().getGroupWordCount());
			
				startActivityForResult(intent,1);
		    }

	
		if(v==filterBtn)
	    {
	    	Intent intent = new Intent(this,ExerciseFilter.class);
	    	intent.putExtra("BookID", BookID);
			intent.putExtra("DBName", DB_File);
		 
			//打开选择集合窗口
	    	startActivityForResult(intent,10);
	    }
	
	

	}
	@Override
	protected void onResume() {
		ShowMaterial();
		super.onResume();
	}
		
}
