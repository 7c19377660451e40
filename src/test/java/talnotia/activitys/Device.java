package talnotia.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import talnotia.model.Constant;
import talnotia.model.R;

/** The device's part for tests and the start: SD card, media, a user's taps, and the data files. */
public final class Device {
	/** Sample books of the cloud stand-in. */
	public static final File SAMPLES = new File("stubs/oss/recite/13000000000");

	/**
	 * A first run on a mounted SD card: LinsenaRecite/ empty but for the given sample books (the
	 * first becomes the active database, as a download makes it), Main started, splash waited out.
	 */
	public static Main startMain(String... sampleBooks) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Main.DB_PATH);
		delete(dir);
		dir.getParentFile().mkdirs();
		if (sampleBooks.length > 0) {
			dir.mkdir();
			for (String name : sampleBooks)
				Files.copy(new File(SAMPLES, name).toPath(), new File(dir, name).toPath());
			RuntimeEnvironment.getApplication().getSharedPreferences(Constant.configFileName, Context.MODE_PRIVATE)
					.edit().putString(Main.activeDBName, sampleBooks[0]).commit();
		}
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Thread.sleep(2100);
		idle();
		return main;
	}

	/** startMain, then the dictionary installed through the top-left button. */
	public static Main startMainWithDict(String... sampleBooks) throws Exception {
		Main main = startMain(sampleBooks);
		main.findViewById(R.id.left_btn1).performClick();
		confirm();
		Assert.assertTrue(new File(Main.DICT_PATH).exists());
		return main;
	}

	/** Taps the positive button of the newest alert dialog. */
	public static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The screen that from started last, which must be of class cls, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Assert.assertNotNull("nothing started", intent);
		Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands child's result back to parent, as Android does when child finishes. */
	public static void returnTo(Activity parent, Activity child) {
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Makes a file playable by the shadow MediaPlayer, as a device's decoder would. */
	public static void playable(String path, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** The text that a TextView of screen a shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks a row of screen a's menu (opened by button) and hands its result code back to a. */
	public static void menu(Activity a, int button, int row) {
		a.findViewById(button).performClick();
		MainTopRightDialog dialog = next(a, MainTopRightDialog.class);
		dialog.findViewById(row).performClick();
		returnTo(a, dialog);
	}

	/** The one value that sql reads from database file db, as a check. */
	public static String query(String db, String sql, String... args) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db, null, SQLiteDatabase.OPEN_READONLY);
		String s = DatabaseUtils.stringForQuery(d, sql, args);
		d.close();
		return s;
	}

	/** Runs sql on database file db, as a test's setup. */
	public static void exec(String db, String sql, Object... args) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db, null, SQLiteDatabase.OPEN_READWRITE);
		d.execSQL(sql, args);
		d.close();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}
}
