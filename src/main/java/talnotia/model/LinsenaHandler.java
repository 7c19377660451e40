package talnotia.model;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows a loading dialog of the given layout on message 1 (HourGlass sends it); CloseDialog
 * closes it again.
 */
public class LinsenaHandler extends Handler
{
	private Activity theActivity;
	private int LayoutId;
	private Dialog dialog = null;

	public LinsenaHandler(Activity activity, int layoutId)
	{
		super(Looper.getMainLooper());
		theActivity = activity;
		LayoutId = layoutId;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1) {
			dialog = new Dialog(theActivity);
			dialog.setContentView(LayoutId);
			dialog.show();
		}
	}

	public void CloseDialog()
	{
		if ((dialog != null) && dialog.isShowing())
			dialog.dismiss();
	}
}
