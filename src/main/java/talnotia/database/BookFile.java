/*
 * Wraps one SQLite file of books, words, examples and choices behind a SqlHelper, and runs a
 * review loop in which words come due by elapsed time and ability. The main constructor loads the
 * book rows. QueryBook also picks the active book by its highest ActiveSequence, and later methods
 * read that book through GetActiveBook. One of the Initial methods fills Totallist with candidate
 * words; nextWord then pages them into a working pool and draws random ones, and ReciteOneWord,
 * AcquaintedOneWord or DoOneExercise write new scores back. Other methods copy recite progress
 * between database files, export stored audio or lyric blobs, look up dictionary entries and build
 * multiple-choice options, with times kept as fractional day counts from javaTimeToDelphiTime.
 */
package talnotia.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import talnotia.activitys.Main;
import talnotia.model.FullWord;
import talnotia.model.LinsenaBook;
import talnotia.model.LinsenaSentence;
import talnotia.model.R;
import talnotia.model.ReciteInfoWord;
import talnotia.model.Word;
import talnotia.model.ZipUtil;

public class BookFile {
	/**
	 * Loads the book list at once, so the active book and Sequence are known before any study
	 * method runs. IsNoteBook is true only when the path equals Main.DB_PATH plus
	 * Main.NoteBookFileName.
	 */
	public BookFile(String theDBName) {
		helper=new SqlHelper();
		helper.setDB_NAME(theDBName);
		Booklist = QueryBook(null, null);
		IsNoteBook=theDBName.equals(Main.DB_PATH+Main.NoteBookFileName);
	}
	
	/**
	 * With FetchBook false, Booklist stays null, so methods that read the book list
	 * (GetActiveBook, GetBookCount, the Initial methods) throw NullPointerException until
	 * RefreshBookInfo is called. FetchWordOtherInfo uses this form for lookups that need no book.
	 */
	public BookFile(String theDBName,boolean FetchBook) {
		helper=new SqlHelper();
		helper.setDB_NAME(theDBName);
		if (FetchBook)
		  Booklist = QueryBook(null, null);
		IsNoteBook=theDBName.equals(Main.DB_PATH+Main.NoteBookFileName);
	}	
	
	/**
	 * Candidate words from the last Initial, InitialMaterial, InitialExerciseMaterial or
	 * InitialSentence call; nextWord pages through it and options draws choices from it.
	 */
	private ArrayList<Word> Totallist = null;
	/**
	 * Working pool of FullWord objects that nextWord draws from. Initial creates it, so Initial
	 * must run before nextWord, ReciteOneWord or AcquaintedOneWord.
	 */
	private ArrayList<Word> list = null;
	private ArrayList<LinsenaBook> Booklist = null;
	/**
	 * Counts draws made by nextWord; each drawn word is stamped with this value so the gap since
	 * its last appearance can be measured.
	 */
	private int AppearNumber = 0;
	public boolean IsNoteBook=false;
	public final String PICTURE_PATH="Picture";
	
	public int getActiveBookIndex() {
		return ActiveBookIndex;
	}

	public void setActiveBookIndex(int activeBookIndex) {
		this.ActiveBookIndex = activeBookIndex;
	}

	/**
	 * ActiveBookIndex is the list index of the book with the highest ActiveSequence seen by
	 * QueryBook; Sequence holds that highest value and is bumped by SetActiveBook.
	 */
	private int ActiveBookIndex, Sequence;

	public int getSequence() {
		return Sequence;
	}
	
	public void setSequence(int sequence) {
		this.Sequence=sequence;
	}
	
	public int getTotalWordCount()
	{
		int iResult=0;
		if (Totallist!=null)
		  iResult=Totallist.size();
		return iResult;
	}

	public int GetBookCount() {
		return Booklist.size();
	}

	/**
	 * Makes the matching book active by giving it a sequence one above the current maximum and
	 * saving it, so GetActiveBook finds it next. Example: sequences 2, 5, 3 and the third book
	 * chosen give Sequence 6, and the scan in GetActiveBook stops at the third book. An unknown
	 * BookID changes nothing.
	 */
	public void SetActiveBook(int BookID) {
		for (int i = 0; i < Booklist.size(); i++)
			if (Booklist.get(i).getID() == BookID) {
				this.Sequence++;
				Booklist.get(i).setActiveSequence(Sequence);
				this.UpdateBook("Sequence", this.Sequence, Booklist.get(i));
				break;
			}
	}

	/**
	 * Returns the first book whose ActiveSequence is at least Sequence, which is the book
	 * QueryBook or SetActiveBook ranked highest. If no book reaches it, the first book is
	 * returned; with no books the result is null.
	 */
	public LinsenaBook GetActiveBook() {
		LinsenaBook objResult = null;
		if (Booklist.size() > 0) {
			objResult = Booklist.get(0);
			for (int i = 0; i < Booklist.size(); i++)
				if (Booklist.get(i).getActiveSequence() >= Sequence) {
					objResult = Booklist.get(i);
					break;
				}
		}
		return objResult;
	}

	/**
	 * Out-of-range indexes give null instead of throwing.
	 */
	public LinsenaBook GetBooks(int Index) {
		LinsenaBook objResult = null;
		if ((Booklist.size() > Index) && (Index >= 0))
			objResult = Booklist.get(Index);
		return objResult;
	}

	/**
	 * Sequence is not reset here, so QueryBook moves ActiveBookIndex only when some book now has a
	 * higher ActiveSequence than the stored one.
	 */
	public void RefreshBookInfo() {
		Booklist = QueryBook(null, null);
	}
	
	/**
	 * Overwrites the notebook file at Main.DB_PATH plus Main.NoteBookFileName with a raw resource
	 * bundled in the app, copying in 8192-byte chunks. Any I/O error is only printed, which may
	 * leave the file partial or missing.
	 */
	public static void CreateNoteBook(Activity theActivity)
	{
		try
		{
		   FileOutputStream fos=new FileOutputStream(Main.DB_PATH+Main.NoteBookFileName);
	       byte [] buffer=new byte[8192];
	       int  count=0;
	       InputStream is = theActivity.getResources().openRawResource(R.raw.talnotia);
	       while((count=is.read(buffer))>0)
	       {
	    	   fos.write(buffer,0,count);
	       }	   
	       fos.close();
	       is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
     /**
      * Round 0, round 3 and any out-of-range round all add this to the ability, which pushes the
      * sum to zero or below so CalculateWordAbility returns 1.
      */
     static final int THIRD_ROUND_VALUE = -30000;
	 static final long MILLISECONDS_PER_DAY = 86400000; // 24 * 60 * 60 * 1000
	 static final long DAYS_BETWEEN_18991230_AND_19700101 = 25569;
	//值TYPE TTimeStamp可通过表达式 (System.currentTimeMillis() / MILLISECONDS_PER_DAY) + DAYS_BETWEEN_18991230_AND_19700101 带入.
	  public static double javaTimeToDelphiTime(Date time) {
		  // Adds the day offset to the epoch milliseconds, divides by a day and adds 0.33333,
		  // giving a fractional day count. Example: the epoch itself becomes 25569.33333 and one
		  // day later 25570.33333. ReciteTime columns and the time arithmetic in Initial and
		  // CalculateWordAbility use this scale.
		  return ((double)(time.getTime()+DAYS_BETWEEN_18991230_AND_19700101*MILLISECONDS_PER_DAY)/MILLISECONDS_PER_DAY)+0.33333;
	  }
	 
      /**
       * Caps the day count at 100000, converts it to epoch milliseconds and returns at least
       * 100000. Example: 25570.0 gives 86400000, while 25569.0 gives 0 and is raised to 100000.
       */
      public static Long delphiTimeToJavaLongTime(double delphiTime)
      {
    	  delphiTime=Math.min(delphiTime, 100000);
    	  long fResult=(long) (((delphiTime)*  MILLISECONDS_PER_DAY) -DAYS_BETWEEN_18991230_AND_19700101*MILLISECONDS_PER_DAY);
    	  return Math.max(100000, fResult);
      }
      
      /**
       * Caps the input at 1000000 and removes the 0.33333 added by javaTimeToDelphiTime before
       * converting. Example: 25570.33333 becomes 25570, which is 86400000 milliseconds, one day
       * after the epoch.
       */
      public static Date delphiTimeToJavaDateTime(double delphiTime)
      {
    	  delphiTime=Math.min(delphiTime, 1000000)-0.33333;
    	  long fResult=(long) (((delphiTime)*  MILLISECONDS_PER_DAY) -DAYS_BETWEEN_18991230_AND_19700101*MILLISECONDS_PER_DAY);
    	  return new Date(fResult);
      }
      
	public static final int NormalForeTextColor=Color.BLACK;
	public static final int GeneralBackGroundColor=Color.BLACK;
  	public static final int BOOKTYPE_WORD = 0;
	public static final int BOOKTYPE_SENTENCE = 1;
	public static final int BOOKTYPE_LISTENING = 2;
	public static final int BOOKTYPE_SPEAKING = 3;
	public static final int BOOKTYPE_READING = 4;
	public static final int BOOKTYPE_WRITING = 5;
	public static final int BOOKTYPE_EXERCISE = 6;
	public static final int BOOKTYPE_MUSIC = 7;

	/**
	 * Number of choices options() builds; Totallist needs at least this many entries.
	 */
	public static final int OptionCount = 5;

	public static final int ORDER_ID = 0;
	public static final int ORDER_HARDNESS = 1;
	public static final int ORDER_DATE = 2;
	public static final int ORDER_RANDOM = 3;
	public static final int ORDER_ACCURACY = 4;

	/**
	 * Several constants below share numeric values; for example, SHOW_ALL, STORE_WORD and
	 * SWITCH_SHOW_TRANSLATION are all 100. A value therefore only has meaning within its own
	 * group. SWITCH_SHOW_TRANSLATION and RECITE_INFO_NOT_MATCH also serve as return codes of
	 * FetchReciteInfo and UpdateReciteInfo.
	 */
	public static final int Pronounce_Sound = 0;
	public static final int SHOW_BASE = 100;
	public static final int SHOW_ALL = 100;
	public static final int SHOW_Word = 101;
	public static final int SHOW_Trans = 102;
	public static final int SHOW_None = 103;
	public static final int STORE_WORD = 100;
	public static final int STORE_SENTENCE = 100;
	public static final int SWITCH_SHOW_TRANSLATION = 100;
	public static final int NULL_OPERATION = 101;
	public static final int WORD_INFO = 101;
	public static final int AcquaintedSentence = 102;
	public static final int ShowAllExample = 102;
	public static final int AcquaintedWord = 103;
	public static final int Recite_Sound = 104;
	public static final int RECITE_INFO_NOT_MATCH = 120;

	private SqlHelper helper;
    
	/**
	 * Maps one BOOK_TABLE row to a book by column positions 0 to 21, so the table's column order
	 * must match these indexes. An AcquaintedValue of zero or less is replaced by 30, the amount
	 * AcquaintedOneWord then adds to a word's ability.
	 */
	private LinsenaBook GetBook(Cursor cursor)
	{
		LinsenaBook bl = new LinsenaBook();
		bl.setID(cursor.getInt(0));
		bl.setBookName(cursor.getString(1));
		bl.setBookType(cursor.getInt(2));
		bl.setActiveSequence(cursor.getInt(3));
		bl.setReciteType(cursor.getInt(4));
		bl.setGetWordType(cursor.getInt(5));
		bl.setMinRoundNum(cursor.getInt(6));
		bl.setMaxRoundNum(cursor.getInt(7));
		bl.setMinAbility(cursor.getInt(8));
		bl.setMaxAbility(cursor.getInt(9));
		bl.setTransType(cursor.getInt(10));
		bl.setFirstValue(cursor.getInt(11));
		bl.setSecondValue(cursor.getInt(12));
		bl.setTotalStudyTime(cursor.getInt(13));
		bl.setWordInterval(cursor.getInt(14));
		bl.setGroupWordCount(cursor.getInt(15));
		bl.setPoolFloorWordCount(cursor.getInt(16));
		bl.setSpeed(cursor.getInt(17));
		bl.setPronounceType(cursor.getInt(18));
		bl.setAcquaintedValue(cursor.getInt(19));
		bl.setOrderType(cursor.getInt(20));
		bl.setHashCode(cursor.getString(21));
		if (bl.getAcquaintedValue()<=0)
		  bl.setAcquaintedValue(30);
		return bl;
	}
	
	/**
	 * Writes a book row with BookID fixed at 1, whatever the source book's ID, so a file filled by
	 * FetchReciteInfo ends up with a book whose ID is 1. Only recite settings and the hash code
	 * are copied, not ActiveSequence or study totals.
	 */
	public void AppendReciteBook(LinsenaBook book)
	{
		ContentValues cv = new ContentValues();
		cv.put("BookID", 1);
		cv.put("BookName", book.getBookName());
		cv.put("BookType", book.getBookType());
		cv.put("ReciteType", book.getReciteType());
		cv.put("FirstValue", book.getFirstValue());
		cv.put("SecondValue", book.getSecondValue());
		cv.put("Speed", book.getSpeed());
		cv.put("GetWordType", book.getGetWordType());
		cv.put("MinRoundNum", book.getMinRoundNum());
		cv.put("MaxRoundNum", book.getMaxRoundNum());
		cv.put("MinAbility", book.getMinAbility());
		cv.put("MaxAbility", book.getMaxAbility());
		cv.put("PronounceType", book.getPronounceType());
		cv.put("AcquaintedValue", book.getAcquaintedValue());
		cv.put("OrderType", book.getOrderType());
		cv.put("Hashcode",book.getHashCode());
		helper.Insert(SqlHelper.BOOK_TABLE, cv);
	}
	
	/**
	 * The word's ReciteState is stored in the ReciteNumber column, the inverse of
	 * QueryReciteInfoWord, which reads ReciteNumber into ReciteState. Inserts go through the
	 * caller's open database so the caller can batch them in one transaction.
	 */
	public void AppendReciteWord(SQLiteDatabase db,ReciteInfoWord word)
	{
		ContentValues cv = new ContentValues();
		cv.put("WordID", word.getID());
		cv.put("Ability", word.getAbility());
		cv.put("ReciteTime", word.getReciteTime());
		cv.put("ReciteNumber", word.getReciteState());
		cv.put("ReciteRound", word.getReciteRound());	
		cv.put("KeyIndex", word.getKeyIndex());
		cv.put("HashCode", word.getHashCode());
		helper.InsertReciteInfo(db, SqlHelper.WORD_TABLE, cv);
	}
	
	/**
	 * Exports the active book's progress to another file. The book row goes in through a BookFile
	 * on that file; then every word row of the active book is read here and inserted in one
	 * transaction on a separately opened connection. Returns SWITCH_SHOW_TRANSLATION (100)
	 * whenever it finishes.
	 */
	public int FetchReciteInfo(String DBFileName)
	{
		int iResult=SWITCH_SHOW_TRANSLATION;
		ArrayList<ReciteInfoWord> list=new ArrayList<ReciteInfoWord>();
	    BookFile Destdata = new BookFile(DBFileName);	    
	    ReciteInfoWord word;
	    Destdata.AppendReciteBook(this.GetActiveBook());
	    list=this.QueryReciteInfoWord("BookID = "+String.valueOf(this.GetActiveBook().getID()), null, null);
	    SQLiteDatabase LinsenaDB=SQLiteDatabase.openOrCreateDatabase(DBFileName, null);
	    // One transaction makes the many inserts a single commit; endTransaction commits only
	    // because setTransactionSuccessful is called before it.
	    LinsenaDB.beginTransaction();
		for (int i=0;i<list.size();i++)
		{
     	  word=list.get(i);
     	  Destdata.AppendReciteWord(LinsenaDB, word);
		}
		LinsenaDB.setTransactionSuccessful();
		LinsenaDB.endTransaction();    		
		LinsenaDB.close();
		return iResult;
	}
	
	/**
	 * Imports progress from NetData into this book's file, FileName. Returns
	 * SWITCH_SHOW_TRANSLATION (100) when NetData has no book. Returns RECITE_INFO_NOT_MATCH (120)
	 * when the first NetData book's hash code differs from the active book's. Returns 0 after the
	 * book settings and every word's progress are written in one transaction.
	 */
	public int UpdateReciteInfo(BookFile NetData,int BookID,String FileName)
	{
		int iResult=SWITCH_SHOW_TRANSLATION;
		String NativebookHashCode,NetbookHashCode;
		ArrayList<LinsenaBook> bookList=new ArrayList<LinsenaBook>();
		ArrayList<ReciteInfoWord> list=new ArrayList<ReciteInfoWord>();
		
		bookList=NetData.QueryBook(null, null);
	    if ((bookList!=null)&&(bookList.size()>0))
	    {
	    	NativebookHashCode=this.GetActiveBook().getHashCode();
	    	NetbookHashCode=bookList.get(0).getHashCode();
		    if (NativebookHashCode.equals(NetbookHashCode))
		    {
		       list=NetData.QueryReciteInfoWord(null, null, null);
		    
		       SQLiteDatabase LinsenaDB=SQLiteDatabase.openOrCreateDatabase(FileName, null);
		       LinsenaDB.beginTransaction();
  	           // UpdateBookReciteInfo matches the book row by this object's active book ID, not by
  	           // the NetData book's ID. Each word is then matched by the BookID argument and its
  	           // WordID.
  	           this.UpdateBookReciteInfo(LinsenaDB, bookList.get(0));
		       ReciteInfoWord word;
		       for (int i=0;i<list.size();i++)
		       {	    	  
        	      word=list.get(i);
        	      this.UpdateWordReciteInfo(LinsenaDB, BookID, word);
 		       }
		       iResult=0;
		       LinsenaDB.setTransactionSuccessful();
		       LinsenaDB.endTransaction();    		
		       LinsenaDB.close();
		    }
		    else
		    {
		    	iResult=RECITE_INFO_NOT_MATCH;
		    }
		}
		return iResult;
	}
	
	
	/**
	 * Writes the lrc blob of the WORD_TABLE row whose ID equals WordID to FileName in 8192-byte
	 * chunks. No row means no file, and write errors are only printed.
	 */
	public void CreateLrcFile(int WordID,String FileName)
	{
		String [] columns=new String[1];  	  
		columns[0]="lrc";
        Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns, "ID = "+WordID, null, null,null,null);
		if (cursor!=null)
		{
		  if (cursor.moveToFirst())
		  {
			 try
		     {	   
	           ByteArrayInputStream inputStream=new ByteArrayInputStream(cursor.getBlob(0));
	           FileOutputStream fos=new FileOutputStream(FileName);
	           byte [] buffer=new byte[8192];
	           int  count=0;
	           while((count=inputStream.read(buffer))>0)
	           {
	        	   fos.write(buffer,0,count);
	           }	   
	           fos.close();
	           inputStream.close();
		     }
		     catch (Exception e)
		     {
			    e.printStackTrace();
		     }
		  }
		  cursor.close();
		}
	}
	
	/**
	 * Exports the row's mp3 and lrc blobs to two fixed files under Main.DB_PATH. Each copy has its
	 * own try block, so a failure while writing the audio does not stop the lyric file from being
	 * written.
	 */
	public void CreateListeningFile(Word word)
	{
		String [] columns=new String[2];  	  
		columns[0]="mp3";
		columns[1]="lrc";
        Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns, "ID = "+word.getID(), null, null,null,null);
		if (cursor!=null)
		{
		  if (cursor.moveToFirst())
		  {
			 try
		     {	   
	           ByteArrayInputStream inputStream=new ByteArrayInputStream(cursor.getBlob(0));
	           FileOutputStream fos=new FileOutputStream(Main.DB_PATH+"Linsena.mp3");
	           byte [] buffer=new byte[8192];
	           int  count=0;
	           while((count=inputStream.read(buffer))>0)
	           {
	        	   fos.write(buffer,0,count);
	           }	   
	           fos.close();
	           inputStream.close();
		     }
		     catch (Exception e)
		     {
			    e.printStackTrace();
		     }
		     try
		     {	   
	           ByteArrayInputStream inputStream1=new ByteArrayInputStream(cursor.getBlob(1));
	           FileOutputStream fos=new FileOutputStream(Main.DB_PATH+"Linsena.Lrc");
	           byte [] buffer=new byte[8192];
	           int  count=0;
	           while((count=inputStream1.read(buffer))>0)
	           {
	        	   fos.write(buffer,0,count);
	           }	   
	           fos.close();
	           inputStream1.close();
		     }
		     catch (Exception e)
		     {
			    e.printStackTrace();
		     }
		  }
		  cursor.close();
		}
	}
	
	/**
	 * Treats the row's mp3 column as a zip archive: it is written to a fixed zip path under
	 * Main.DB_PATH and passed, with a target path, to ZipUtil.unzip. A null or empty blob returns
	 * without touching either file.
	 */
	public void ExportWordSoundFile(Word word)
	{
		String [] columns=new String[2];
		columns[0]="mp3";
		columns[1]="lrc";
	      Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns, "ID = "+word.getID(), null, null,null,null);
		if (cursor!=null)
		{
		  if (cursor.moveToFirst())
		  {
			  byte [] soundZip=cursor.getBlob(0);
			  if ((soundZip!=null)&&(soundZip.length>0))
			  {
			    try
			    {	   
	              ByteArrayInputStream inputStream=new ByteArrayInputStream(cursor.getBlob(0));
	              FileOutputStream fos=new FileOutputStream(Main.DB_PATH+"linsena.zip");
	              byte [] buffer=new byte[8192];
	              int  count=0;
	              while((count=inputStream.read(buffer))>0)
	              {
	        	     fos.write(buffer,0,count);
	              }	   
	              fos.close();
	              inputStream.close();
	              ZipUtil.unzip(Main.DB_PATH+"linsena.zip", Main.DB_PATH+"linsena.wav");
			    }
			    catch (Exception e)
			    {
				   e.printStackTrace();
			    }				  
			  }
			  else
			  {
				  cursor.close();
				  return;
			  }
		  }
		  cursor.close();
		}		
	}
			
	/**
	 * Selects the active book's words whose Ability is one of 0 to 3, each value switched on by a
	 * book setting of at least 1: WordInterval for 0, FirstValue for 1, SecondValue for 2,
	 * TotalStudyTime for 3. Disabled slots hold "-1", so the IN list always keeps its four
	 * placeholders. Example: WordInterval 2, FirstValue 0, SecondValue 1, TotalStudyTime 0 give
	 * Ability in (0, -1, 2, -1). The sort column follows ReciteType, defaulting to ID, and the
	 * result is kept in Totallist for nextWord and options.
	 */
	public ArrayList<Word> InitialMaterial() {
		String sSQL = "(BookID = ?) and (Ability in (?, ?, ?, ?))";
		String[] condition = new String[5];
		condition[0] = Integer.toString(this.GetActiveBook().getID());
		condition[1] = "-1";
		condition[2] = "-1";
		condition[3] = "-1";
		condition[4] = "-1";
		if (this.GetActiveBook().getWordInterval() >= 1)
			condition[1] = "0";
		if (this.GetActiveBook().getFirstValue() >= 1)
			condition[2] = "1";
		if (this.GetActiveBook().getSecondValue() >= 1)
			condition[3] = "2";
		if (this.GetActiveBook().getTotalStudyTime() >= 1)
			condition[4] = "3";
		switch (this.GetActiveBook().getReciteType()) {
		case 0: // 背诵ID顺序
			Totallist = this.QueryWord(sSQL, condition, "ID");
			break;
		case 1: // 背诵Ability顺序
			Totallist = this.QueryWord(sSQL, condition, "Ability");
			break;
		case 2: // 背诵ReciteTime顺序
			Totallist = this.QueryWord(sSQL, condition, "ReciteTime");
			break;
		case 3: // 背诵ReciteState顺序
			Totallist = this.QueryWord(sSQL, condition, "ReciteState");
			break;
		case 4: // 背诵ReciteRound顺序
			Totallist = this.QueryWord(sSQL, condition, "ReciteRound");
			break;
		default:
			Totallist = this.QueryWord(sSQL, condition, "ID");
			break;
		}
		return Totallist;
	}
	
	/**
	 * Loads only ID and WordTrans for every word of the active book, in ID order.
	 */
	public ArrayList<FullWord> InitialListeningMaterial() {
		String sSQL = "(BookID = ?)";
		String[] condition = new String[1];
		condition[0] = Integer.toString(this.GetActiveBook().getID());
		return this.QueryListeningWord(sSQL, condition, "ID");
	}
	
	
	 /**
	  * Reloads the books first, so settings saved since construction take effect. It then adds
	  * inclusive bounds to InitialMaterial's Ability filter: MinRoundNum to MaxRoundNum on
	  * ReciteState, MinAbility to MaxAbility on ReciteRound, and StartTime to EndTime on
	  * ReciteTime after conversion by javaTimeToDelphiTime. These bounds are written into the SQL
	  * text as numbers rather than bound as arguments.
	  */
	 public ArrayList<Word> InitialExerciseMaterial(long StartTime,long EndTime) {
		this.RefreshBookInfo();
	
			String sSQL = "(BookID = ?) and (Ability in (?, ?, ?, ?)) ";
			sSQL+="and ( " +this.GetActiveBook().getMinRoundNum()+" <= ReciteState )";
			sSQL+="and ( ReciteState <= "+this.GetActiveBook().getMaxRoundNum()+")";
			sSQL+="and ( " +this.GetActiveBook().getMinAbility()+" <= ReciteRound )";
			sSQL+="and ( ReciteRound <= "+this.GetActiveBook().getMaxAbility()+")";
			Date dtTime=new Date();
			dtTime.setTime(StartTime);
			// Example: StartTime 0 and EndTime 86400000 give the ReciteTime range 25569.33333 to
			// 25570.33333.
			double fStarttime=javaTimeToDelphiTime(dtTime);
			dtTime.setTime(EndTime);
			double fEndTime=javaTimeToDelphiTime(dtTime);
			sSQL+="and ( " +fStarttime+" <= ReciteTime )";
			sSQL+="and ( ReciteTime <= "+fEndTime+")";
			
			String[] condition = new String[5];
			condition[0] = Integer.toString(this.GetActiveBook().getID());
			condition[1] = "-1";
			condition[2] = "-1";
			condition[3] = "-1";
			condition[4] = "-1";
			if (this.GetActiveBook().getWordInterval() >= 1)
				condition[1] = "0";
			if (this.GetActiveBook().getFirstValue() >= 1)
				condition[2] = "1";
			if (this.GetActiveBook().getSecondValue() >= 1)
				condition[3] = "2";
			if (this.GetActiveBook().getTotalStudyTime() >= 1)
				condition[4] = "3";
			switch (this.GetActiveBook().getReciteType()) {
			case 0: // 背诵ID顺序
				Totallist = this.QueryWord(sSQL, condition, "ID");
				break;
			case 1: // 背诵Ability顺序
				Totallist = this.QueryWord(sSQL, condition, "Ability");
				break;
			case 2: // 背诵ReciteTime顺序
				Totallist = this.QueryWord(sSQL, condition, "ReciteTime");
				break;
			case 3: // 背诵ReciteState顺序
				Totallist = this.QueryWord(sSQL, condition, "ReciteState");
				break;
			case 4: // 背诵ReciteRound顺序
				Totallist = this.QueryWord(sSQL, condition, "ReciteRound");
				break;
			default:
				Totallist = this.QueryWord(sSQL, condition, "ID");
				break;
			}
			return Totallist;
		}
	
	 
	 /**
	  * Uses the same four-slot filter as InitialMaterial, but on KeyIndex and with the switches
	  * passed in by the caller. QueryRealWord reads KeyIndex into each Word's ability field and
	  * sorts by OrderFieldName.
	  */
	 public ArrayList<Word> InitialSentence(int Interval,int FirstValue,int SecondValue,int TotalStudyTime,String OrderFieldName)
	 {
			String sSQL = "(BookID = ?) and (KeyIndex in (?, ?, ?, ?))";
			String[] condition = new String[5];
			condition[0] = Integer.toString(this.GetActiveBook().getID());
			condition[1] = "-1";
			condition[2] = "-1";
			condition[3] = "-1";
			condition[4] = "-1";
			if (Interval>= 1)
				condition[1] = "0";
			if (FirstValue>= 1)
				condition[2] = "1";
			if (SecondValue >= 1)
			  condition[3] = "2";
			if (TotalStudyTime >= 1)
			  condition[4] = "3";
			Totallist = this.QueryRealWord("KeyIndex",sSQL, condition, OrderFieldName);
			return Totallist; 
	 }
	 
	/**
	 * New reading entries take IDs above 30000: one more than the highest such ID, or 30001 when
	 * there is none. Example: an existing maximum of 30007 gives 30008. WordID is fixed at 1 and
	 * Analyse is stored in the WordTrans column.
	 */
	public void AppendSentenceToReadingWordDB(int BookID,String Sentence,String Translation,String Analyse)
	{
		String[] columns = new String[] { "ID"};	
		int ID = 30001;
		Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns, "ID > 30000", null, null,null,"ID");
		if (cursor!=null)
		{
		  if  ((cursor.moveToLast()))
		  {
			  ID = cursor.getInt(0)+1;
		  }
		  cursor.close();
		}
		ContentValues  cv=new ContentValues();
		cv.put("ID",ID);
		cv.put("WordID",1);
		cv.put("BookID",BookID);
		cv.put("Sentence", Sentence);
		cv.put("Translation", Translation);
		cv.put("WordTrans", Analyse);
		helper.Insert(SqlHelper.WORD_TABLE, cv);
		Log.i("Sound","3");
	}
	 
	/**
	 * Does nothing when the book already holds a row with this WordID; otherwise inserts the word
	 * with the same above-30000 ID rule as AppendSentenceToReadingWordDB. The name is stored after
	 * passing through FullWord.EncryptString, and RetrieveWordInfo passes stored names through the
	 * same call when reading.
	 */
	public void AppendWordToReadingWordDB(int BookID,FullWord word)
	{
		String[] columns = new String[] { "ID"};	
		int ID = 30001;	
		Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns, "BookID = "+String.valueOf(BookID)+" and WordID = "+String.valueOf(word.getWordID()), null, null,null,null);
		if ((cursor!=null)&&(cursor.getCount()>0))
		{
			cursor.close();
		}
		else
		{
		  cursor=helper.Query(SqlHelper.WORD_TABLE, columns, "ID > 30000", null, null,null,"ID");
		  if (cursor!=null)
		  {
		    if  ((cursor.moveToLast()))
		    {
			  ID = cursor.getInt(0)+1;
		    }
		    cursor.close();
		  }
		  ID=Math.max(ID, 30001);
		  ContentValues  cv=new ContentValues();
		  cv.put("ID",ID);
		  cv.put("BookID",BookID);
		  cv.put("WordID", word.getWordID());
		  cv.put("WordName", FullWord.EncryptString(word.getWordName(), "OneDream"));
		  cv.put("WordSymbol", word.getWordSymbol());
		  cv.put("WordTrans", word.getWordTrans());
		  cv.put("Sentence", word.getSentence());
		  cv.put("Translation", word.getTranslation());
		  cv.put("HashCode", word.getHashCode());
		  helper.Insert(SqlHelper.WORD_TABLE, cv);
		  Log.i("Sound","3");
		}
	}
	
	/**
	 * Fills Totallist and resets the paging state that nextWord uses. GetWordType 0 picks words
	 * whose time since ReciteTime, in days, is at least Speed × 0.04167 × ability, with Speed
	 * raised to at least 1. Any other GetWordType picks words with ReciteNumber between
	 * MinRoundNum and MaxRoundNum and Ability between MinAbility and MaxAbility, inclusive.
	 */
	public void Initial() {

		// 初始化
		String[] condition = new String[] { Integer.toString(this.GetActiveBook().getID()),
				Double.toString(javaTimeToDelphiTime(new Date())), Integer.toString(Math.max(1, this.GetActiveBook().getSpeed())) };
		// Example: Speed 2 and ability 12 need 2 × 0.04167 × 12 = 1.00008 days, so a word recited
		// 1.5 days ago is due and one recited 1 day ago is not. Ability 0 makes a word due as soon
		// as its ReciteTime is not in the future.
		String sTxt = "(BookID = ?) and ((? - ReciteTime) >= (? * 0.04167 * ability))";
	    String[] condition5 = new String[] { Integer.toString(this.GetActiveBook().getID()), this.GetActiveBook().getMinRoundNum()+"",
				this.GetActiveBook().getMaxRoundNum()+"",this.GetActiveBook().getMinAbility()+"",this.GetActiveBook().getMaxAbility()+"" };
		String sTxt5 = "(BookID = ?) and ((? <= ReciteNumber) and (ReciteNumber <= ?) and (? <= Ability) and (Ability <= ?))";
		Log.i("nnnnn1",String.valueOf(this.GetActiveBook().getSpeed()));
		if (this.GetActiveBook().getGetWordType()==0)
		  Totallist = this.QueryWord(sTxt, condition, null);
		else
		  Totallist = this.QueryWord(sTxt5, condition5, null);	
		Log.i("nnnnn2",String.valueOf(Totallist.size()));
		list = new ArrayList<Word>();
		PageIndex = 0;
		// Ceiling division into pages. Example: 23 words and GroupWordCount 10 give (23 + 9) / 10
		// = 3 pages. A GroupWordCount of 0 makes this throw ArithmeticException.
		TotalPage = (Totallist.size() + this.GetActiveBook().getGroupWordCount() - 1)
				/ this.GetActiveBook().getGroupWordCount();
		Log.i("nnnnn3",String.valueOf(TotalPage));
	
	}

	/**
	 * Keeps a running average of correctness per word: ReciteState counts answers and ReciteRound
	 * holds the average percentage. A SelectIndex of 0 or below means no answer and changes
	 * nothing. Example: state 2, average 50 and a correct pick give 100 + 2 × 50 = 200, then state
	 * 3 and average 200 / 3 = 66 after integer division.
	 */
	public void DoOneExercise(FullWord word) {
		if (word.getSelectIndex()>0)
		{
			int Accuracy=0;
		 if (word.getSelectIndex()==word.getKeyIndex())
		 {
			 Accuracy=100;
		 }	
		 Accuracy+=word.getReciteState()*word.getReciteRound();
		 word.setReciteState(word.getReciteState()+1);
		 word.setReciteRound(Accuracy / Math.max(1,word.getReciteState()));
		 ContentValues  cv=new ContentValues();
		 cv.put("ReciteRound", word.getReciteRound());
		 cv.put("ReciteState", word.getReciteState());
		 cv.put("ReciteTime", javaTimeToDelphiTime(new Date()));
		 helper.Update(SqlHelper.WORD_TABLE, cv, " ID = "+word.getID(), null);
		}
	}

	/**
	 * Marks a word as known: its ability grows by the book's AcquaintedValue, ReciteNumber rises
	 * by one, ReciteRound is reset to 0 and ReciteTime is set to now. The word then leaves the
	 * pool, so nextWord does not draw it again until the next Initial.
	 */
	public void AcquaintedOneWord(FullWord word) {
			UpdateWord(word, 0,
					word.getAbility()+this.GetActiveBook().getAcquaintedValue(), word.getReciteNumber() + 1,
					javaTimeToDelphiTime(new Date()));
		    int Index=list.indexOf(word);
		    if (Index>=0)
		      list.remove(Index);		 
	}
	
	/**
	 * Doubles the stored ability, subtracts a decay for the time since the last recital, then
	 * shifts the result by a bonus chosen by the round count that nextWord built up. The round is
	 * capped at 3 on the word itself. Example: ability 10, Speed 1 and 0.5 days elapsed give
	 * (int)(20 − 0.5 / 0.04167) = 8; in round 1 with FirstValue 5 the result is 13. A null word
	 * gives 0.
	 */
	public int CalculateWordAbility(FullWord word)
	{
		int Value = 0;
		int Ability=0;
		if (word!=null)
		{
		  word.setReciteRound(Math.min(word.getReciteRound(), 3));
		  switch (word.getReciteRound()) {
		  case 0:
			Value = THIRD_ROUND_VALUE;
			break;
		  case 1:
			Value = this.GetActiveBook().getFirstValue();
			break;
		  case 2:
			Value = this.GetActiveBook().getSecondValue();
			break;
		  case 3:
			Value = THIRD_ROUND_VALUE;
			break;
		  default:
			Value = THIRD_ROUND_VALUE;
		  };
		  int Speed = Math.max(1, this.GetActiveBook().getSpeed());
		  double IntervalTime = javaTimeToDelphiTime(new Date())
						- word.getReciteTime();
		   Ability = (int) ((2*word.getAbility() - IntervalTime
				/ (Speed * 0.04167)));
		  // Clamping at 0 before adding Value stops a long gap from leaving a negative base under
		  // the bonus; the final check keeps every result at least 1.
		  if (Ability < 0)
			Ability = 0;
		  Ability+=Value;
		  if (Ability<=0)
			Ability=1;
		}
		return Ability;
	}

	/**
	 * Saves the new ability from CalculateWordAbility, resets ReciteRound to 0 in the database,
	 * bumps ReciteNumber and stamps the current time, then removes the word from the pool.
	 * UpdateWord does not change the in-memory word; only the round cap applied in
	 * CalculateWordAbility does.
	 */
	public void ReciteOneWord(FullWord word) {
		if (word!=null)
		{
		       UpdateWord(word, 0,
					 CalculateWordAbility(word), word.getReciteNumber() + 1,
					javaTimeToDelphiTime(new Date()));
		    int Index=list.indexOf(word);
		    if (Index>=0)
		       list.remove(Index);
		}
	}

	/**
	 * PageIndex is the next page of Totallist to load into the pool, and TotalPage is the page
	 * count; Initial sets both.
	 */
	private int PageIndex, TotalPage;

	/**
	 * Tops up the pool with the next page of Totallist when it holds fewer than PoolFloorWordCount
	 * words. It then draws a random pool word that has never appeared or whose last appearance is
	 * more than min(WordInterval, pool size − 1) draws ago. Returns null once the pool is empty
	 * and all pages are used.
	 */
	public FullWord nextWord() {
		FullWord Result = null;
		if ((list.size() < this.GetActiveBook().getPoolFloorWordCount()) && (PageIndex < TotalPage)) {
			int iBegin = PageIndex * this.GetActiveBook().getGroupWordCount();
			int iEnd = Math.min((PageIndex + 1)
					* this.GetActiveBook().getGroupWordCount(),
					Totallist.size());
			for (int i = iBegin; i < iEnd; i++) {
				Word word = Totallist.get(i);
				// Pool entries are FullWord objects, so the later FetchWord calls return these
				// same instances, and the appearance stamp and round count stay on the pooled
				// word.
				list.add(FetchWord(word));
			}
			PageIndex++;
		}
		if (list.size() > 0) {
			AppearNumber++;
			boolean bSatisfied = false;
			int Index;
			// Example: with WordInterval 3, a pool of 10 and counter 20, a word last shown at 18
			// is rejected (gap 2) and one shown at 16 is accepted (gap 4). Capping at pool size −
			// 1 keeps a small pool drawable: with one word the limit is 0, and any earlier stamp
			// differs by at least 1, so the loop ends.
			int iAppearLimited = Math
					.min(this.GetActiveBook().getWordInterval(), list.size() - 1);
			while (!bSatisfied) {
				Index = (int) (Math.random() * (list.size()));
				Word word = list.get(Index);
				Result = FetchWord(word);
				bSatisfied = (Math.abs(AppearNumber - Result.getAppearNumber()) > iAppearLimited | Result
						.getAppearNumber() == 0);
			}
			Result.setAppearNumber(AppearNumber);
		}
		if (Result != null) {
			Result = FetchWord(Result);
		}
		if (Result != null)
			Result.setReciteRound(Result.getReciteRound() + 1);
		return Result;
	}

	/**
	 * Returns a book with ID 0 when no row has this BookID; only the first matching row is used.
	 */
	public LinsenaBook FetchBook(int BookID) {
		Cursor cursor = helper.Query(SqlHelper.BOOK_TABLE, null, "BookID = " + BookID, null, null,
				null,null);
		LinsenaBook bl = new LinsenaBook();
		bl.setID(0);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				bl = this.GetBook(cursor);
			}
			cursor.close();
		}
		return bl;
	}
	
	private static boolean IsAlpha(char aChar)
	{
		return (((aChar>='a')&&(aChar<='z'))||((aChar>='A')&&(aChar<='Z')));
	}
	
	public static String GetPickWordName(String AText,int Index)
	{
		String sResult="";
		if ((Index>=0)&&(Index<AText.length())&&IsAlpha(AText.charAt(Index)))
		{
			int iLeft=Index,iRight;
			for (int i=Index-1;i>=0;i--)
			{
				if (IsAlpha(AText.charAt(i)))
				  iLeft=i;
				else
				  break;
			}
			Log.i("Sound", String.valueOf(iLeft));
			// iRight 为单词结束位置（不含）
			iRight=Index+1;
			for (int i=Index+1;i<AText.length();i++)
			{
				if (IsAlpha(AText.charAt(i)))
				  iRight=i+1;
				else
				  break;
			}		
			Log.i("Sound", String.valueOf(iRight));
			sResult=AText.substring(iLeft,iRight);
		}
		return sResult;
	}
	
	// 取单词的匹配单词列表
	private ArrayList<String> GetMatchWords(String WordName) {
		// Builds candidate base forms by stripping one suffix; the trimmed, lowercased word always
		// comes first. "ied", "iest" and "ily" are tested before "ed", "est" and "ly", so they
		// win. In the final branch both the "es" and "s" rules can apply. Example: "boxes" gives
		// boxes, box, boxe; "stopped" gives stopped, stoppe, stopp, stop.
		ArrayList<String> list = new ArrayList<String>();
		String sWordName = WordName.trim().toLowerCase();
		int iLen = sWordName.length();
		list.add(sWordName);
		if (sWordName.endsWith("al"))
		  list.add(sWordName.substring(0, iLen - 2));
		else if (sWordName.endsWith("iest"))
		  list.add(sWordName.substring(0, iLen-4)+"y");
		else if (sWordName.endsWith("ied"))
		  list.add(sWordName.substring(0,iLen-3)+"y");	  
		else if (sWordName.endsWith("ed"))
			{ 
			  list.add(sWordName.substring(0, iLen-1));
			  list.add(sWordName.substring(0,iLen-2));
			  list.add(sWordName.substring(0, iLen-3));
			}
			  
		else if (sWordName.endsWith("est"))
			list.add(sWordName.substring(0,iLen-3));
		else if (sWordName.endsWith("ing"))
			{ 
				list.add(sWordName.substring(0, iLen - 3));
		        list.add(sWordName.substring(0, iLen - 3)+"e");  
		        // The length check keeps a bare "ing" from producing a negative substring end. For
		        // longer words it drops one more letter, as "running" gives runn, runne and run.
		        if (iLen>=4)
		          list.add(sWordName.substring(0, iLen-4));
			}
		else if (sWordName.endsWith("ily"))
			list.add(sWordName.substring(0, iLen-3));
		else if (sWordName.endsWith("ly"))
			list.add(sWordName.substring(0, iLen - 2));
		else if (sWordName.endsWith("ment"))
		    list.add(sWordName.substring(0, iLen - 4));
		else if (sWordName.endsWith("ness"))
			list.add(sWordName.substring(0, iLen - 4));  		
		else if (sWordName.endsWith("ies"))
			list.add(sWordName.substring(0, iLen - 3)+"y");		
		else
		{
			if (sWordName.endsWith("es"))
			  list.add(sWordName.substring(0, iLen - 2));	
			if (sWordName.endsWith("s"))
			{
			  sWordName=sWordName.substring(0, iLen - 1);
			  Log.i("Sound", sWordName);
			  list.add(sWordName);
			}
		}
		return list;
	}
	
	// 根据问题取选项
	 public ArrayList<String> RetrieveChoice(int QuestionID) {
		    // Returns the ChoiceContent texts of the question ordered by ChoiceIndex; an unknown
		    // QuestionID gives an empty list.
		    ArrayList<String> list = new ArrayList<String>();
			String[] columns = new String[] { "ChoiceContent"};	
			String[] condition=new String[]{String.valueOf(QuestionID)};
			Cursor cursor=helper.Query(SqlHelper.CHOICE_TABLE, columns, "QuestionID = ?", condition, null, null, "ChoiceIndex");
			if (cursor!=null)
			{
			  if  ((cursor.moveToFirst()))
			  {
		        do {
		            list.add(cursor.getString(0));
			   } while (cursor.moveToNext());
			  }
			  cursor.close();
			}
			return list;
	 }
	
	// 按照WordID返回句子
	public List<LinsenaSentence> RetrieveWordExample(int WordID) {
		// Builds one sentence per EXAMPLE_TABLE row for the WordID, reading sequence, sentence and
		// translation from columns 2 to 4. Index numbers them from 1 in cursor order, and each
		// starts with its translation shown.
		List<LinsenaSentence> Items = new ArrayList<LinsenaSentence>();
		String[] condition = new String[] { WordID + "" };	
		int Index=0;
		Cursor cursor = helper.Query(SqlHelper.EXAMPLE_TABLE, null,
				"(WordID = ?)", condition, null, null, null);
	   	
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					LinsenaSentence Sentence = new LinsenaSentence();
					Index++;
					Sentence.setShowTrans(true);
					Sentence.setSequence(cursor.getInt(2));
					Sentence.setIndex(Index);
					Sentence.setSentence(cursor.getString(3));
					Sentence.setTranslation(cursor.getString(4));				
					Items.add(Sentence);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return Items;
	}
	
	// 从词典库取单词的其他信息
	public void FetchWordOtherInfo(FullWord Word) {
	   // Opens the dictionary file at Main.DICT_PATH without loading books, since
	   // RealFetchWordOtherInfo reads none, and lets that instance fill the word.
	   BookFile dictData=new BookFile(Main.DICT_PATH,false);
	   dictData.RealFetchWordOtherInfo(Word);
	}
	
	// 按照WordID填充单词的其他信息（仅限词典库）
	public void RealFetchWordOtherInfo(FullWord Word) {
		// The path check makes this a no-op on any file other than the dictionary. Only the first
		// row with the word's WordID is used, the name is left unchanged, and columns 3 to 13 map
		// by position, skipping column 4.
		if ((Word!=null)&&(helper.getDB_NAME().equals(Main.DICT_PATH)))
		{		
		  String[] condition = new String[] { Word.getWordID() + "" };	
		  Cursor cursor = helper.Query(SqlHelper.WORD_TABLE, null,
				"(WordID = ?)", condition, null, null, null);
		
		  if (cursor != null) {
			if (cursor.moveToFirst()) {
					Word.setWordSymbol(cursor.getString(3));
					Word.setExplain(cursor.getString(5));					
					Word.setWordTrans(cursor.getString(6));
					Word.setSynonymy(cursor.getString(7));				
				    Word.setAntonym(cursor.getString(8));
				    Word.setAnalopy(cursor.getString(9));
				    Word.setGREAntonym(cursor.getString(10));
				    Word.setSentence(cursor.getString(11));
				    Word.setTranslation(cursor.getString(12));	
				    Word.setAids(cursor.getString(13));
			   }
			   cursor.close();
		  }	
		}
	}
	
	// 按照WordID返回单词字典信息
	public FullWord RetrieveWordInfo(int WordID) {
		// Returns null when the dictionary has no row for WordID. Otherwise it fills every field
		// RealFetchWordOtherInfo fills, plus the WordID and a name passed through
		// FullWord.EncryptString.
		FullWord objResult=null;
		String[] condition = new String[] { WordID + "" };	
		Cursor cursor = helper.Query(SqlHelper.WORD_TABLE, null,
				"(WordID = ?)", condition, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
					objResult=new FullWord();
					objResult.setWordID(cursor.getInt(1));
					objResult.setWordName(FullWord.EncryptString(cursor.getString(2),"OneDream"));
					objResult.setWordSymbol(cursor.getString(3));
					objResult.setExplain(cursor.getString(5));					
					objResult.setWordTrans(cursor.getString(6));
					objResult.setSynonymy(cursor.getString(7));				
					objResult.setAntonym(cursor.getString(8));
					objResult.setAnalopy(cursor.getString(9));
					objResult.setGREAntonym(cursor.getString(10));
					objResult.setSentence(cursor.getString(11));
					objResult.setTranslation(cursor.getString(12));	
					objResult.setAids(cursor.getString(13));
			   }
			   cursor.close();
		  }	
		return objResult;
	}
	
	
	// 查找单词解释
	public FullWord RetrieveOneExplanation(String WordName) {
		// Exact lookup of the lowercased name; null, empty or unknown names give null, and only
		// the first match is used.
		FullWord objResult=null; 
		if ((WordName != null) && !(WordName.equals(""))) {
			// 正在查询单词
			String sWordName = WordName.toLowerCase();
		    String[] condition = new String[1];
			condition[0] = sWordName;				
			Cursor cursor = helper.Query(SqlHelper.WORD_TABLE, null,
							"(WordName in (?))", condition, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
						objResult=new FullWord();
						objResult.setWordID(cursor.getInt(1));
						objResult.setWordName(FullWord.EncryptString(cursor.getString(2),"OneDream"));
						objResult.setWordSymbol(cursor.getString(3));
						objResult.setExplain(cursor.getString(5));					
						objResult.setWordTrans(cursor.getString(6));
						objResult.setSynonymy(cursor.getString(7));				
					    objResult.setAntonym(cursor.getString(8));
					    objResult.setAnalopy(cursor.getString(9));
					    objResult.setGREAntonym(cursor.getString(10));
					    objResult.setSentence(cursor.getString(11));
					    objResult.setTranslation(cursor.getString(12));	
					    objResult.setAids(cursor.getString(13));
				   }
				   cursor.close();
			}	
		}
		return objResult;
	}
	
	
	// 查找单词解释
	public ArrayList<FullWord> RetrieveExplanation(String WordName) {
		// Looks up every candidate form from GetMatchWords in one IN query, with as many
		// placeholders as candidates, and returns a shorter record per match without the
		// explanation or synonym fields. A match whose name, after FullWord.EncryptString, equals
		// the lowercased input goes to the front. Example: "stopped" yields four candidates, so
		// the four-placeholder query runs.
		ArrayList<FullWord> list = new ArrayList<FullWord>();	
		if ((WordName != null) && !(WordName.equals(""))) {
			// 正在查询单词
			String sWordName = WordName.toLowerCase();
			ArrayList<String> wordList = GetMatchWords(sWordName);
			if (wordList.size() > 0) {
				String[] condition = new String[wordList.size()];
				for (int i = 0; i < wordList.size(); i++) {
					condition[i] = wordList.get(i);
				}
				Cursor cursor;
				switch (wordList.size()) {
				case 1:
					cursor = helper.Query(SqlHelper.WORD_TABLE, null,
							"(WordName in (?))", condition, null, null, null);
					break;
				case 2:
					cursor = helper.Query(SqlHelper.WORD_TABLE, null, "(WordName in (?, ?))",condition, null, null, null);
					break;
				case 3:
					cursor = helper.Query(SqlHelper.WORD_TABLE, null, "(WordName in (?, ?, ?))",
							condition, null, null, null);
					break;
				case 4:
					cursor = helper.Query(SqlHelper.WORD_TABLE, null, "(WordName in (?, ?, ?, ?))",
							condition, null, null, null);
					break;
				default:
					cursor = helper.Query(SqlHelper.WORD_TABLE, null,
							"(WordName in (?, ?, ?, ?, ?))", condition, null,
							null, null);
				}

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							FullWord word = new FullWord();
							word.setWordID(cursor.getInt(1));
							word.setWordName(FullWord.EncryptString(cursor.getString(2),"OneDream"));
							word.setWordSymbol(cursor.getString(3));
							word.setWordTrans(cursor.getString(6));
							word.setSentence(cursor.getString(11));
							word.setTranslation(cursor.getString(12));
							if (word.getWordName().equals(sWordName))
								list.add(0, word);
							else
								list.add(word);
						} while (cursor.moveToNext());
					}
				    cursor.close();
				}
			}
		}
		return list;
	}	
	
	
	/**
	 * Runs the book query and, as a side effect, moves ActiveBookIndex and Sequence to the book
	 * with the highest ActiveSequence above the current Sequence; ties keep the earlier book.
	 * Example: sequences 2, 5, 3 from Sequence 0 give ActiveBookIndex 1 and Sequence 5. On a fresh
	 * object, books whose sequences are all 0 leave ActiveBookIndex at 0.
	 */
	public ArrayList<LinsenaBook> QueryBook(String selection,
			String[] selectionArgs) {
		int Index;
		Cursor cursor = helper.Query(SqlHelper.BOOK_TABLE, null, selection,
				selectionArgs, null, null,null);
		ArrayList<LinsenaBook> list = new ArrayList<LinsenaBook>();
		Log.i("Cursor",""+cursor.getCount());
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				Index = 0;
				do {
					LinsenaBook bl = GetBook(cursor);
					if (bl
							.getActiveSequence() > Sequence) {
						ActiveBookIndex = Index;
						Sequence = bl.getActiveSequence();
					}
					list.add(bl);
					Index = Index + 1;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Counts WORD_TABLE rows that match the selection, reading only the ID column.
	 */
	public int GetTableCount(String selection, String[] selectionArgs)
	{
		int Result=0;
		String[] columns = new String[] { "ID"};	
		Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns, selection, selectionArgs, null,null,null);
		if (cursor!=null)
		{
		  Result=cursor.getCount();
		}
		cursor.close();
		return Result;
	}

	/**
	 * A plain Word is loaded by ID from its WORD_TABLE row into a new FullWord with SelectIndex
	 * and AppearNumber 0. A FullWord is returned as the same instance with no database read, which
	 * is how nextWord keeps state on pooled words. If the row is missing, only the ID is set.
	 */
	public FullWord FetchWord(Word word) {
		FullWord fw;
		if (!(word instanceof FullWord)) {
			fw = new FullWord();
			fw.setID(word.getID());
			fw.setSelectIndex(0);
			fw.setAppearNumber(0);				
			Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, null, "ID = "+word.getID(), null, null,null,null);
			if (cursor!=null)
			{
			  if (cursor.moveToFirst())
			  {
				// Fields are read by column position, so the table's column order must stay as
				// these indexes expect.
				fw.setID(cursor.getInt(0));
				fw.setWordID(cursor.getInt(2));
				fw.setWordName(cursor.getString(3));
				fw.setWordSymbol(cursor.getString(4));
				fw.setWordTrans(cursor.getString(5));
				fw.setSentence(cursor.getString(6));
				fw.setTranslation(cursor.getString(7));
		        fw.setReciteRound(cursor.getInt(8));
				fw.setAbility(cursor.getInt(9));
				fw.setReciteState(cursor.getInt(10));
				fw.setReciteTime(cursor.getDouble(11));
				fw.setQuestionType(cursor.getInt(12));
				fw.setKeyIndex(cursor.getInt(13));
				fw.setReciteNumber(cursor.getInt(14));
                fw.setVersatile(cursor.getInt(14));
                fw.setHashCode(cursor.getString(16));
			  }
			  cursor.close();
			}	
		} else {
			fw = (FullWord) word;
		}
		return fw;
	}
	
	/**
	 * Reads the Ability column into each word's ability; InitialSentence calls QueryRealWord
	 * directly to read KeyIndex there instead.
	 */
	public ArrayList<Word> QueryWord(String selection, String[] selectionArgs,
			String orderBy) {
		return QueryRealWord("Ability",selection, selectionArgs, orderBy);
	}
	
	public ArrayList<FullWord> QueryListeningWord(String selection, String[] selectionArgs,String orderBy)
	{
		ArrayList<FullWord> list = new ArrayList<FullWord>();
		String[] columns = new String[] { "ID", "WordTrans"};	
		Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns,selection, selectionArgs, null,null,orderBy);
		if (cursor!=null)
		{
	      if (cursor.moveToFirst())
		  {
	    	do {
	    		FullWord word = new FullWord();
	    		word.setID(cursor.getInt(0));
	    		word.setWordTrans(cursor.getString(1));	
	    		list.add(word);
			} while (cursor.moveToNext());
		  }
	      cursor.close();
		}		
		return list;		
	}

	/**
	 * Loads only ID, the named ability column, ReciteState, ReciteTime and ReciteRound; FetchWord
	 * fills the rest later for words that reach the pool.
	 */
	public ArrayList<Word> QueryRealWord(String AbilityFieldName, String selection, String[] selectionArgs,
			String orderBy) {
		ArrayList<Word> list = new ArrayList<Word>();
		String[] columns = new String[] { "ID", AbilityFieldName, "ReciteState",
				"ReciteTime","ReciteRound"};	
		Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns,selection, selectionArgs, null,null,orderBy);
		if (cursor!=null)
		{
	      if (cursor.moveToFirst())
		  {
	    	do {
				Word word = new Word();
				word.setID(cursor.getInt(0));
				word.setAbility(cursor.getInt(1));
				word.setReciteState(cursor.getInt(2));
				word.setReciteTime(cursor.getDouble(3));
				word.setReciteRound(cursor.getInt(4));
				list.add(word);
			} while (cursor.moveToNext());
		  }
	      cursor.close();
		}		
		return list;
	}

	
	/**
	 * Reads the progress columns that are copied between files. WordID goes into the record's ID
	 * and ReciteNumber into its ReciteState, matching how AppendReciteWord and
	 * UpdateWordReciteInfo write them back.
	 */
	public ArrayList<ReciteInfoWord> QueryReciteInfoWord(String selection, String[] selectionArgs,
			String orderBy) {
		ArrayList<ReciteInfoWord> list = new ArrayList<ReciteInfoWord>();
		String[] columns = new String[] { "WordID", 
				"Ability",
				"ReciteTime",
				"ReciteNumber",
				"ReciteRound",	
				"KeyIndex",
				"HashCode"};
		
		Cursor cursor=helper.Query(SqlHelper.WORD_TABLE, columns,selection, selectionArgs, null,null,orderBy);
		if (cursor!=null)
		{
	      if (cursor.moveToFirst())
		  {
	    	do {
	    		ReciteInfoWord word = new ReciteInfoWord();
				word.setID(cursor.getInt(0));
				word.setAbility(cursor.getInt(1));
				word.setReciteTime(cursor.getDouble(2));
				word.setReciteState(cursor.getInt(3));
				word.setReciteRound(cursor.getInt(4));
				word.setKeyIndex(cursor.getInt(5));
				word.setHashCode(cursor.getString(6));			
				list.add(word);		    		
			} while (cursor.moveToNext());
		  }
	      cursor.close();
		}		
		return list;
	}

	
	/**
	 * Sets one integer column of the word's row; fieldName is used as the column name, so it must
	 * name a WORD_TABLE column. A null word does nothing.
	 */
	public void UpdateWordField(String fieldName,int Value,Word word)
	{
		if (word!=null)
		{
			ContentValues  cv=new ContentValues();
			cv.put(fieldName, Value);
			helper.Update(SqlHelper.WORD_TABLE, cv, " ID = "+word.getID(), null);
		}
	}
	
	/**
	 * Writes all four progress values by row ID; "ability" reaches the Ability column because
	 * SQLite column names are case-insensitive. The Word object itself is not updated.
	 */
	public void UpdateWord(Word word, int ReciteRound, int ability,
			 int ReciteNumber, double ReciteTime) {
		ContentValues  cv=new ContentValues();
		cv.put("ReciteRound", ReciteRound);
		cv.put("ability", ability);
		cv.put("ReciteTime", ReciteTime);
		cv.put("ReciteNumber", ReciteNumber);
		helper.Update(SqlHelper.WORD_TABLE, cv, " ID = "+word.getID(), null);
	}
	
	/**
	 * Updates every row carrying this WordID, not one row ID. A WordID of 0 or less, or an empty
	 * sentence or translation, skips the update.
	 */
	public void UpdateWordExample(int WordID,String Sentence,String Translation)
	{
		if ((WordID>0)&&(Sentence.length()>0)&&(Translation.length()>0))
		{
		  ContentValues  cv=new ContentValues();
		  cv.put("Sentence", Sentence);
		  cv.put("Translation", Translation);
		  helper.Update(SqlHelper.WORD_TABLE, cv, " WordID = "+WordID, null);
		}
		    
	}
	
	/**
	 * Sentences keep their score in KeyIndex, so the ability argument is stored there together
	 * with ReciteTime.
	 */
	public void UpdateSentence(Word word, int ReciteRound, int ability,
			 int ReciteNumber, double ReciteTime) {
		    ContentValues  cv=new ContentValues();		
		    cv.put("KeyIndex", ability);
		    cv.put("ReciteTime", ReciteTime);		   
		    helper.Update(SqlHelper.WORD_TABLE, cv, " ID = "+word.getID(), null);	
    }
	
	/**
	 * Reading entries reuse columns: WordTrans holds the PageInfo text and ReciteNumber holds the
	 * font size.
	 */
	public void UpdateReadingInfo(Word word, String PageInfo,int FontSize) {
		ContentValues  cv=new ContentValues();		
		 cv.put("WordTrans", PageInfo);	
		 cv.put("ReciteNumber", FontSize);
		 helper.Update(SqlHelper.WORD_TABLE, cv, " ID = "+word.getID(), null);
   }
	
	/**
	 * Copies only the recite settings, not the name, type or sequence. It writes through the
	 * caller's open database so the update joins the caller's transaction.
	 */
	public void UpdateBookReciteInfo(SQLiteDatabase db,LinsenaBook book)
	{
		ContentValues cv = new ContentValues();
		cv.put("ReciteType",book.getReciteType());
		cv.put("FirstValue",book.getFirstValue());
		cv.put("SecondValue",book.getSecondValue());
		cv.put("Speed",book.getSpeed());
		cv.put("PronounceType",book.getPronounceType());
		cv.put("AcquaintedValue", book.getAcquaintedValue());
		cv.put("OrderType", book.getOrderType());
		cv.put("GetWordType", book.getGetWordType());
		cv.put("MinRoundNum", book.getMinRoundNum());
		cv.put("MaxRoundNum", book.getMaxRoundNum());
		cv.put("MinAbility", book.getMinAbility());
		cv.put("MaxAbility", book.getMaxAbility());
		helper.UpdateReciteInfo(db, SqlHelper.BOOK_TABLE, cv, " BookID = " +String.valueOf(this.GetActiveBook().getID()), null);
	}
	
	/**
	 * Matches by BookID and the record's ID, which QueryReciteInfoWord filled from the WordID
	 * column; ReciteState goes back into ReciteNumber.
	 */
	public void UpdateWordReciteInfo(SQLiteDatabase db,int BookID,ReciteInfoWord word)
	{
		ContentValues cv = new ContentValues();
		String [] whereArgs=new String[]{String.valueOf(BookID),String.valueOf(word.getID())};
		cv.put("ReciteRound", word.getReciteRound());
		cv.put("ability", word.getAbility());
		cv.put("ReciteTime", word.getReciteTime());
		cv.put("ReciteNumber", word.getReciteState());
		cv.put("KeyIndex", word.getKeyIndex());
		helper.UpdateReciteInfo(db, SqlHelper.WORD_TABLE, cv, " BookID = ? and WordID = ?", whereArgs);
	}
	
	
	/**
	 * SetActiveBook uses this to save the "Sequence" field; a null book does nothing.
	 */
	public void UpdateBook(String fieldName,int Value,LinsenaBook ABook)
	{
		if (ABook!=null)
		{
			ContentValues  cv=new ContentValues();
			cv.put(fieldName, Value);
			helper.Update(SqlHelper.BOOK_TABLE, cv, " BookID = "+ABook.getID(), null);
		}
	}
	
	
	/**
	 * Zeroes every progress column for all words of BookID, which makes each of them due again
	 * under the GetWordType 0 rule in Initial.
	 */
	public void ResetBook(String FieldName,int BookID)
	{
		ContentValues  cv=new ContentValues();
		cv.put("ReciteRound", 0);
		cv.put("ability", 0);
		cv.put("ReciteTime", 0);
		cv.put("ReciteState", 0);
		cv.put("ReciteNumber",0);
		helper.Update(SqlHelper.WORD_TABLE, cv, " BookId = "+BookID, null);
	}
	
	/**
	 * Builds OptionCount choices from five distinct random positions in Totallist. If a loaded
	 * word has the target's name, its slot becomes the answer position; otherwise a random slot is
	 * replaced by the target word. The answer slot is recorded with setTestPosition. Totallist
	 * needs at least OptionCount entries, or the search for distinct positions cannot finish.
	 */
	public FullWord[] options(FullWord word) {
		FullWord[] Result = new FullWord[OptionCount];
		Word word1;
		int Position;
		boolean isExist;	
		boolean IsSameWord;
		int[] optionNum=new int[OptionCount];
		int i = 0;
		// 取不重复的随机下标
		while (i < OptionCount) {
			// Redraws until the index differs from all earlier ones; i only advances on a fresh
			// index.
			optionNum[i]=(int)(Math.random() * (Totallist.size()));
			IsSameWord=false;
			if (i>0)
			{
				for (int j=0;j<i;j++)
				{
					if (optionNum[j]==optionNum[i])
					{
						IsSameWord=true;
						break;
					}
				}
			}
			if (!IsSameWord)
				i++;
		}
		isExist = false;
		for (i = 0; i < OptionCount; i++) {
			word1 = Totallist.get(optionNum[i]);
			Result[i] = FetchWord(word1);
			// Names are compared, not IDs, so a loaded word sharing the target's name counts as
			// the answer; if several share it, the last position wins.
			if (Result[i].getWordName().equals(word.getWordName())) {
				word.setTestPosition(i);
				isExist = true;
			}
		}
		if (!isExist) {
			Position=(int)(Math.random() *OptionCount);
			Result[Position] =word;
			word.setTestPosition(Position);
		}
		return Result;
	}
}
