/*
 * Static Android helpers shared by activities. They give typed reads and writes to one private
 * SharedPreferences file named by Constant.configFileName, and typed getters for display settings
 * with built-in defaults. They also cover short and long toasts, connectivity checks, an OK/Cancel
 * dialog that forwards a file name to a LinsenaCallback, and a file rename. Each preference helper
 * fetches the preferences anew from the passed Activity, so values saved by the Write methods are
 * visible to the Read and Get methods under the same key. No state is kept besides two colour
 * factors.
 */
package talnotia.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

public class LinsenaUtil {
    /**
     * Shade offsets for the default colours: white is rgb(236,236,236), and the divider is 36
     * darker at rgb(200,200,200).
     */
    private static int DividerColorFactor = 36;
    private static int WhiteColorFactor = 236;
	
	// 写入长整型
	public static void WriteIniLong(Activity theActivity,String ItemName,long ItemValue) 
	{
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      SharedPreferences.Editor  editor= pres.edit();
	      editor.putLong(ItemName,ItemValue);
	      // commit writes synchronously before returning; its success flag is ignored, as in the
	      // other Write methods.
	      editor.commit();
	}   
	
	public static void WriteIniInt(Activity theActivity,String ItemName,int ItemValue) 
	{
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      SharedPreferences.Editor  editor= pres.edit();
	      editor.putInt(ItemName,ItemValue);
	      editor.commit();
	}   
	
	public static void WriteIniString(Activity theActivity,String ItemName,String ItemValue) 
	{
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      SharedPreferences.Editor  editor= pres.edit();
	      editor.putString(ItemName,ItemValue);
	      editor.commit();
	}   
	
	public static void WriteIniBoolean(Activity theActivity,String ItemName,boolean ItemValue) 
	{
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      SharedPreferences.Editor  editor= pres.edit();
	      editor.putBoolean(ItemName,ItemValue);
	      editor.commit();
	}
	
	/**读取长整型数据
	 */
	public static long ReadIniLong(Activity theActivity,String ItemName,long DefaultValue) 
	  {
		  // Returns DefaultValue when the key is absent; a key saved by a different-typed Write
		  // method makes SharedPreferences throw ClassCastException.
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      
	      return pres.getLong(ItemName, DefaultValue);
	  }   

	public static int ReadIniInt(Activity theActivity,String ItemName,int DefaultValue) 
	  {
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      
	      return pres.getInt(ItemName, DefaultValue);
	  }   
	public static boolean ReadIniBoolean(Activity theActivity,String ItemName,boolean DefaultValue) 
	  {
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      
	      return pres.getBoolean(ItemName, DefaultValue);
	  }   
	public static String ReadIniString(Activity theActivity,String ItemName,String DefaultValue) 
	  {
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      
	      return pres.getString(ItemName, DefaultValue);
	  } 
	/**简单的提示信息
	 */
	public static void DisplayToastShort(Activity theActivity,String str)
	{
		// Shown at once; the toast reference is not kept, so it cannot be cancelled later.
		final Toast toast = Toast.makeText(theActivity, str,Toast.LENGTH_SHORT);

		toast.show();
	}
	
	public static void DisplayToastLong(Activity theActivity,String str)
	{
		final Toast toast = Toast.makeText(theActivity, str,Toast.LENGTH_LONG);

		toast.show();
	}
	
	public static boolean IsShowTranslationMode(Activity theActivity)
	{
		  SharedPreferences pres;
		  pres=theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
	      
	      // Reads key ShowTranslation, which is false when never written.
	      return pres.getBoolean("ShowTranslation", false);
	}

	// 取得单词背诵开始时间
	public static long GetExerciseStartTime(Activity theActivity)
	{

		  SharedPreferences pres = theActivity.getSharedPreferences(
				  Constant.configFileName,	Context.MODE_PRIVATE);		    
	      // Gives 0 when no start time was saved.
	      return pres.getLong("ExerciseStartDate", 0);
		
	}
	
	// 获取单词背诵结束时间
	public static long GetExerciseEndTime(Activity theActivity)
	{

		  SharedPreferences pres = theActivity.getSharedPreferences(
				  Constant.configFileName,	Context.MODE_PRIVATE);
		  
	      // Defaults to the current time in milliseconds, so an unset end time means now.
	      return pres.getLong("ExerciseEndDate", new Date().getTime());
		
	}
	
	public static int GetDividerColor(Activity theActivity) 
	{
		  SharedPreferences pres = theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
		  // The default is 236 minus 36 per channel, so rgb(200,200,200) unless LinsenaWhitColor
		  // is stored.
		  int ColorFactor = LinsenaUtil.WhiteColorFactor;
		  return pres.getInt("LinsenaWhitColor",Color.rgb(ColorFactor-LinsenaUtil.DividerColorFactor,
				  ColorFactor-LinsenaUtil.DividerColorFactor,ColorFactor-LinsenaUtil.DividerColorFactor));
	}
	
	public static int GetWhiteColor(Activity theActivity) 
	{
		  SharedPreferences pres = theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
		  
		  int ColorFactor = LinsenaUtil.WhiteColorFactor;
		  // Defaults to rgb(236,236,236) when LinsenaWhitColor is absent.
		  return pres.getInt("LinsenaWhitColor",Color.rgb(ColorFactor,ColorFactor,ColorFactor));
	}
	
	public static int GetTextSize(Activity theActivity)
	{
	 	SharedPreferences pres = theActivity.getSharedPreferences(Constant.configFileName,	Context.MODE_PRIVATE);
		  
		// Gives 22 when no size is saved.
		return pres.getInt("LinsenaTextSize", 22); 
	}

	public static String GetOssCloudDir(Activity theActivity)

	{
		// A slash is always appended, to a stored value and to the default alike.
		return LinsenaUtil.ReadIniString(theActivity, "OSSCloudDir", "13900000000")+"/";
	}

	public static int GetBackGroundImageIndex(Activity theActivity)
	{
		// Gives index 0 when unset.
		return LinsenaUtil.ReadIniInt(theActivity, "BackGroundImage",0); 
	}

	public static int GetBackGroundColor(Activity theActivity)
	{
		return LinsenaUtil.ReadIniInt(theActivity, "BackGroundColor", 0);

	}

	public static String Trim(String Content)
	{
		// Null becomes an empty string; other input loses leading and trailing whitespace.
		if (Content!=null)
			return Content.trim();
		else
			return "";
	}
	
	/**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) 
    {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when a manager exists and the active network is both connected and in
        // state CONNECTED; any null along the way gives false.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean isWifiAvailable(Context context) 
    {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mWiFiNetworkInfo != null) {
                // isAvailable reports that Wi-Fi could be used, not that it is connected; a null
                // context or missing Wi-Fi info gives false.
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static String getFileNameNoEx(String filename)  
    { 
        // Null or empty input is returned unchanged.
        if ((filename != null) && (filename.length() > 0))  
        { 
            // Only the last dot counts: "a.b.txt" gives "a.b", "notes" has no dot and is returned
            // whole, and ".cfg" gives an empty string.
            int dot = filename.lastIndexOf('.'); 
            if ((dot >-1) && (dot < (filename.length())))  
            { 
                return filename.substring(0, dot); 
            } 
        } 
        return filename; 
    }

	public static void ShowConfirm(Context context,String sPrompt, final String FileName, final LinsenaCallback callback)
	 {
	    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(R.drawable.dialog_icon);
		dialog.setTitle("提示").setMessage(
				sPrompt);

			// OK hands FileName to the callback's downloadCloudFile; Cancel's listener does
			// nothing, so pressing it only closes the dialog.
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					callback.downloadCloudFile(FileName);
				}
			});

			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();


		// Builder.show creates the dialog from the settings above and displays it.
		dialog.show();
	 }
	
	/**
	 * An existing target is deleted first; the result is that of renameTo.
	 */
	public static boolean ChangeFileName(String SourceFileName,String DestFileName) 
	{
		File from =  new File(SourceFileName);
		File to = new File(DestFileName);
		boolean bResult = false;
		// A missing source returns false and leaves any existing target in place.
		if (from.exists())
		{
			to.delete();
			bResult = from.renameTo(to);
			
		}
		return bResult;
	}
	

}
