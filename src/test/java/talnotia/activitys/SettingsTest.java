/*
 * Drives Main's settings paths on the built-in NoteBook.db with the dictionary installed. The
 * top-right menu rows open book settings, global settings and reset, and the caption opens the
 * book chooser. Value screens are kept as controllers, paused while a ChooseValue result is
 * returned and resumed afterwards, when they show the new value. Stored results are then checked
 * through BookFile, LinsenaUtil or SQL.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import talnotia.database.BookFile;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

/** Main's book caption and top-right menu, and the setting screens they open (built-in NoteBook.db). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/** Taps the given row of Main's top-right menu and hands its result code back to Main. */
	private static void menu(Main main, int row) {
		Device.menu(main, R.id.right_btn6, row);
	}

	/** The screen from started last, with its controller so it can be paused and resumed. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup();
	}

	private static View row(Activity screen, int position) {
		ListView lv = (ListView) screen.findViewById(R.id.lvPerson);
		// Builds the row's view straight from the adapter, so its text can be read and clicked
		// without the ListView laying out its children.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Taps the row of screen's list whose item is text. */
	private static void tap(Activity screen, String text) {
		ListView lv = (ListView) screen.findViewById(R.id.lvPerson);
		int position = 0;
		// Compares each item with equals against a string, and the loop expects a matching row to
		// exist.
		while (!lv.getAdapter().getItem(position).equals(text))
			position++;
		lv.performItemClick(null, position, position);
	}

	/** Picks value in the ChooseValue that parent started and hands the result back to parent. */
	private static void choose(Activity parent, ActivityController<? extends Activity> screen, String value) {
		ChooseValue chooser = Device.next(parent, ChooseValue.class);
		tap(chooser, value);
		// Pausing before the result and resuming after follows Android's lifecycle around a
		// returned result, so the screen refreshes on resume.
		screen.pause();
		Device.returnTo(parent, chooser);
		screen.resume();
	}

	private static String value(Activity screen, int position) {
		return ((TextView) row(screen, position).findViewById(R.id.info)).getText().toString();
	}

	@Test
	public void bookSettingStoresPickedValue() throws Exception {
		Main main = Device.startMainWithDict();
		menu(main, R.id.imageView3);
		ActivityController<Setting> screen = open(main, Setting.class);
		Setting setting = screen.get();
		assertEquals("20", value(setting, 0));
		row(setting, 0).performClick();
		choose(setting, screen, "5");
		// First value 5 is below the second value 10, so both become 5.
		assertEquals("5", value(setting, 0));
		assertEquals("5", value(setting, 1));
		BookFile data = new BookFile(Main.DB_PATH + "NoteBook.db");
		// Both values are read back from the database file, so the choice was stored and not only
		// shown.
		assertEquals(5, data.FetchBook(1).getFirstValue());
		assertEquals(5, data.FetchBook(1).getSecondValue());
	}

	@Test
	public void globeSettingStoresTextSizeAndBackground() throws Exception {
		Main main = Device.startMainWithDict();
		menu(main, R.id.imageView1);
		ActivityController<GlobeSetting> screen = open(main, GlobeSetting.class);
		GlobeSetting globe = screen.get();
		row(globe, 0).performClick();
		choose(globe, screen, "30");
		// The size is checked as LinsenaUtil reads it, not only as the row shows it.
		assertEquals(30, LinsenaUtil.GetTextSize(globe));
		assertEquals("30", value(globe, 0));

		row(globe, 2).performClick();
		BackGround background = Device.next(globe, BackGround.class);
		GridView grid = (GridView) background.findViewById(R.id.gridview);
		// Grid item 3 becomes the stored background index and also the result code returned to the
		// global settings.
		grid.performItemClick(null, 3, 3);
		assertEquals(3, LinsenaUtil.GetBackGroundImageIndex(background));
		assertEquals(3, shadowOf(background).getResultCode());
	}

	@Test
	public void chooseBookMakesTappedBookActive() throws Exception {
		Main main = Device.startMainWithDict();
		TextView caption = (TextView) main.findViewById(R.id.BookCaption);
		// The caption names the active built-in book; after ChooseBook's result is handed back it
		// names the tapped book.
		assertEquals("少儿英语单词", caption.getText().toString());
		caption.performClick();
		ChooseBook choose = Device.next(main, ChooseBook.class);
		tap(choose, "生词本");
		Device.returnTo(main, choose);
		assertEquals("生词本", caption.getText().toString());
	}

	@Test
	public void resetClearsReciteInfo() throws Exception {
		Main main = Device.startMainWithDict();
		// The active book 1 has been recited.
		Device.exec(Main.DB_PATH + "NoteBook.db", "UPDATE ReadingWord SET ReciteRound = 2, Ability = 30, ReciteTime = 45000, ReciteState = 1, ReciteNumber = 2 WHERE BookID = 1");
		// The sum of the five columns is above zero when any recite field is set; with all of book
		// 1 updated above, this count equals book 1's row count.
		String recited = "BookID = 1 and (ReciteRound + Ability + ReciteTime + ReciteState + ReciteNumber) > 0";
		BookFile data = new BookFile(Main.DB_PATH + "NoteBook.db");
		assertEquals(data.GetTableCount("BookID = 1", null), data.GetTableCount(recited, null));
		menu(main, R.id.imageView2);
		// Reset asks first, and only after the positive button does the count of recited rows fall
		// to 0.
		Device.confirm();
		assertEquals(0, data.GetTableCount(recited, null));
	}
}
