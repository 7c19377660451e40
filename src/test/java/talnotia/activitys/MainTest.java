/*
 * Covers Main's first screen: a first run with the built-in NoteBook.db and no dictionary, study
 * and help once the dictionary is installed, the double back press that exits, and pagetest's
 * drawing. A temporary SecurityManager turns System.exit into an exception, so the exit can be
 * seen while the test JVM keeps running.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import talnotia.model.R;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void firstRunShowsBuiltInBookAndWaitsForDictionary() throws Exception {
		Main main = Device.startMain();
		assertTrue(new File(Main.DB_PATH + Main.NoteBookFileName).exists());
		TextView caption = (TextView) main.findViewById(R.id.BookCaption);
		assertTrue(caption.isEnabled());
		assertFalse(caption.getText().toString().isEmpty());
		ListView rows = (ListView) main.findViewById(R.id.lvPerson);
		// Five summary rows appear even before a dictionary is installed.
		assertEquals(5, rows.getAdapter().getCount());
		assertTrue(rows.getAdapter().getItem(0).toString().startsWith("总词汇量："));
		Button learn = (Button) main.findViewById(R.id.learn);
		assertEquals("背单词", learn.getText().toString());

		learn.performClick();
		// Without the dictionary the learn tap only shows a toast and starts no screen.
		assertEquals("请先点击左上角安装字典！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void installedDictionaryOpensStudyAndHelp() throws Exception {
		Main main = Device.startMainWithDict();
		main.findViewById(R.id.learn).performClick();
		Device.next(main, studyWord.class);

		main.findViewById(R.id.review).performClick();
		Help help = Device.next(main, Help.class);
		assertTrue(Device.text(help, R.id.infoSentence).startsWith("访问"));

		// The about item opens Help with Category All, unlike the help opened by the review
		// button.
		main.onOptionsItemSelected(new RoboMenuItem(Main.MENU_ABOUT));
		help = Device.next(main, Help.class);
		assertEquals("All", help.getIntent().getStringExtra("Category"));
		assertFalse(Device.text(help, R.id.infoSentence).isEmpty());
	}

	@Test
	public void secondBackWithinThreeSecondsLeaves() throws Exception {
		Main main = Device.startMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// checkPermission allows everything so the manager does not block the rest of the test;
		// only checkExit throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String exit = null;
		try {
			// The second press within three seconds reaches System.exit(0), which the manager
			// turns into an exception carrying the status.
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// Removed in finally so later tests run without the manager even if no exit happens.
			System.setSecurityManager(null);
		}
		assertEquals("exit 0", exit);
		assertTrue(main.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pagetestDrawsWrappedParagraph() {
		pagetest page = Robolectric.buildActivity(pagetest.class).setup().get();
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		content.getChildAt(0).draw(new Canvas(bitmap));
		// Counts every non-zero pixel, that is anything drawn on the transparent ARGB bitmap,
		// whatever its colour.
		int blue = 0;
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 320; x++)
				if (bitmap.getPixel(x, y) != 0)
					blue++;
		assertTrue(blue > 0);
	}
}
