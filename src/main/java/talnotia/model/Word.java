package talnotia.model;

public class Word {
	private int ID;
	private int ReciteState; // 复习认识状态
	private double ReciteTime;// 复习时间，MS Access 日期格式（天数）
	private int Ability;// 认识的程度
	private int ReciteRound;// 单词的所处学习轮次
	
	static final long DAYS_BETWEEN_18991230_AND_19700101 = 25569l; // 1899-12-30至1970-01-01相差25569天
	static final long MILLISECONDS_PER_DAY = 86400000l; // ( 24 * 60 * 60 * 1000 )每天的毫秒数

	// 通过 msaccess 属性，以来把Access datetime 信息转换成相应的 JAVA 数据
	// MS Access 日期以 1899 年 12 月 30 起，从零计算
	public long getReciteJavaTime() {
		// Days are capped at 100000 so the millisecond product stays well inside long range.
		double theTime = Math.min(ReciteTime, 100000.0);
		long fResult = (long) (MILLISECONDS_PER_DAY * theTime) - (DAYS_BETWEEN_18991230_AND_19700101 * MILLISECONDS_PER_DAY);
		// For example, 25569.5 days gives 43200000 ms, half a day past the Java epoch. Any result
		// under 100000 ms, including zero or negative day counts, becomes 100000.
		return Math.max(100000l, fResult);
	}

	public double getReciteTime() {
		return ReciteTime;
	}

	public void setReciteTime(double reciteTime) {
		ReciteTime = reciteTime;
	}

	public int getAbility() {
		return Ability;
	}

	public void setAbility(int ability) {
		Ability = ability;
	}
	
	public int getReciteState() {
		return ReciteState;
	}

	public void setReciteState(int reciteState) {
		ReciteState = reciteState;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getID() {
		return ID;
	}

	/**
	 * @return the reciteRound
	 */
	public int getReciteRound() {
		return ReciteRound;
	}

	/**
	 * @param reciteRound the reciteRound to set
	 */
	public void setReciteRound(int reciteRound) {
		ReciteRound = reciteRound;
	}

}
