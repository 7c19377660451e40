/*
 * Formats millisecond durations as mm:ss and shortens titles with an ellipsis.
 */
package talnotia.model;

// 此类为整理播放时间，根据毫秒时间得到格式化的字符串
public class FormatHelper {  
    /**
     * 125000 ms gives 125 s, which is 2 min 5 s, so the result is "02:05"; minutes are never
     * wrapped into hours.
     */
    public static String formatDuration(final int duration) {  
        int second = duration / 1000;  
        int minute = second / 60;  
        second %= 60;  
        return (minute >= 10 ? minute : "0" + minute) + ":"  
                + (second >= 10 ? second : "0" + second);  
    }

	/**
	 * ("Hello world", 5) returns "Hello..."; a title no longer than charnum comes back whole.
	 */
	public static String formatTitle(String title,int charnum) {

		int nMaxTitleCharCount = charnum;
		if (title.length()<charnum)
			nMaxTitleCharCount = title.length();
		String sTitle = title.substring(0,nMaxTitleCharCount);
		if (nMaxTitleCharCount<title.length())
			sTitle+="...";
		return sTitle;
	}  
}
