/*
 * Plain holder for one word book's settings: identity, recitation scheduling, word-pool sizes,
 * ordering, pronunciation and translation display. Each field is an int or String code with a
 * getter and setter that store and return it unchanged. There are no range checks and no interplay
 * between fields. There is no constructor, so unset ints read as 0, and BookName and HashCode read
 * as null until their setters run; code filling it from storage must set every field it later
 * reads.
 */
package talnotia.model;

public class LinsenaBook
{
     /**
      * Stored as given; nothing here keeps IDs unique across instances.
      */
     private int ID;   // 词库ID号
     private int BookType;   // 词库类型
     private String BookName;  // 词库名称
     private String HashCode;  // 下载记录用;
     private int WordInterval;  //单词间间隔
     private int GroupWordCount;  //每组内单词
     private int PoolFloorWordCount;  //单词池个数
     private int TotalStudyTime;  // 学习总时间
     private int ReciteType;  //背诵方式
     /**
      * Its meaning depends on ReciteType; this class never checks which reading applies.
      */
     private int FirstValue;//间隔天数: 12次轮       间隔单词数：池底个数
     private int SecondValue;// 单词背诵轮数： 总轮     混合方式背诵轮数
     /**
      * Only values 0 to 3 are described, yet setActiveSequence accepts any int.
      */
     private int ActiveSequence;//0表示取池顶单词       1表示取1/2池顶的单词       2表示取池底单词       3表示以update倒序取单词
     /**
      * Values other than 1 and 4 are stored as given, with no validation.
      */
     private int Speed;  // 熟悉度减少方式，单词池更新频率。1：小时  4：天
     private int AcquaintedValue;  //单词认识程度（每一次认识减多少）
     private int OrderType;  // 词库中单词排列顺序
     private int MaxAbility;  // 单词首轮最大背诵次数
     private int MinAbility;  // 单词首轮最小背诵次数
     private int MaxRoundNum;  // 单词最大背诵轮数
     private int MinRoundNum;  // 单词最小背诵轮数
     private int GetWordType;  // 记忆单词的顺序类型
     private int TransType;  // 词库翻译显示顺序
     
    
      
	public int getTransType() {
		return TransType;
	}

	public void setTransType(int transType) {
		TransType = transType;
	}

	public int getGetWordType() {
		return GetWordType;
	}

	/**
	 * The parameter name differs from the field, but the value goes straight into GetWordType.
	 */
	public void setGetWordType(int getType) {
		this.GetWordType = getType;
	}

	public int getMinRoundNum() {
		return MinRoundNum;
	}

	public void setMinRoundNum(int minRoundNum) {
		MinRoundNum = minRoundNum;
	}

	public int getMaxRoundNum() {
		return MaxRoundNum;
	}

	public void setMaxRoundNum(int maxRoundNum) {
		MaxRoundNum = maxRoundNum;
	}

	public int getMinAbility() {
		return MinAbility;
	}

	public void setMinAbility(int minAbility) {
		MinAbility = minAbility;
	}

	public int getMaxAbility() {
		return MaxAbility;
	}

	public void setMaxAbility(int maxAbility) {
		MaxAbility = maxAbility;
	}

	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	public int getAcquaintedValue() {
		return AcquaintedValue;
	}

	public void setAcquaintedValue(int acquaintedValue) {
		AcquaintedValue = acquaintedValue;
	}

	/**
	 * PronounceType is declared further down, among the accessors, and defaults to 0 like the
	 * other codes.
	 */
	public int getPronounceType() {
		return PronounceType;
	}

	public void setPronounceType(int pronounceType) {
		PronounceType = pronounceType;
	}

	public int getSpeed() {
		return Speed;
	}

	public void setSpeed(int speed) {
		Speed = speed;
	}
    
	public int getActiveSequence() {
		return ActiveSequence;
	}

	public void setActiveSequence(int ActiveSequence) {
		this.ActiveSequence = ActiveSequence;
	}

	private int PronounceType; // 词库发音人

      
	public int getReciteType() {
		return ReciteType;
	}

	public void setReciteType(int reciteType) {
		ReciteType = reciteType;
	}

	public int getFirstValue() {
		return FirstValue;
	}

	public void setFirstValue(int firstValue) {
		FirstValue = firstValue;
	}

	public int getSecondValue() {
		return SecondValue;
	}

	public void setSecondValue(int secondValue) {
		SecondValue = secondValue;
	}

	public int getTotalStudyTime() {
		return TotalStudyTime;
	}

	public void setTotalStudyTime(int totalStudyTime) {
		TotalStudyTime = totalStudyTime;
	}
    
	public int getWordInterval() {
		return WordInterval;
	}

	public void setWordInterval(int wordInterval) {
		WordInterval = wordInterval;
	}

	public int getGroupWordCount() {
		return GroupWordCount;
	}

	public void setGroupWordCount(int groupWordCount) {
		GroupWordCount = groupWordCount;
	}

	public int getPoolFloorWordCount() {
		return PoolFloorWordCount;
	}

	public void setPoolFloorWordCount(int poolFloorWordCount) {
		PoolFloorWordCount = poolFloorWordCount;
	}
 
	public int getBookType() {
		return BookType;
	}
	
	public void setBookType(int BookType) {
		this.BookType = BookType;
	}
	public void setID(int ID) {
		this.ID = ID;
	}

	public int getID() {
		return ID;
	}
	public void setBookName(String BookName) {
		this.BookName = BookName;
	}
	public String getBookName() {
		return BookName;
	}
	/**
	 * HashCode is an ordinary String field, unrelated to Object.hashCode(), and is null until set.
	 */
	public String getHashCode() {
		return HashCode;
	}
	public void setHashCode(String hashCode) {
		HashCode = hashCode;
	}
    

}
