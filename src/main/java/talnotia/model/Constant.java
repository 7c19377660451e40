/*
 * Shared constants: notebook IDs, eight background drawables, the preferences file name, and
 * Chinese prompt texts for the network and download dialogs.
 */
package talnotia.model;

public class Constant
{
	public static final int SentenceNoteBookID = 22;
	public static final int WordNoteBookID = 21;
	public static final int [] BackgroundImage = {R.drawable.lin1,R.drawable.lin2,R.drawable.lin3,R.drawable.lin4,R.drawable.lin5,R.drawable.lin6,R.drawable.lin7,R.drawable.lin8};  
	/**
	 * Every LinsenaUtil preference read and write uses this name, so changing it hides settings
	 * saved earlier.
	 */
	public static final String configFileName = "LinsenaShare"; 
	public static final String WifiUnAvaible = "当前WiFi不可用！是否继续下载？";  //WiFi状态提示内容
	public static final String NetUnAvaible = "当前网络不可用！"; //网络状态提示标题
	public static final String ShutupDownloading = "数据下载中！是否终止下载？"; //终止下载提示内容
	public static final String IniSearchWordContentName = "SearchWordContent";  // 搜索关键字名称
}
