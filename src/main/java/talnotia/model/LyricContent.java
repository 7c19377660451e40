/*
 * One lyric line with its start and end times; setters store values unchecked, and no unit or
 * ordering between the two times is enforced.
 */
package talnotia.model;

public class LyricContent {
    private String Lyric;
    private int mStartTime;
    private int mEndTime;
    
	public String getLyric() {
		return Lyric;
	}
	
	public void setLyric(String lyric) {
		Lyric = lyric;
	}
	
	public int getStartTime() {
		return mStartTime;
	}
	
	public void setStartTime(int StartTime) {
		mStartTime = StartTime;
	}
	
	public int getEndTime() {
		return mEndTime;
	}
	
	public void setEndTime(int EndTime) {
		mEndTime = EndTime;
	}


}
