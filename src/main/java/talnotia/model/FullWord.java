/*
 * Holds everything known about one word for study and testing, on top of Word: recitation
 * counters, question and choice state, spelling, phonetics, meanings, the example sentence and
 * memory aids. Most accessors store and return their fields unchanged. getWordName, getSynonymy
 * and getAntonym instead expect their fields to hold uppercase hex of cipher bytes, and decrypt
 * them through Des.decrypt with a fixed key on every call. The static EncryptString and
 * DecryptString convert between text and that hex form, and LinsenaSentence uses them too.
 */
package talnotia.model;

import android.util.Log;

import java.util.ArrayList;

import talnotia.database.Des;

// 此类主要用于保存单词的完整信息
public class FullWord extends Word{
    
	private int AppearNumber;
	private int BookID;
	private int KeyIndex;
	private int QuestionType;
	private int ReciteNumber;
	private int ReciteRound;
	private int SelectIndex;
	private int TestPosition;
	private int Versatile;
	private int WordID;
	private String WordName = "";  // 单词名称
	private String WordSymbol = "";   //单词 音标
	private String WordTrans = ""; // 单词简洁释义
	private String Sentence = "";  // 记忆单词例句
	private String Translation = ""; // 例句翻译
	private String Explain = ""; // 单词详细释义
	private String Synonymy = ""; // 同义词
	private String Antonym = ""; // 反义词
	private String Analopy = ""; // 近义词
	private String GREAntonym = ""; // 拓展反义词
	private String Aids = ""; // 助记方法
	/**
	 * A String field unrelated to Object.hashCode(); getHashCode overrides nothing.
	 */
	private String hashCode="";
	// 如果是选择题时，用于保存选择内容
	private ArrayList<String> ChoiceList=null;  
	// 是否显示翻译
	private boolean ShowTranslation=true;
	
	@Override
	public int getReciteRound() {
		return ReciteRound;
	}


	@Override
	public void setReciteRound(int reciteRound) {
		ReciteRound = reciteRound;
	}


	public int getReciteNumber() {
		return ReciteNumber;
	}


	public void setReciteNumber(int reciteNumber) {
		ReciteNumber = reciteNumber;
	}


	public int getSelectIndex() {
		return SelectIndex;
	}


	public void setSelectIndex(int selectIndex) {
		SelectIndex = selectIndex;
	}


	public ArrayList<String> getChoiceList() {
		return ChoiceList;
	}


	public void setChoiceList(ArrayList<String> choiceList) {
		ChoiceList = choiceList;
	}


	public int getQuestionType() {
		return QuestionType;
	}


	public void setQuestionType(int questionType) {
		QuestionType = questionType;
	}


	public int getKeyIndex() {
		return KeyIndex;
	}


	public void setKeyIndex(int keyIndex) {
		KeyIndex = keyIndex;
	}


	public int getVersatile() {
		return Versatile;
	}


	public void setVersatile(int versatile) {
		Versatile = versatile;
	}


	public String getHashCode() {
		return hashCode;
	}


	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}


	public boolean isShowTranslation() {
		return ShowTranslation;
	}


	public void setShowTranslation(boolean showTranslation) {
		ShowTranslation = showTranslation;
	}


	public int getAppearNumber() {
		return AppearNumber;
	}


	public void setAppearNumber(int appearNumber) {
		AppearNumber = appearNumber;
	}


	public int getBookID() {
		return BookID;
	}


	public void setBookID(int bookID) {
		BookID = bookID;
	}


	public int getWordID() {
		return WordID;
	}


	public void setWordID(int wordID) {
		WordID = wordID;
	}

	  public String getSentence() {
		return Sentence;
	}


	public void setSentence(String sentence) {
		Sentence = sentence;
	}


	public String getTranslation() {
		return Translation;
	}


	public void setTranslation(String translation) {
		Translation = translation;
	}

	 public void setTestPosition(int TestPosition) {
	        this.TestPosition = TestPosition;
	    }


	public int getTestPosition() {
	        return TestPosition;
	    }


	/**
	 * The value is stored unchanged but read back through DecryptString, so callers must pass hex
	 * cipher text such as EncryptString produces with the same key.
	 */
	public void setWordName(String WordName) {
		this.WordName = WordName;
	}

	
	
	/**
	 * Maps ASCII 'A'-'F' (65-70) to 10-15 and '0'-'9' (48-57) to 0-9; any other byte, lowercase
	 * hex included, yields 0. Each input and result is logged at info level.
	 */
	private static byte HexDigitValue(byte Source)
	{
		byte Result=0;
		Log.i("Des7", ""+Source);
		if (Source>=65&&Source<=70)   // A~F
		{
			Result = (byte)(Source-55);
		}else if (Source>=48&&Source<=57)
		{
			Result = (byte)(Source-48);
		}
		Log.i("Des6", ""+Result);
		return (Result);
	}
	 /**
	  * Built by repeated concatenation; a len of 0 or less gives an empty string.
	  */
	 public static final String StringOfChar(int len,char value)
	 {
		 int i;
		 String sResult = "";
		 for(i=1;i<=len;i++)
		 {
			 sResult+=value;
		 }
		 return sResult;
	 }
	 
	 /**
	  * Writes two uppercase digits per byte, high nibble first. The mask undoes sign extension, so
	  * byte -1 gives (-1>>4)&0x0F = 15 and the output "FF".
	  */
	 public static final String PrintArray(byte[] Value)
	 {
		 char Digits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		 String sResult = "";
		 for(int i=0;i<Value.length;i++)
		 {
			 sResult+=Digits[(Value[i]>>4)&0x0F];
			 sResult+=Digits[Value[i]&0x0F];
		 }
		 return sResult;
	 }
		
	/**
	 * Null or empty Content gives ""; bytes use the platform default charset, and if Des.desCrypto
	 * throws, the trace is printed and "" is returned.
	 */
	public static final String EncryptString(String Content,String PassWord)
	{
		String sResult = "";

		if (Content!=null&&!Content.isEmpty())
		{
			// 长度处理，保证长度正确性
			int iLen = (int)java.lang.Math.ceil((double)(Content.length()/8))*8 - Content.length();
			String sWordName = Content+StringOfChar(iLen,' ');

			byte plainBytes[] = sWordName.getBytes();
				try {
					byte[] cipherBytes = Des.desCrypto(plainBytes,PassWord);

					sResult = PrintArray(cipherBytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return sResult;
	}
	 
	/**
	 * Inverse of EncryptString: null or empty input, or a failing Des.decrypt, gives ""; the plain
	 * bytes become a String in the default charset.
	 */
	public static final String DecryptString(String Content,String PassWord)
	{
		String sResult = "";
		if (Content!=null&&!Content.isEmpty())
		{
			int i,Len,byteCount;

			Len = Content.length();
			byteCount=Len/2;
			byte[] cipherBytes=new byte[byteCount];
			byte[] hexChars = Content.getBytes();

			try {

				// Each odd index closes a pair, with the previous char as the high nibble: "3F"
				// gives 3*16+15 = 63. With an odd length, the last char is never read.
				for(i=0;i<Len;i++) // 每两个十六进制字符合成一个字节
					if (i%2==1)
						cipherBytes[i/2]=(byte)(HexDigitValue(hexChars[i-1])*16+HexDigitValue(hexChars[i]));

			} catch (Exception e) {
				e.printStackTrace();
			}

			byte[] plainBytes = null;
			try {
				plainBytes = Des.decrypt(cipherBytes,PassWord);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// plainBytes stays null when Des.decrypt threw.
			if (plainBytes != null)
				sResult = new String(plainBytes);

		}
		return sResult;
	}
	
	
	public String getWordName() 
	{
		
		// Decrypted anew on each call; nothing is cached.
		return DecryptString(WordName,"OneDream");
	}

	
	public void setWordTrans(String WordTrans) {
		this.WordTrans = WordTrans;
	}

	
	public String getWordTrans() {
		return WordTrans;
	}

	
	public void setWordSymbol(String WordSymbol) {
		this.WordSymbol = WordSymbol;
	}

	
	public String getWordSymbol() {
		return WordSymbol;
	}

	
	public String getExplain() {
		return Explain;
	}

	
	public void setExplain(String explain) {
		Explain = explain;
	}

	
	public String getSynonymy() {
		// Synonyms and antonyms share one key, which differs from the word name's key.
		return DecryptString(Synonymy,"TwoHorse");
	}

	
	public void setSynonymy(String synonymy) {
		Synonymy = synonymy;
	}

	
	public String getAntonym() {
		return DecryptString(Antonym,"TwoHorse");
	}

	
	public void setAntonym(String antonym) {
		Antonym = antonym;
	}

	
	public String getAnalopy() {
		return Analopy;
	}

	
	public void setAnalopy(String analopy) {
		Analopy = analopy;
	}

	
	public String getGREAntonym() {
		return GREAntonym;
	}

	
	public void setGREAntonym(String gREAntonym) {
		GREAntonym = gREAntonym;
	}

	
	public String getAids() {
		return Aids;
	}

	
	public void setAids(String aids) {
		Aids = aids;
	}
}
