/*
 * Shows one article at a time from a book's material list and splits its text into pages that fit
 * the screen. onCreate loads the list and picks the article with the largest recite time, and the
 * first onResume opens it through Start and Read. Read either rebuilds the pages from break
 * offsets stored with the article, when they were computed at the current text size, or runs
 * PaginateTask to measure the laid-out text view and save new offsets. Horizontal swipes turn
 * pages and save the page index, and pressing and releasing on the same word opens a word lookup.
 * Results from the hardness dialog, the material list and the lookup return through
 * onActivityResult under request codes 0, 1 and 9.
 */
package talnotia.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class Reading extends Activity implements View.OnClickListener {
	/**
	 * Article currently shown, fetched by Read; it is null between Start and Read, and that null
	 * check guards the hardness update and the word lookup.
	 */
	private FullWord readingWord;
	private BookFile data;
	/**
	 * Lets onResume open an article only the first time, so coming back from a child activity
	 * keeps the current article and page.
	 */
	private boolean CreateResume =true;
	private ArrayList <Word> list=null ;
	private int ForeTextColor;
	private int ResourceID=0;
	private int BookID;
	/**
	 * Position in list of the article to open first; onCreate sets it to the item with the largest
	 * recite time, and Read keeps it equal to Mp3Index.
	 */
	private int currentIndex =0;
	/**
	 * Text of each page of the current article, refilled by Read or PaginateTask and read by the
	 * swipe handler.
	 */
	private  ArrayList<String>   mPages;
	private String DB_File;
	/**
	 * Position in list of the article on screen; the previous and next buttons read the entries on
	 * either side of it.
	 */
	private int Mp3Index;
	private ProgressDialog waitDialog;
	private  LinearLayout DisplayPage;
	private RelativeLayout layout;
	
	/**
	 * Raw screen X of the touch down and touch up; their difference decides between a page swipe
	 * and a tap.
	 */
	private int DownX;
	private int UpX;
	/**
	 * Word under the finger at touch down; the lookup opens only if the word under the finger at
	 * touch up is the same.
	 */
	private String downWordName;
	private String upWordName;
	
	private Button PriorBtn;
	private Button NextBtn;
	private ImageButton HardnessBtn;
	private Button RelationWordBtn;
	private TextView tvPrompt;
	private TextView StudySentenceTitle;	
	private TextView mLyricView;
	
	/**
	 * Zero-based page of the current article, restored from the article's key index and saved
	 * after each swipe.
	 */
	private int PageIndex;
	
	/**
	 * Message 10 puts page arg1 of mPages into the text view; with no pages the view is
	 * cleared instead of indexing an empty list.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 10:					
				if (mPages.size()>0)
				    mLyricView.setText(mPages.get(msg.arg1));
				else
					mLyricView.setText("");
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageview);		
		ForeTextColor = LinsenaUtil.GetWhiteColor(this);
		ResourceID=R.drawable.night_button;
		
		// Must run before the listeners below are attached, because it looks up the buttons and
		// mPages.
		this.init();

		Intent intent = this.getIntent();
		Bundle b = intent.getExtras();
		this.BookID = b.getInt("BookID");
		this.DB_File = b.getString("DBName");
		this.data = new BookFile(this.DB_File);
		this.data.SetActiveBook(this.BookID);

		PriorBtn.setOnClickListener(this);
		NextBtn.setOnClickListener(this);
		HardnessBtn.setOnClickListener(this);
		RelationWordBtn.setOnClickListener(this);
		waitDialog = new ProgressDialog(this);
		
		View.OnTouchListener otl = new View.OnTouchListener() {


			public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: { 
				try
				{
					DownX = (int)event.getRawX();
					if (v==mLyricView)
					{
						downWordName= "";
						int downOffset = getOffsetForPosition(mLyricView, event.getX(), event.getY());
				        String downText = ((TextView)v).getText().toString();
						// getOffsetForPosition returns -1 before the view is laid out, so the
						// offset is checked against the text bounds before a word is picked.
						if (downOffset>=0 && downOffset<downText.length())
						{
						   downWordName = BookFile.GetPickWordName(downText, downOffset);
						}
					}
					break; 
				}
				catch (Exception e)
				{					
					break;
				}
	        }	

			case MotionEvent.ACTION_UP:   { 
				try
				{
					upWordName= "";
					UpX = (int)event.getRawX();
					// A leftward move of at least 60 raw pixels turns to the next page unless the
					// last page is shown; e.g. down at 300 and up at 220 gives 80, so page 0
					// becomes page 1.
					if ((DownX-UpX)>=60 && (PageIndex<mPages.size()-1))	       
					{
						PageIndex = PageIndex+1;
						mLyricView.setText(mPages.get(PageIndex));
						// Counter on the relation button is one-based "current/total", e.g. "2/5"
						// for PageIndex 1 of 5 pages.
						RelationWordBtn.setText(String.valueOf(PageIndex+1)+"/"+String.valueOf(mPages.size()));				
						
						// Saves the new page index with the article so Read restores it the next
						// time this article opens.
						data.UpdateSentence(readingWord,0,PageIndex,0,BookFile.javaTimeToDelphiTime(new Date()));
					} 
					else if ((UpX-DownX)>=60 && (PageIndex>0))	       
					{						
						PageIndex = PageIndex-1;
						if (mPages.size()>0)
						    mLyricView.setText(mPages.get(PageIndex));
						
						RelationWordBtn.setText(String.valueOf(PageIndex+1)+"/"+String.valueOf(mPages.size()));						
						data.UpdateSentence(readingWord,0,PageIndex,0,BookFile.javaTimeToDelphiTime(new Date()));
					}
					else
					{
						// Neither swipe applies, so the gesture is a tap: the lookup opens only
						// when the dictionary path exists and down and up land on the same
						// non-empty word.
						if (v==mLyricView)
						{
							File file = new File(Main.DICT_PATH);
							int upOffset = getOffsetForPosition(mLyricView, event.getX(), event.getY());
					        String upText = ((TextView)v).getText().toString();
							if (file.exists() && upOffset>=0 && upOffset<upText.length()){				
							   upWordName = BookFile.GetPickWordName(upText, upOffset);
							   if ((readingWord != null) && (upWordName.equals(downWordName))  && (!upWordName.isEmpty()))	
							   {
								   Intent intentWeb = new Intent(Reading.this,SearchWord.class);		
								   intentWeb.putExtra("WordName",upWordName);	
								   intentWeb.putExtra("DBName",DB_File);	
								   intentWeb.putExtra("TopValue",(int)event.getRawY());	
								   // Request code 9 routes the lookup's answer to the third branch
								   // of onActivityResult.
								   startActivityForResult(intentWeb,9);		
							   }
							}
						}		
					}
					break; 
				}
				catch (Exception e)
				{
					break;
				}
			
			} 
			
				
			}
	        // Consuming every event, including the down, keeps the matching up event coming to
	        // this listener.
	        return true;	
		  }
		  };
		

		  mLyricView.setOnTouchListener(otl);
		  DisplayPage.setOnTouchListener(otl);
		  list = data.InitialMaterial();	
		  			
		   double ReciteTime = 0;
		   // Strict comparison keeps the first of equal recite times; if none is above 0,
		   // currentIndex stays 0.
		   for (int i=0;i<list.size();i++){
		      if (ReciteTime<list.get(i).getReciteTime()){
				 currentIndex = i;
				 ReciteTime = list.get(i).getReciteTime()	;			
			  }
		   }		   
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the hardness dialog: result codes 100 to 102 become abilities 1 to 3 (e.g.
		// 101 gives 2), and 103 gives 4, which opens the material list instead.
		if (requestCode == 0 ) {
			int OperateIndex=resultCode+1-100;

			if (1<= OperateIndex && OperateIndex<=3) {
				if (readingWord != null) {
					readingWord.setAbility(OperateIndex);
					this.data.UpdateWord(readingWord,0,OperateIndex, LinsenaUtil.GetTextSize(this),BookFile.javaTimeToDelphiTime(new Date()));
					tvPrompt.setText(String.valueOf(Mp3Index + 1) + "/" + String.valueOf(list.size())+GetHardness(readingWord));
				}
			}
				
			if (OperateIndex == 4) {
			    Intent intent=new Intent();
				intent.setClass(this,MaterialList.class);
				intent.putExtra("BookID",this.BookID);
				intent.putExtra("DBName",this.DB_File);
				intent.putExtra("Title", "文章列表");
				startActivityForResult(intent,1);
			}
			
		}
		
		// Request 1 is the material list: any result other than RESULT_OK is taken as the chosen
		// article's ID, and the reloaded list is searched for it, falling back to index 0.
		if (requestCode == 1 ) {			
			if (resultCode != RESULT_OK){
		 	  int Index = 0;
		 	  this.list = this.data.InitialMaterial();
		 	  for (int i=0;i<this.list.size();i++){
		 		if (resultCode == list.get(i).getID()){
		 			Index = i;
		 			break;		 			
		 		}
		 	  }				
				Start(Index);
			}
		}		
		
		// Request 9 is the lookup: result 9 opens the single-word search with the last tapped
		// word, and result 10 opens the search display while an article is open.
		if (requestCode == 9) {
			if (resultCode == 9 ) {
				Intent intentSearchOneWord = new Intent(this, SearchOneWord.class);
				intentSearchOneWord.putExtra("WordName",upWordName);				
				startActivityForResult(intentSearchOneWord,9);
			}
			
			if (resultCode == 10 ) {
				if (this.readingWord != null){
					Intent intentSearchWord = new Intent(this, ShowSearchWord.class);
					intentSearchWord.putExtra("DBName",this.DB_File);
					startActivity(intentSearchWord);
				}
			}			
		}		
	}

	
	/**
	 * Maps a point in view coordinates to a character offset by finding the line from y and then
	 * the offset along that line from x; -1 while the view has no layout.
	 */
	public int getOffsetForPosition(TextView textView, float x, float y) {
		if (textView.getLayout() == null) {
			return -1;
		}
		final int line = getLineAtCoordinate(textView, y);
		return getOffsetAtCoordinate(textView, line, x);
	}

	/**
	 * Subtracts the left padding, clamps into the text area and adds the horizontal scroll, so a
	 * touch on the padding snaps to the nearest edge character.
	 */
	private float convertToLocalHorizontalCoordinate(TextView textView, float x) {
		x -= textView.getTotalPaddingLeft();
		x = Math.max(0.0f, x);
		x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1, x);
		x += textView.getScrollX();
		return x;
	}

	private int getOffsetAtCoordinate(TextView textView, int line, float x) {
		x = convertToLocalHorizontalCoordinate(textView, x);
		return textView.getLayout().getOffsetForHorizontal(line, x);
	}

	/**
	 * Same clamping for y; e.g. with top padding 10, y 5 becomes 0 and picks the first line.
	 */
	private int getLineAtCoordinate(TextView textView, float y) {
		y -= textView.getTotalPaddingTop();
		y = Math.max(0.0f, y);
		y = Math.min(textView.getHeight() - textView.getTotalPaddingBottom() - 1, y);
		y += textView.getScrollY();
		return textView.getLayout().getLineForVertical((int) y);
	}


	/**
	 * Clears the text, the prompt and readingWord and disables both navigation buttons; Read
	 * enables them again according to the new position.
	 */
	private void Start(int Index) {
		PriorBtn.setEnabled(false);
		NextBtn.setEnabled(false);
		mLyricView.setText("");
		tvPrompt.setText("");
		this.readingWord = null;
		Read(Index);
	}
	
	@Override
     public void onClick(View v) {
		// Read ignores indexes outside the list, so pressing past either end does nothing.
		if (v == PriorBtn)
		{
			Read(this.Mp3Index -1);
		}

		if (v == NextBtn)
		{
			Read(this.Mp3Index+1);
		}


		if (v ==HardnessBtn) {
			Intent intent=new Intent(this, MainTopRightDialog.class);
			intent.putExtra("OperateType","Hardness");
			// Request code 0 sends the chosen hardness back through onActivityResult.
			startActivityForResult(intent,0);
		}
	}


	/**
	 * Maps ability 1 to 3 to a bracketed label appended to the prompt; any other ability gives an
	 * empty string.
	 */
	private String GetHardness(Word word) {
		String sHardness;
		switch (word.getAbility()){
	 	  case 1:
	 		sHardness ="(容易)";
	 		break;
	 	  case 2:
	 		sHardness ="(中等)";
	 		break;
	 	  case 3:
	 		sHardness ="(困难)";
	 		break;
	 	  default:
	 		 sHardness="";
	 	}

		return sHardness;
	}

    /**
     * Parses comma-separated integers; null or empty input yields the single entry 0, and a
     * non-numeric entry makes Integer.valueOf throw NumberFormatException.
     */
    public int[]  getPages(String PageInfo)
	{
		int[] page;
		if (PageInfo==null || PageInfo.isEmpty()){
		     page = new int[1];
			 page[0]=0;
		}
        else 
		{
			String[] sPage = PageInfo.split(",");
			page = new int[sPage.length];
			for (int i=0;i<sPage.length;i++) 
				page[i] =Integer.valueOf(sPage[i]);
	  	}
	
	    return page;
	}
	
	public int[] getPage(TextView textView){
		int count = textView.getLineCount();
	    int pCount = getPageLineCount(textView);
	    if (pCount!=0){
			int pageNum = (count+pCount-1)/pCount;
			int[] page = new int[pageNum];
			for(int i=0;i<pageNum;i++){
				if (i!=(pageNum-1)) 
					page[i] = textView.getLayout().getLineEnd((i+1)*pCount-1);
				else 
					page[i] = textView.getLayout().getLineEnd(count-1);
			}
			return page;
	    }
		else{
			int[] page = new int[1];
			page[0] = 0;
			return page;
		}
   }
	
    /**
     * Lines that fit: the height less top padding, minus the first line, divided by the second
     * line's height, plus one; e.g. 500, 40 and 30 give 460/30+1 = 16. It is 0 when the second
     * line measures 0.
     */
    private int getPageLineCount(TextView view){
		int h = view.getBottom()-view.getTop()- view.getPaddingTop();
		int firstH = getLineHeight(0,view);
		int otherH = getLineHeight(1,view);
		int count = 0;
		if (otherH != 0) count = (h-firstH)/otherH+1;
		return count;
    }

	private int getLineHeight(int line, TextView view)
	{
	       Rect rect = new Rect();
	       view.getLineBounds(line, rect);
	       return rect.bottom-rect.top;
	}

	 /**
	  * Out-of-range indexes are ignored; otherwise both index fields move to Index and the full
	  * article is fetched before its page is restored.
	  */
	 private void Read(int Index)
	{
		if (0 <= Index && Index < list.size())
		{
			int FontSize;		
			String PageInfo;
			this.Mp3Index = Index;					
			this.currentIndex = this.Mp3Index;
			this.readingWord=this.data.FetchWord(list.get(this.Mp3Index));
			PageIndex=this.readingWord.getKeyIndex();		
			mLyricView.setText(LinsenaUtil.Trim(this.readingWord.getSentence()));
			FontSize=this.readingWord.getReciteNumber();
			// The translation field holds "#"-separated page end offsets, and the recite number
			// holds the text size they were measured at.
			PageInfo = this.readingWord.getWordTrans();
			// Reuse the stored page breaks only if they were computed for the current text size
		    if (FontSize==LinsenaUtil.GetTextSize(this) && PageInfo != null && !PageInfo.isEmpty()){	
		   
		    	mPages.clear();
		    	// E.g. "120#250#300" gives pages [0,120), [120,250) and [250,300) of the article
		    	// text.
		    	String[] sPages = PageInfo.split("#");
		        int[] page = new int[sPages.length];
	            for (int i=0;i<sPages.length;i++) 
	            	page[i] =Integer.valueOf(sPages[i]);
	            
	            String sPage;
	            for (int i=0;i<page.length;i++){				
				    if (i==page.length){
						sPage = LinsenaUtil.Trim(this.readingWord.getSentence().substring(page[i-1]));
				    }
					else if (i==0){
		 			   sPage = LinsenaUtil.Trim(this.readingWord.getSentence().substring(0,page[0]));
					    		 	
				    }
		 		    else{
		 			   sPage = LinsenaUtil.Trim(this.readingWord.getSentence().substring(page[i-1],page[i]));	
		 		    }
					
				    mPages.add(sPage); 
	  	        }	

	            if (this.mPages.size()>0) 
				{
				     // A stored page index outside the rebuilt pages falls back to page 0.
				     if (PageIndex<0 || PageIndex>=this.mPages.size())
					 {
						  PageIndex=0;
	     			      String PageContent = LinsenaUtil.Trim(this.mPages.get(PageIndex));
						  mLyricView.setText(PageContent);
					 }
					 else
					 {	 
						  String PageContent = LinsenaUtil.Trim(this.mPages.get(PageIndex));
						  mLyricView.setText(PageContent);
					 }						 
				    RelationWordBtn.setText(String.valueOf(PageIndex+1)+"/"+String.valueOf(this.mPages.size()));
				}
				else
				{
					// With no pages the whole text is shown and the counter reads "1/1".
					PageIndex=0;
					mLyricView.setText(LinsenaUtil.Trim(this.readingWord.getSentence()));
					RelationWordBtn.setText(String.valueOf(PageIndex+1)+"/1");
				}						
		    }
	        else 
			{
			    // Offsets are missing or were measured at another text size, so the article is
			    // measured again.
			    PaginateTask paginateTask = new PaginateTask(); 
				paginateTask.execute();   
	     	}

	    	// Stores the ability, the current text size and the current time for this article each
	    	// time it is opened.
	    	this.data.UpdateWord(this.readingWord,0,this.readingWord.getAbility(), LinsenaUtil.GetTextSize(this),BookFile.javaTimeToDelphiTime(new Date()));
		    tvPrompt.setText(String.valueOf(this.Mp3Index+1)+"/"+String.valueOf(this.list.size())+GetHardness(readingWord));	
			// Previous is disabled on the first article and Next on the last.
			PriorBtn.setEnabled(this.Mp3Index!= 0);
		    NextBtn.setEnabled(this.Mp3Index != (this.list.size()-1));
		}
	}



	/**
	 * onPreExecute puts the full text in the view and shows the wait dialog; the background step
	 * only sleeps 60 ms; onPostExecute then measures the view's layout on the UI thread, builds
	 * mPages and saves the offsets.
	 */
	private class PaginateTask extends AsyncTask<Void, Integer, Object> {
		 protected void onPreExecute() {
	        mLyricView.setText(LinsenaUtil.Trim(readingWord.getSentence()));
	        waitDialog.setTitle("初始化");
		    waitDialog.show();
				
		    mPages.clear();
	     }
		
		@Override
			protected Object doInBackground(Void... args) {
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	        return null;
	     }

		@Override
			protected void onPostExecute(Object progress) {
			 int[] page = getPage(mLyricView);
		     String sPageInfo="";
			 String sPage;
	         for (int i=0;i<page.length;i++){
				  // Each offset is prefixed with "#", and substring(1) drops the first one before
				  // saving; e.g. offsets 120 and 250 give "#120#250", saved as "120#250".
				  sPageInfo = sPageInfo+"#"+String.valueOf(page[i]);	
				  if (i==page.length){
		  		    sPage = readingWord.getSentence().substring(page[i-1]);
				  }
				  else if (i==0){
		  			sPage = readingWord.getSentence().substring(0,page[0]);			    		 	
				  }
				  else{
		  			sPage = readingWord.getSentence().substring(page[i-1],page[i]);				
		  		  }
				  mPages.add(sPage); 	
	  	      }

			 waitDialog.dismiss();   
	         // Saving the text size with the offsets lets Read reuse them only at that size.
	         readingWord.setReciteNumber(LinsenaUtil.GetTextSize(Reading.this));
			 data.UpdateReadingInfo(readingWord,sPageInfo.substring(1),readingWord.getReciteNumber());
	         // Pages are stored untrimmed here and trimmed only when shown.
	         if (mPages.size()>0) 
	         {
			     if (PageIndex<0 || PageIndex>=mPages.size())
				 {
					  PageIndex=0;
	     			  String PageContent = LinsenaUtil.Trim(mPages.get(PageIndex));
					  mLyricView.setText(PageContent);
				 }
				 else
				 {	 
					  String PageContent = LinsenaUtil.Trim(mPages.get(PageIndex));
					  mLyricView.setText(PageContent);
				 }						 
				 RelationWordBtn.setText(String.valueOf(PageIndex+1)+"/"+String.valueOf(mPages.size()));
			}
		}
	}

	
	
	
	@Override
     protected void onResume() {
		super.onResume();		
		// Selects the book on every resume, since child activities may open other books in the
		// same database.
		this.data.SetActiveBook(this.BookID);
		if (CreateResume)
		{
		  Start(currentIndex);
		  CreateResume=false;
		}
	}
	
    /**
     * Looks up the views, sets the button labels, colours and backgrounds, gives each of the three
     * bottom buttons a third of the screen width and creates mPages; it needs setContentView to
     * have run first.
     */
    private void init(){		 
		RelationWordBtn = (Button) findViewById(R.id.btnNextoneSentence);
		PriorBtn = (Button) findViewById(R.id.btnTransSentence);
		NextBtn = (Button) findViewById(R.id.btnKnowedSentence);		
		HardnessBtn = (ImageButton) findViewById(R.id.right_btn2);
		StudySentenceTitle=(TextView)findViewById(R.id.StudySentenceTitle);
		tvPrompt=(TextView)findViewById(R.id.SentencePrompt);
		layout =(RelativeLayout)findViewById(R.id.All2);		
		
		RelationWordBtn.setText("显示关联");
		PriorBtn.setText("上一篇");
		NextBtn.setText("下一篇");
		StudySentenceTitle.setText("读文章");		
        int screenWidth = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		RelationWordBtn.setWidth(screenWidth/3);
        PriorBtn.setWidth(screenWidth/3);
		NextBtn.setWidth(screenWidth/3);

	    mLyricView=(TextView) findViewById(R.id.infoSentence);
		RelationWordBtn.setBackgroundResource(ResourceID);
		PriorBtn.setBackgroundResource(ResourceID);
		NextBtn.setBackgroundResource(ResourceID);

		RelationWordBtn.setTextColor(ForeTextColor);
		PriorBtn.setTextColor(ForeTextColor);
		NextBtn.setTextColor(ForeTextColor);
		DisplayPage=(LinearLayout)findViewById(R.id.DisplayPage);

		mPages = new ArrayList<String>();
		// Background image is chosen from Constant.BackgroundImage by the saved index.
		layout.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
		mLyricView.setTextColor(Color.BLACK);
		mLyricView.setTextSize(LinsenaUtil.GetTextSize(this));		
    }
}
