/*
 * Runs one study session over the word book whose database path arrives as the "DBName" extra.
 * Each new word is pulled from BookFile and its extra info loaded, then the word is spoken, the
 * display flags are chosen and the view is drawn, in that order. The buttons advance, mark the
 * word as known, or toggle which parts show, and the menu's results return through
 * onActivityResult. Parts that should stay hidden are recolored with BackGroundColor rather than
 * removed. A press and release on the same word in the info text opens SearchWord with request
 * code 9.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

public class studyWord extends Activity implements View.OnClickListener{
   
	//记忆单词背景布局
	private LinearLayout layout;
	private RelativeLayout layout2;
	private TextView info;
	private TextView spelling;
	private TextView Symbol;
	private TextView LeftBrace;//左括号
	private TextView RightBrace;//右括号
	private TextView Ability;
	private Button  switchtrans;
	private Button nextone;
	private Button knowthis;
	private ImageButton MenuBtn;
	private int BackGroundColor;
	/**
	 * Set from LinsenaUtil.GetWhiteColor in onCreate and applied only to the three bottom buttons.
	 */
	private int ForeTextColor;
	
	/**
	 * Path of the active book database; also forwarded to SearchWord so the lookup uses the same
	 * book.
	 */
	private String DB_File; //数据库文件
	
	/**
	 * Current word; null means the book has no next word, and UpdateView then shows the completion
	 * message.
	 */
	private FullWord TheWord = null;
	/**
	 * Must be assigned before initWidgets runs, because initWidgets uses it as the background of
	 * all three buttons.
	 */
	private int ResourceID = 0 ;
	private BookFile data;
	private AudioManager audio; 

	boolean isLongClickModule=false; 
	boolean isLongClicking=false;
    /**
     * Word under the finger at ACTION_UP; kept after the gesture because the request-9 results in
     * onActivityResult reuse it.
     */
    private String upWordName;
    /**
     * Word under the finger at ACTION_DOWN, reset to "" at the start of each press.
     */
    private String downWordName;

    
    public static final int Addition=4;
    public static final String TEMP_FILE_NAME="linsena.zip";
    /**
     * Name of the file under Main.DB_PATH that receives each word's exported sound before it is
     * played.
     */
    public static final String SOUND_FILE_NAME="linsena.wav";
    public final String SOUND_PATH="Mp3";

    /**
     * One player reused for every word; created in initWidgets and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studyword);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		Intent i = getIntent();
		//获得数据库名
		DB_File=i.getExtras().getString("DBName");
		// data.Initial() must run before initWidgets, which already calls nextWord on it.
		data= new BookFile(DB_File);
		ForeTextColor=LinsenaUtil.GetWhiteColor(this);
		ResourceID=R.drawable.night_button;
        data.Initial();
        initWidgets();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	private void initWidgets(){
		
		// Binds and styles the views, installs the touch lookup, then loads and shows the first
		// word.
		mMediaPlayer = new MediaPlayer ();
		knowthis = (Button) findViewById(R.id.btnKnowed);
		knowthis.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.ReciteWord); //背景框布局
        layout.setOnClickListener(this);
		info = (TextView) findViewById(R.id.info);//背单词界面显示信息
		
		switchtrans = (Button) findViewById(R.id.btnTrans);
		switchtrans.setOnClickListener(this);
		nextone = (Button) findViewById(R.id.btnNextone);
		nextone.setOnClickListener(this);
		MenuBtn=(ImageButton) findViewById(R.id.right_btn); //菜单按钮
		MenuBtn.setOnClickListener(this);
		spelling=(TextView) findViewById(R.id.spelling);
		LeftBrace=(TextView) findViewById(R.id.LeftBrace);
		RightBrace=(TextView) findViewById(R.id.RightBrace);
		Symbol=(TextView) findViewById(R.id.WordSymbol);//背单词界面的音标
		spelling.setOnClickListener(this);
		LeftBrace.setOnClickListener(this);
		RightBrace.setOnClickListener(this);
		Symbol.setOnClickListener(this);
		
		// 读入字体,并设置到音标控件
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/phonetic.ttf");
		Symbol.setTypeface(tf);	
		Ability=(TextView) findViewById(R.id.cbSound);
		//设置文字颜色
	    info.setTextColor(Color.BLACK);
	    spelling.setTextColor(Color.BLACK);
	    LeftBrace.setTextColor(Color.BLACK);
	    RightBrace.setTextColor(Color.BLACK);
	    
		info.setTextSize(LinsenaUtil.GetTextSize(this));
		// The spelling and both braces are four sizes larger than the base text size from
		// settings.
		spelling.setTextSize(LinsenaUtil.GetTextSize(this)+4);
		LeftBrace.setTextSize(LinsenaUtil.GetTextSize(this)+4);
		RightBrace.setTextSize(LinsenaUtil.GetTextSize(this)+4);
		Symbol.setTextSize(LinsenaUtil.GetTextSize(this));
		
		//设置背景图片
		layout2=(RelativeLayout) findViewById(R.id.All1);
		// The background image is picked from Constant.BackgroundImage by an index taken from
		// settings.
		layout2.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
	    int mScreenWidth=getApplicationContext().getResources().getDisplayMetrics().widthPixels;

	    
	    // Each button gets a third of the screen width by integer division, e.g. 1080 px gives 360
	    // each, while 1081 px also gives 360 and leaves 1 px over.
	    knowthis.setWidth(mScreenWidth/3);
	    switchtrans.setWidth(mScreenWidth/3);
	    nextone.setWidth(mScreenWidth/3);
	    
	    knowthis.setBackgroundResource(ResourceID);
	    switchtrans.setBackgroundResource(ResourceID);
	    nextone.setBackgroundResource(ResourceID);
		
	    knowthis.setTextColor(ForeTextColor);
	    switchtrans.setTextColor(ForeTextColor);
	    nextone.setTextColor(ForeTextColor);
	    
	    Ability.setTextColor(LinsenaUtil.GetWhiteColor(this));
	    
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 
		 		// Returning true below claims the gesture at ACTION_DOWN; without it the matching
		 		// ACTION_UP would not reach this listener.
		 		switch(event.getAction())
		 		{
		 			case MotionEvent.ACTION_DOWN:
		 			{
		 				try
		 				{
		 					downWordName="";
		 					
		 					// Yields -1 while info has no text layout yet; the range check below
		 					// then skips the lookup.
		 					int downposition=getOffsetForPosition(info, event.getX(), event.getY());

		 					// Rebuilt with FetchContent, the same text UpdateView put into info,
		 					// so the offset indexes the visible string.
		 					String Reciteinfo=FetchContent();
		 					
		 					//对position的处理
				                 if(downposition>=0 && downposition<Reciteinfo.length()){
				                	  downWordName=BookFile.GetPickWordName(Reciteinfo, downposition);
				                 }	 
				                 
		 				}
		 				catch(Exception ex){ex.printStackTrace();}
		 						         				
		 				break;
		 			}
		 			case MotionEvent.ACTION_UP:
		 			{
		 				try
		 				{
		 					upWordName="";
		 					File file=new File(Main.DICT_PATH);//判断文件是否存在
		 						// The lookup only runs when the dictionary file at Main.DICT_PATH
		 						// exists.
		 						int upposition=getOffsetForPosition(info, event.getX(), event.getY());
		 						String Reciteinfo=FetchContent();
				                 if(file.exists()&&upposition>=0 && upposition<Reciteinfo.length()){
				                	 upWordName=BookFile.GetPickWordName(Reciteinfo, upposition);

				                	 //如果在按住第一个和最后一个为统一单词的情况
				                	 if(upWordName.equals(downWordName) && !upWordName.equals("")){
				                       Intent ii=new Intent(studyWord.this,SearchWord.class);
				               		   ii.putExtra("WordName",upWordName);
				               		   ii.putExtra("DBName",DB_File);
				               		   // The raw screen Y of the release is passed on as TopValue.
				               		   ii.putExtra("TopValue",(int)event.getRawY());
				                 	   startActivityForResult(ii,9 );
				                	 }
				                 }
						}catch(Exception ex){ex.printStackTrace();}
                         
		 				break;
		 			}
		 			
		 		}
		 		return true;
			}
		};

		info.setOnTouchListener(touchListener);

		// The first word is loaded here, at the end of setup, so every view it fills is already
		// bound.
		TheWord = data.nextWord();
		data.FetchWordOtherInfo(TheWord);
		
		if (TheWord != null) {
			TheWord.setShowTranslation(LinsenaUtil.IsShowTranslationMode(this));
		}

		// 播放单词读音
		RealSpeak();
		DecideShowType();
		UpdateView();
		
	}
	
    	/**
    	 * Follows TextView's own hit test: y picks the line, then x picks the character offset
    	 * within that line; returns -1 when no layout exists.
    	 */
    	public int getOffsetForPosition(TextView textView, float x, float y) {
	    	int returnResult=-1;
		    if (textView.getLayout()==null) {
	    		returnResult=-1;
		    }
		         
		    else{
		    	int line=getLineAtCoordinate(textView, y);
		    	returnResult=getOffsetAtCoordinate(textView, line, x);}
		    return returnResult;
	    }
	
	
	
	    /**
	     * Builds the info text. With a non-empty book translation (getHashCode) and TransType 2
	     * you get e.g. "n. fruit\n【字典】apple n."; TransType 1 or an empty book translation gives
	     * only the dictionary entry; any other type gives the book text alone. Unless the recite
	     * type maps to SHOW_Trans, the mnemonic and example sentence are appended.
	     */
	    private String FetchContent()
	    {
	    	
	    	String Reciteinfo="";
	        if(TheWord!=null){
	        	Reciteinfo=TheWord.getHashCode();
	        	
        		if(TheWord.getHashCode()!=null&&!TheWord.getHashCode().isEmpty()&&data.GetActiveBook().getTransType() != 1){
        			
               		if (data.GetActiveBook().getTransType() == 2){
               			Reciteinfo=TheWord.getHashCode() + "\n【字典】" + TheWord.getWordTrans();
               		}
        	    }
        	    else
        	    	Reciteinfo="【字典】" + TheWord.getWordTrans();
        	    
        	    
        		if(data.GetActiveBook().getReciteType() + BookFile.SHOW_BASE != BookFile.SHOW_Trans){
        			
        		    if(TheWord.getAids() != null && TheWord.getAids().length()>0){
            				Reciteinfo=Reciteinfo + "\n【助记】" + TheWord.getAids();
            			} 
        		    // The sentence is appended only when both sentence and translation exist, and
        		    // the translation only while the word's showTranslation flag is on.
        		    if(TheWord.getSentence() != null && TheWord.getTranslation()!=null){
     	    			Reciteinfo = Reciteinfo + "\n【例句】" + TheWord.getSentence().trim();
     	    			// 显示译文，并且当前应该是显示译文
     	    			if(TheWord.isShowTranslation()){
     	    				Reciteinfo = Reciteinfo + '\n' + TheWord.getTranslation().trim();
     	    			}
     	    		}
        		}  
	    		
	    	}
	        return Reciteinfo;
	    }

	/**
	 * Turns a view-relative x into layout space, then asks the layout for the nearest offset on
	 * the given line.
	 */
	private int getOffsetAtCoordinate(TextView textView, int line, float x) {
		x = convertToLocalHorizontalCoordinate(textView, x);
		return textView.getLayout().getOffsetForHorizontal(line, x);
	}

	private float convertToLocalHorizontalCoordinate(TextView textView, float x) {
		// Example: with 10 px left padding a touch at x=5 becomes -5 and is clamped to 0, the
		// line's first column; the scroll offset is added last.
		x -= textView.getTotalPaddingLeft();
		// Clamp the position to inside of the view.
		x = Math.max(0.0f, x);
		x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1, x);
		x += textView.getScrollX();
		return x;
	}

	/**
	 * Same clamping vertically, from the top padding to height minus bottom padding minus 1, then
	 * scroll, and the layout maps the result to a line index.
	 */
	private int getLineAtCoordinate(TextView textView, float y) {
		y -= textView.getTotalPaddingTop();
		y = Math.max(0.0f, y);
		y = Math.min(textView.getHeight() - textView.getTotalPaddingBottom() - 1, y);
		y = y + textView.getScrollY();
		return textView.getLayout().getLineForVertical((int) y);
	}
	
	/**
	 * Set per word by DecideShowType, flipped by the switch button, and read by UpdateView to
	 * choose black or BackGroundColor.
	 */
	private boolean bShowWord;
	private boolean bShowTrans;
	private void DecideShowType(){
		
	    // The stored recite type is shifted by SHOW_BASE to match the case constants; Recite_Sound
	    // shows everything, and an unmatched type keeps the previous flags.
	    int ReciteType=data.GetActiveBook().getReciteType()+BookFile.SHOW_BASE;
	    switch(ReciteType){
	      
	    case BookFile.SHOW_ALL:
	    {
	    	bShowWord=true;
	    	bShowTrans=true;
	    	break;
	    }
	    	case BookFile.SHOW_Word:
	    	{
	    		bShowWord=true;
	    		bShowTrans=false;
	    		break;
	    	}
	    	case BookFile.SHOW_Trans:
	    	{
	    		bShowWord=false;
	    		bShowTrans=true;
	    		break;
	    	}
	    	case BookFile.SHOW_None:
	    	{
	    		bShowWord=false;
	    		bShowTrans=false;
	    		break;
	    	}
	    	case BookFile.Recite_Sound:
	    	{
	    		bShowWord=true;
	    		bShowTrans=true;
	    		break;
	    	}
	    }
	}
	
	/**
	 * Dispatches on resultCode, mostly from the menu dialog started with request 0; only the last
	 * block also checks requestCode.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == BookFile.STORE_SENTENCE && TheWord != null 
			&& TheWord.getSentence() != null && !TheWord.getSentence().isEmpty()
			&& TheWord.getTranslation() != null && !TheWord.getTranslation().isEmpty()) {
	       // 收藏例句，生词本不存在时先创建
			  File file=new File(Main.DB_PATH + Main.NoteBookFileName);
			  // The notebook database is created on first use before the sentence is appended to
			  // it.
			  if(!file.exists()){
				  BookFile.CreateNoteBook(this);
			  }
			  BookFile NoteBookData=new BookFile(Main.DB_PATH + Main.NoteBookFileName);
			  NoteBookData.AppendSentenceToReadingWordDB(Constant.SentenceNoteBookID, TheWord.getSentence(), TheWord.getTranslation(), "");
			  LinsenaUtil.DisplayToastLong(this, "收藏句子成功！");
		}
		
		if (resultCode == BookFile.WORD_INFO && TheWord != null){
			Intent i = new Intent(this, WordInfo.class);
			i.putExtra("WordName", TheWord.getWordName());
			i.putExtra("BookTrans", TheWord.getHashCode());
			i.putExtra("WordID", TheWord.getWordID());
			startActivity(i);
		}

		if (resultCode == BookFile.ShowAllExample && TheWord != null) {
			Intent i = new Intent(this, WordExample.class);
			i.putExtra("WordName", TheWord.getWordName());
			i.putExtra("WordID", TheWord.getWordID());
			i.putExtra("BookTrans", TheWord.getHashCode());
			startActivity(i);

		}
 
		// Marks the word as acquainted, then advances exactly as the known button does.
		if (resultCode == BookFile.AcquaintedWord && TheWord != null) {
			this.data.AcquaintedOneWord(TheWord);
		    TheWord = this.data.nextWord();
			this.data.FetchWordOtherInfo(TheWord);

			 if(TheWord!=null){
				 TheWord.setShowTranslation(LinsenaUtil.IsShowTranslationMode(this));
			 }
			 
	    	RealSpeak();
			DecideShowType();
			UpdateView();
			
		}
		
        // Results from SearchWord reuse upWordName from the last tap; result 9 restarts a search
        // with the same code, so its answer comes back here again.
        if(requestCode==9)
        {
         //搜索单词
         if(resultCode==9)
         {
        	Intent  ii=new Intent(studyWord.this,SearchOneWord.class);
      		ii.putExtra("WordName", upWordName);
	     	startActivityForResult(ii,9);
         }
        if(resultCode==10)
        {
        	Intent  ii=new Intent(studyWord.this,ShowSearchWord.class);
      		ii.putExtra("WordName", upWordName);
	     	startActivity(ii);
        }
        }
		
	}
	
	/**
	 * Acts only when the active book's pronounce type is Pronounce_Sound. The old sound file is
	 * deleted before export so the exists() check reflects this word, and a failed export plays
	 * nothing stale.
	 */
	private void RealSpeak(){
		
		if(TheWord != null){
			if(data.GetActiveBook().getPronounceType()==BookFile.Pronounce_Sound){
    		  
			// 删除旧的读音文件，重新导出后播放
			File file=new File(Main.DB_PATH+SOUND_FILE_NAME);
			file.delete();

			data.ExportWordSoundFile(TheWord);

			    String strFileName = Main.DB_PATH + SOUND_FILE_NAME;
			    File soundFile = new File(strFileName);
			    if(soundFile.exists()){

				      try {
			 			// stop and reset return the player to idle, which setDataSource requires;
			 			// any playback error is printed and the word stays silent.
			 			mMediaPlayer.stop();
			 			mMediaPlayer.reset();
			 			mMediaPlayer.setDataSource(Main.DB_PATH+SOUND_FILE_NAME);
			 			mMediaPlayer.prepare();
			 			mMediaPlayer.start();
			 		} 
			 		catch (Exception e) {
			 			e.printStackTrace();
			 		}
			    }
         }
		}
	}
	
	public void onClick(View v) {
		// A separate if, not part of the chain below: tapping the spelling, braces or symbol
		// replays the sound.
		if (v == spelling||v == Symbol||v==LeftBrace||v == RightBrace) {
			RealSpeak();
		}
		
		if (v==MenuBtn) {
			final Intent intent = new Intent(studyWord.this, MainTopRightDialog.class);
			intent.putExtra("OperateType", "Word");
			startActivityForResult(intent, 0);
		}
		else if (v == nextone) {
				if(TheWord!=null) {
					// Next only saves the current ReciteRound; unlike the known button it does not
					// record a recital, and it still advances when TheWord is null.
					data.UpdateWordField("ReciteRound",TheWord.getReciteRound(),TheWord);
				}
				TheWord = data.nextWord();
        		data.FetchWordOtherInfo(TheWord);

        		if(TheWord!=null){
        			TheWord.setShowTranslation(LinsenaUtil.IsShowTranslationMode(this));
        		}
        		
				RealSpeak();
				DecideShowType();
				UpdateView();
		}
        else if (v == knowthis) {
			if (TheWord != null) {
		        data.ReciteOneWord(TheWord);
		        TheWord = data.nextWord();
        		data.FetchWordOtherInfo(TheWord);

        		if(TheWord!=null){
    				TheWord.setShowTranslation(LinsenaUtil.IsShowTranslationMode(this));
        		}
        		
        		RealSpeak();
				DecideShowType();
				UpdateView();
			}
		}
        else if (v == layout||v==info) {
        	if(TheWord!=null){
	        	// Tapping the background flips the sentence translation and rebuilds the info text
	        	// through UpdateView.
	        	TheWord.setShowTranslation(!TheWord.isShowTranslation());
	        	UpdateView();
        	}
		}
		else if (v == switchtrans) {
		   
			 // The switch toggles depending on the mode: translation for SHOW_ALL and SHOW_Word,
			 // word for SHOW_Trans, both for SHOW_None; Recite_Sound changes nothing.
			 int ReciteType=data.GetActiveBook().getReciteType()+BookFile.SHOW_BASE;
			 switch(ReciteType){
			      
			    case BookFile.SHOW_ALL:
			    {
			    	bShowTrans=!bShowTrans;
			    	break;
			    }
			    	case BookFile.SHOW_Word:
			    	{
			    		bShowTrans=!bShowTrans;
			    		break;
			    	}
			    	case BookFile.SHOW_Trans:
			    	{
			    		bShowWord = !bShowWord;
			    		break;
			    	}
			    	case BookFile.SHOW_None:
			    	{
			    		bShowWord = !bShowWord;
			    		bShowTrans=!bShowTrans;
			    		break;
			    	}
			 }
			 UpdateView();
		}
	}
	
		
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// Back finishes the activity, but it also falls through to the default branch below, so
		// super.onKeyDown receives it too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			   finish();// 直接关掉本功能就好
		}
		
		switch( keyCode ){  
		    // The volume keys adjust the music stream, the one set in onCreate for this screen,
		    // and show the system volume UI.
		    case KeyEvent.KEYCODE_VOLUME_UP: {
		        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		        break;
		    }
		    case KeyEvent.KEYCODE_VOLUME_DOWN: {
		        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
		        break;
		    }
		    default:
				result=super.onKeyDown(keyCode,event);   
		}  
		return result;  
		
	}

	/**
	 * Redraws everything from TheWord and the two flags; the spelling text is always set, and only
	 * its color decides whether it shows.
	 */
	private void UpdateView() {
		if (TheWord == null) {
			spelling.setText("背记完成！");
			spelling.setTextColor(Color.BLACK);
			LeftBrace.setText("");
			Symbol.setText("");
		    RightBrace.setText("");
			info.setText("");
			Ability.setText("");
		} else {
			spelling.setText(TheWord.getWordName());
			if(bShowWord){
				spelling.setTextColor(Color.BLACK);
				LeftBrace.setTextColor(Color.BLACK);
				RightBrace.setTextColor(Color.BLACK);
				Symbol.setTextColor(Color.BLACK);
			}
			else{ 
				  spelling.setTextColor(BackGroundColor);
				  LeftBrace.setTextColor(BackGroundColor);
				  RightBrace.setTextColor(BackGroundColor);
				  Symbol.setTextColor(BackGroundColor);
				}
			Symbol.setText(TheWord.getWordSymbol());
			String sContent = FetchContent();
			// Shows the stored ability followed by the value data.CalculateWordAbility computes
			// for the word.
			Ability.setText(TheWord.getAbility() + "—>" + data.CalculateWordAbility(TheWord));

			info.setText(sContent);
			
            // The info text color follows bShowTrans, black when shown and BackGroundColor
            // otherwise.
            if(bShowTrans)
				
			info.setTextColor(Color.BLACK);
			else{ 
				  info.setTextColor(BackGroundColor);
				}
			}
		}

	/**
	 * Re-reads the current word's extra info and redraws each time the activity returns to the
	 * foreground.
	 */
	protected void onResume() {
		
		data.FetchWordOtherInfo(TheWord);
		UpdateView();
		super.onResume();
	}

	protected void onDestroy() {
		// Frees the player created in initWidgets; it is not used after this point.
		mMediaPlayer.release();
		super.onDestroy();
	}

}
