/*
 * Shows a paged set of multiple-choice exercises from a book database, with one question on screen
 * at a time. onCreate reads the launch extras and loads every exercise in the configured time
 * window into Totallist. ShowOnePageExercises fetches one group of those into list, and Start/Read
 * display a question with up to five radio choices. Each choice the user picks is stored on the
 * FullWord itself. The submit button scores the page, and ShowResult records it and switches to
 * finished mode, which marks the correct answers and shows explanations; after that the same
 * button moves to the next page. Pressing and releasing on the same word in the sentence or
 * explanation opens a word search.
 */
package talnotia.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.FullWord;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;
import talnotia.model.Word;

public class Exercise extends Activity implements View.OnClickListener {
	/**
	 * Every exercise word in the configured time window; pages are slices of this list.
	 */
	private ArrayList<Word> Totallist = null;
	/**
	 * FullWord objects for the current page only; they hold the user's selections until the page
	 * is submitted.
	 */
	private ArrayList<FullWord> list = new ArrayList<FullWord>();
	private TextView mLyricView;
	/**
	 * Question to open first in browse mode.
	 */
	private int QuestionIndex;
	/**
	 * When true, choices are disabled, correct answers turn red, explanations show, and the submit
	 * button acts as "next group".
	 */
	private boolean finished;
	private ImageButton HardnessBtn;
	private Button PriorBtn, NextBtn, RelationWordBtn;
	private String DB_File;
	private RelativeLayout layout;
	private BookFile bookFile1;
	private TextView tvPrompt, StudySentenceTitle, ExerciseExplain;
	/**
	 * Mp3Index is the question now shown, and WordCount is the total it is counted against in the
	 * prompt.
	 */
	private int Mp3Index, WordCount;
	private FullWord readingWord;
	private int ResourceID = 0;
	private int ForeTextColor;
	private int BackGroundColor;
	private String Content;
	/**
	 * Sent as BookID to the search activity.
	 */
	public static final int READING_WORD_DB_ID = 6;
	RadioGroup meaning;
	RadioButton meaning1, meaning2, meaning3, meaning4, meaning5;
	private String downWordName, upWordName;
	private boolean BrowseQuestion = false;
	/**
	 * Set by the submit check to the lowest unanswered index on the page.
	 */
	public int ExerciseIndex = -1;
	private int CorrectCount = 0;
	private static final int CorrectColor = Color.RED;
	/**
	 * Zero-based page number in Totallist.
	 */
	private int PageIndex = 0;
	private int TotalPage;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise);
		
		// Colours and the button drawable must be set before init, because init applies them to
		// the buttons.
		ForeTextColor = LinsenaUtil.GetWhiteColor(this);
		ResourceID = R.drawable.night_button;
        
        init();

        Intent intent = getIntent();
    	Bundle b = intent.getExtras(); 
    	// The launching intent must carry extras, since b is used without a null check.
    	DB_File = b.getString("DBName"); 
    	BrowseQuestion = b.getBoolean("BrowseQuestion");
    	QuestionIndex = b.getInt("QuestionIndex");
        bookFile1=new BookFile(DB_File, true);
        
		PriorBtn.setOnClickListener(this);
		NextBtn.setOnClickListener(this);
		HardnessBtn.setOnClickListener(this);
		RelationWordBtn.setOnClickListener(this);
		
		// Shared by the sentence view and the explanation view: the word under the finger is
		// remembered on press and compared on release. Returning true consumes every event, and
		// any exception is dropped silently.
		View.OnTouchListener otl = new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction() ) 
		        {
		            case MotionEvent.ACTION_DOWN:
		            	try
		            	{
            				String ss;
		            		if (v == mLyricView || v == ExerciseExplain)
       							ss = ((TextView)v).getText().toString();
			                else 
			                	ss = ((RadioButton)v).getText().toString();
		            		// Gives -1 while the view has no layout yet, so the range check below
		            		// skips the pick.
		            		int mm = getOffsetForPosition((TextView) v, event.getX(), event.getY());
       						if (0 <= mm && mm < ss.length())
           						downWordName = BookFile.GetPickWordName(ss, mm);
		            	}
		            	catch (Exception Ex)
		            	{
		            	}
		                break;

		            case MotionEvent.ACTION_MOVE:
		                break;

		            case MotionEvent.ACTION_UP:
		            	try {
		            		upWordName = "";
				            File file = new File(Main.DICT_PATH);
				            int nn = getOffsetForPosition((TextView) v, event.getX(), event.getY()); 
            				String tt;
		            		if (v == mLyricView || v == ExerciseExplain)
       							tt = ((TextView)v).getText().toString();
		            		else 
		            			tt = ((RadioButton)v).getText().toString();
				            // A search opens only if the dictionary path exists, the offset falls
				            // inside the text, a question is showing, and both press and release
				            // hit the same non-empty word.
				            if (file.exists() && 0 <= nn && nn < tt.length())
				            {
				            	upWordName = BookFile.GetPickWordName(tt, nn);
		            			if (readingWord != null && upWordName.equals(downWordName) && !upWordName.equals(""))
		            			{
						            Intent intent = new Intent(Exercise.this, SearchWord.class);
					            	intent.putExtra("WordName", upWordName);
					            	intent.putExtra("DBName", DB_File);
					            	// Passes the screen Y of the touch along with the word.
					            	intent.putExtra("TopValue", (int)event.getRawY());
					            	intent.putExtra("BookID", READING_WORD_DB_ID);
					            	startActivityForResult(intent, 9);
		            			}
				            }
		            	}
		            	catch (Exception Ex)
		            	{
		            	}
		                break;
		        }
		        return true;
		    }
		};
        mLyricView.setOnTouchListener(otl);
        ExerciseExplain.setOnTouchListener(otl);
        
		Totallist = bookFile1.InitialExerciseMaterial(LinsenaUtil.GetExerciseStartTime(this), LinsenaUtil.GetExerciseEndTime(this));
		// Ceiling division: for example 25 words in groups of 10 gives (25+9)/10 = 3 pages. An
		// empty list gives 0 pages, so nothing is shown.
		TotalPage = (Totallist.size()+bookFile1.GetActiveBook().getGroupWordCount()-1) / bookFile1.GetActiveBook().getGroupWordCount();
		ShowOnePageExercises();
	}	
	private void ShowOnePageExercises()
	{
		if (PageIndex >= 0 && PageIndex < TotalPage)
		{
			list.clear();
			// Slice bounds for this page: page 2 with groups of 10 and 25 words covers indices 20
			// to 24.
			int iBegin = PageIndex * bookFile1.GetActiveBook().getGroupWordCount();
			int iEnd = Math.min((PageIndex+1) * bookFile1.GetActiveBook().getGroupWordCount(), Totallist.size());
			for (int i = iBegin; i < iEnd; i++)
			{
				list.add(bookFile1.FetchWord(Totallist.get(i)));
			}
			// In browse mode answers are revealed at once, so the page starts as finished.
			finished = BrowseQuestion;
			if (BrowseQuestion)
			{
				RelationWordBtn.setText("下一组");
				Start(QuestionIndex);
			}
			else
			{
				RelationWordBtn.setText("对照答案");
				Start(0);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 comes from the hardness dialog: result codes 100 to 102 map to ability 1 to 3
		// (for example 101 becomes 2), and any other result changes nothing.
		if (requestCode == 0) {
			final int ToBeResult = 100;
			int OperateIndex = resultCode+1-ToBeResult;
			if (1 <= OperateIndex && OperateIndex <= 3)
				if (readingWord != null)
				{
					readingWord.setAbility(OperateIndex);
					bookFile1.UpdateWordField("Ability", OperateIndex, readingWord);
					// Refreshes the prompt so the new hardness label appears next to the position.
					tvPrompt.setText(String.valueOf(Mp3Index+1)+"/"+String.valueOf(WordCount)+
							GetHardness(readingWord));
				}
		}
		// 查词
		if (requestCode == 9) {
			// Result 9 starts SearchOneWord with request 9 again, so its result comes back through
			// this same branch.
			if (resultCode == 9) {
		        Intent intent = new Intent(Exercise.this, SearchOneWord.class);
		        intent.putExtra("WordName", upWordName);
		        startActivityForResult(intent, 9);
			}
			// Result 10 opens ShowSearchWord without waiting for a result.
			if (resultCode == 10) {
		        Intent intent = new Intent(Exercise.this, ShowSearchWord.class);
		        intent.putExtra("WordName", upWordName);
				startActivity(intent);
			}
		}
	}
    /**
     * Converts a touch point inside the view to a character offset by finding the line first and
     * then the position on that line.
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
    //x越界返回最后一个字符的坐标
    private float convertToLocalHorizontalCoordinate(TextView textView, float x) {
        x -= textView.getTotalPaddingLeft();
        // Clamp the position to inside of the view.
        x = Math.max(0.0f, x);
        x = Math.min(textView.getWidth() - textView.getTotalPaddingRight() - 1, x);
        x += textView.getScrollX();
        return x;
    }

    //坐标y越界返回最大行数
    private int getLineAtCoordinate(TextView textView, float y) {
        y -= textView.getTotalPaddingTop();
        // Clamp the position to inside of the view.
        y = Math.max(0.0f, y);
        y = Math.min(textView.getHeight() - textView.getTotalPaddingBottom() - 1, y);
        y += textView.getScrollY();
        return textView.getLayout().getLineForVertical((int) y);
    }

    /**
     * Disables navigation and blanks the text first; if Read finds no question, the screen stays
     * empty and both buttons stay disabled.
     */
    private void Start(int Index)
    {
		PriorBtn.setEnabled(false);
		NextBtn.setEnabled(false);
		mLyricView.setText("");
		tvPrompt.setText("");
		readingWord = null;
		Read(Index);    	
    }
    /**
     * Records every item on the page through DoOneExercise, answered or not, and then reloads
     * question 0 in finished mode so the answers can be reviewed.
     */
    private void ShowResult(int iCorrectCount)
    {
		for (int i=0; i<list.size(); i++)
			bookFile1.DoOneExercise(list.get(i));
		if (list.size() > 0)
		{
			// The percentage uses integer division: 7 correct out of 10 gives 70. Math.max keeps
			// the divisor at least 1.
			String message = "总题数：" + list.size() + "次，做对" + iCorrectCount + "题，" + " 正确率" +
			(CorrectCount*100/Math.max(list.size(), 1))+ "%";
			Dialog dlg = new AlertDialog.Builder(Exercise.this)
			    .setTitle("做题结果")
			    .setMessage(message)
			    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {

			         }
			    })
				.create();
			dlg.show();
		}
    	// Finished is set after the dialog is built, so the reload below shows the marked answers
    	// behind the dialog.
    	finished = true;
		RelationWordBtn.setText("下一组");
        Start(0);    	
    	
    }
	public void onClick(View v) {
		// The choice number (1 to 5) is stored on the current word so it survives paging between
		// questions and can be scored later.
		if (v == meaning1 && readingWord != null) {
			readingWord.setSelectIndex(1);
		}
		if (v == meaning2 && readingWord != null) {
			readingWord.setSelectIndex(2);
		}
		if (v == meaning3 && readingWord != null) {
			readingWord.setSelectIndex(3);
		}
		if (v == meaning4 && readingWord != null) {
			readingWord.setSelectIndex(4);
		}
		if (v == meaning5 && readingWord != null) {
			readingWord.setSelectIndex(5);
		}
		if (v == PriorBtn) {
    		// Index bounds come from the button states that Read sets, since Prior is disabled on
    		// the first question and Next on the last.
    		Read(Mp3Index - 1);
		}
		if (v == NextBtn) {
    		Read(Mp3Index + 1);
		}
		// 更新难度
		if (v == HardnessBtn) {
	        Intent intent = new Intent(Exercise.this, MainTopRightDialog.class);
	        intent.putExtra("OperateType", "ExerciseHardness");
	        startActivityForResult(intent, 0);
		}
    	
		if (v == RelationWordBtn) {
			// Before submission this button scores the page. Afterwards it offers the next page.
			if (!finished)
			{
				boolean Founded = false;
				CorrectCount = 0;
				// Walks backwards so ExerciseIndex ends at the lowest unanswered question.
				// CorrectCount counts items whose selection equals the key.
				for (int i=list.size()-1; i>=0; i--)
				{
					if (list.get(i).getSelectIndex() <= 0)
					{
						Founded = true;
						ExerciseIndex = i;
					}
					if (list.get(i).getSelectIndex() == list.get(i).getKeyIndex())
						CorrectCount++;
				}
				if (Founded)
				{
					Dialog dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.dialog_icon)
					.setTitle("提示")
					.setMessage("习题还没有做完，确定提交吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							ShowResult(CorrectCount);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
				        	// Cancelling jumps to the first unanswered question so the user can
				        	// finish it.
				        	Start(ExerciseIndex);
						}
					})
					.create();
					dialog.show();
				}
				else
				{
					ShowResult(CorrectCount);
				}
			}
			else
			{
				// On the last page there is no next group, so the button does nothing.
				if (PageIndex < TotalPage-1)
				{
					Dialog dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.dialog_icon)
					.setTitle("提示")
					.setMessage("确定显示下一组题？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
				        	PageIndex ++;
				        	ShowOnePageExercises();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.create();
					dialog.show();
				}
			}
		}
	}
	private String GetHardness(Word word)
	{
		String sHardness;

		// Abilities 1 to 3 map to the easy, medium and hard labels; any other value gives no
		// label.
		switch (word.getAbility())
		{
			case 1:sHardness = "(容易)";break;
			case 2:sHardness = "(中等)";break;
			case 3:sHardness = "(困难)";break;
			default:sHardness = "";break; 
		}
		
		return sHardness;
	}

    private void Read(int Index) {
		// All five choices are reset (hidden, enabled unless finished, black) so nothing from the
		// previous question is left on screen.
		meaning1.setVisibility(View.GONE);
		meaning2.setVisibility(View.GONE);
		meaning3.setVisibility(View.GONE);
		meaning4.setVisibility(View.GONE);
		meaning5.setVisibility(View.GONE);
		meaning1.setEnabled(!finished);
		meaning2.setEnabled(!finished);
		meaning3.setEnabled(!finished);
		meaning4.setEnabled(!finished);
		meaning5.setEnabled(!finished);
		meaning1.setTextColor(Color.BLACK);
		meaning2.setTextColor(Color.BLACK);
		meaning3.setTextColor(Color.BLACK);
		meaning4.setTextColor(Color.BLACK);
		meaning5.setTextColor(Color.BLACK);
		readingWord = null;
		// Browse mode indexes the whole Totallist, not the current page, and counts against its
		// full size.
		if (BrowseQuestion)
		{
			Mp3Index = Index;
			WordCount = Totallist.size();
    		readingWord = bookFile1.FetchWord(Totallist.get(Mp3Index));
		}
		else
		{
			WordCount = list.size();
	    	// Outside browse mode an index outside the page leaves readingWord null, and the
	    	// screen stays blank.
	    	if (Index >= 0 && Index < list.size())
	    	{
	    		Mp3Index = Index;
	    		readingWord = list.get(Mp3Index);
	    	}
		}
    	if (readingWord != null)
    	{
    		Content = String.valueOf(readingWord.getWordID()) + "." + readingWord.getSentence();
            mLyricView.setText(Content);
            tvPrompt.setText(String.valueOf(Mp3Index+1)+"/"+String.valueOf(WordCount)+
            		GetHardness(readingWord));
            // Prior is disabled on the first question and Next on the last one. For example, with
            // WordCount 10, Next is disabled when Mp3Index is 9.
            PriorBtn.setEnabled(Mp3Index != 0);
            NextBtn.setEnabled(Mp3Index != WordCount-1);
            Log.i("Sound", String.valueOf(readingWord.getSelectIndex()));

        	ArrayList<String> choiceList = readingWord.getChoiceList();
        	// Choices are loaded from the database the first time a word is shown and cached on
        	// the word, so later visits reuse them.
        	if (choiceList == null)
        	{
        		choiceList = bookFile1.RetrieveChoice(readingWord.getID());
        		readingWord.setChoiceList(choiceList);
        	}
			// The explanation is shown only in finished mode.
			ExerciseExplain.setVisibility(View.GONE);
			if (finished)
			{
				ExerciseExplain.setVisibility(View.VISIBLE);
				ExerciseExplain.setText("【解析】" + readingWord.getTranslation());
			}
            // Clearing the group first stops the previous question's checked button from staying
            // checked when this word has no selection.
            meaning.clearCheck();
            // Each button is shown only if the list has that many choices; choices after the fifth
            // are never shown.
            if (choiceList.size() >= 1) {
    			meaning1.setVisibility(View.VISIBLE);
    			meaning1.setText(choiceList.get(0));
    			meaning1.setChecked(readingWord.getSelectIndex() == 1);
    			// In finished mode the keyed choice is coloured red.
    			if (finished && readingWord.getKeyIndex() == 1)
    				meaning1.setTextColor(CorrectColor);
            }
            if (choiceList.size() >= 2) {
    			meaning2.setVisibility(View.VISIBLE);
    			meaning2.setText(choiceList.get(1));
    			meaning2.setChecked(readingWord.getSelectIndex() == 2);
    			if (finished && readingWord.getKeyIndex() == 2)
    				meaning2.setTextColor(CorrectColor);
            }
            if (choiceList.size() >= 3) {
    			meaning3.setVisibility(View.VISIBLE);
    			meaning3.setText(choiceList.get(2));
    			meaning3.setChecked(readingWord.getSelectIndex() == 3);
    			if (finished && readingWord.getKeyIndex() == 3)
    				meaning3.setTextColor(CorrectColor);
            }
            if (choiceList.size() >= 4) {
    			meaning4.setVisibility(View.VISIBLE);
    			meaning4.setText(choiceList.get(3));
    			meaning4.setChecked(readingWord.getSelectIndex() == 4);
    			if (finished && readingWord.getKeyIndex() == 4)
    				meaning4.setTextColor(CorrectColor);
            }
            if (choiceList.size() >= 5) {
    			meaning5.setVisibility(View.VISIBLE);
    			meaning5.setText(choiceList.get(4));
    			meaning5.setChecked(readingWord.getSelectIndex() == 5);
    			if (finished && readingWord.getKeyIndex() == 5)
    				meaning5.setTextColor(CorrectColor);
            }
    	}
    }
    
	/**
	 * Looks up all the views and styles them; onCreate depends on these fields being set before it
	 * attaches listeners.
	 */
	private void init()
	{
    	RelationWordBtn = (Button)findViewById(R.id.ExerciseSubmit);
    	PriorBtn = (Button)findViewById(R.id.ExercisePrior);
    	NextBtn = (Button)findViewById(R.id.ExerciseNext);
    	HardnessBtn = (ImageButton)findViewById(R.id.right_btn12);
    	StudySentenceTitle = (TextView)findViewById(R.id.ExerciseTitle);
    	tvPrompt = (TextView)findViewById(R.id.ExercisePrompt);
    	
    	layout = (RelativeLayout)findViewById(R.id.All12);
    	// The background image is picked by the stored index into Constant.BackgroundImage.
    	layout.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);

    	RelationWordBtn.setText("对照答案");
    	PriorBtn.setText("上一题");
    	NextBtn.setText("下一题");
    	StudySentenceTitle.setText("做习题");
    	
    	int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels; 
    	
    	// The three bottom buttons each take a third of the screen width.
    	RelationWordBtn.setWidth(screenWidth/3);
    	PriorBtn.setWidth(screenWidth/3);
    	NextBtn.setWidth(screenWidth/3);
    	
        mLyricView = (TextView) findViewById(R.id.ExerciseInfo);
        ExerciseExplain = (TextView) findViewById(R.id.ExerciseExplain);
        
        RelationWordBtn.setBackgroundResource(ResourceID);
        PriorBtn.setBackgroundResource(ResourceID);
        NextBtn.setBackgroundResource(ResourceID);
        RelationWordBtn.setTextColor(ForeTextColor);
        PriorBtn.setTextColor(ForeTextColor);
        NextBtn.setTextColor(ForeTextColor);

        meaning = (RadioGroup)findViewById(R.id.ExerciseGroup);
        meaning1 = (RadioButton)findViewById(R.id.ExerciseRadio1);
        meaning2 = (RadioButton)findViewById(R.id.ExerciseRadio2);
        meaning3 = (RadioButton)findViewById(R.id.ExerciseRadio3);
        meaning4 = (RadioButton)findViewById(R.id.ExerciseRadio4);
        meaning5 = (RadioButton)findViewById(R.id.ExerciseRadio5);
        meaning1.setTextColor(Color.BLACK);
        meaning2.setTextColor(Color.BLACK);
        meaning3.setTextColor(Color.BLACK);
        meaning4.setTextColor(Color.BLACK);
        meaning5.setTextColor(Color.BLACK);
        meaning1.setVisibility(View.GONE);
        meaning2.setVisibility(View.GONE);
        meaning3.setVisibility(View.GONE);
        meaning4.setVisibility(View.GONE);
        meaning5.setVisibility(View.GONE);
        
        meaning1.setTextSize(LinsenaUtil.GetTextSize(this));
        meaning2.setTextSize(LinsenaUtil.GetTextSize(this));
        meaning3.setTextSize(LinsenaUtil.GetTextSize(this));
        meaning4.setTextSize(LinsenaUtil.GetTextSize(this));
        meaning5.setTextSize(LinsenaUtil.GetTextSize(this));
        
        // Radio clicks go to onClick, which stores the choice on the current word.
        meaning1.setOnClickListener(this);
        meaning2.setOnClickListener(this);
        meaning3.setOnClickListener(this);
        meaning4.setOnClickListener(this);
        meaning5.setOnClickListener(this);
        mLyricView.setTextColor(Color.BLACK);
        mLyricView.setTextSize(LinsenaUtil.GetTextSize(this));
        ExerciseExplain.setTextColor(Color.BLACK);
        ExerciseExplain.setTextSize(LinsenaUtil.GetTextSize(this));
	}

}
