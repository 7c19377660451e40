package talnotia.activitys;

import android.content.Context;
import android.widget.Button;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.OssServer;
import talnotia.model.Constant;
import talnotia.model.R;

/**
 * The start (not a test): the device's part, the OSS stand-in with OSSEndpoint pointing at it,
 * then Main launched as Android would, and what its main screen shows printed.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		HttpServer oss = OssServer.start(0, new File("stubs/oss"));
		RuntimeEnvironment.getApplication().getSharedPreferences(Constant.configFileName, Context.MODE_PRIVATE).edit()
				.putString("OSSEndpoint", "http://127.0.0.1:" + oss.getAddress().getPort()).commit();
		Main main = Device.startMain();
		System.out.println("== " + main.getTitle());
		System.out.println(Device.text(main, R.id.BookCaption));
		ListView rows = (ListView) main.findViewById(R.id.lvPerson);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			System.out.println("  " + rows.getAdapter().getItem(i));
		for (int id : new int[] { R.id.learn, R.id.review, R.id.test })
			System.out.print("[" + ((Button) main.findViewById(id)).getText() + "] ");
		System.out.println();
		oss.stop(0);
	}
}
