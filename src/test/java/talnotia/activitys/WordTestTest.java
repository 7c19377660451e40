/*
 * Checks the multiple-choice test screen. The test sets book 1 to recite type 4 and restarts Main,
 * then answers one word right and the next one wrong. After each answer it compares the
 * ReciteNumber in NoteBook.db and the feedback text against the dictionary. Last, it trims the
 * book to three rows, rebuilds the screen and checks the message shown when a book has too few
 * words.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talnotia.activitys.Device.exec;
import static talnotia.activitys.Device.query;
import static talnotia.activitys.Device.text;

import android.widget.RadioButton;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talnotia.model.R;

/** Recite type 4: Main opens Test on the built-in word book of NoteBook.db. */
@RunWith(RobolectricTestRunner.class)
public class WordTestTest {
	/**
	 * The five answer buttons, scanned in this order by choice().
	 */
	private static final int[] CHOICES = { R.id.RadioButton0, R.id.RadioButton1, R.id.RadioButton2, R.id.RadioButton3, R.id.RadioButton4 };

	/** The choice showing word's dictionary meaning (right) or another one. */
	private static RadioButton choice(Test test, String meaning, boolean right) {
		// Returns the first button whose text equality with meaning matches right. With right
		// false, this is the first button not showing the meaning; with no match it returns null,
		// and the caller then fails.
		for (int id : CHOICES) {
			RadioButton b = (RadioButton) test.findViewById(id);
			if (b.getText().toString().equals(meaning) == right)
				return b;
		}
		return null;
	}

	@org.junit.Test
	public void rightPickIsRecitedWrongPickShowsMeaning() throws Exception {
		Device.startMainWithDict();
		// Setup: the book setting 学习方法 → 单词测试, stored before Main starts again.
		String noteBook = Main.DB_PATH + "NoteBook.db";
		// The recite type is written before a new Main is built, so that Main reads it at startup.
		exec(noteBook, "UPDATE Book SET ReciteType = 4 WHERE BookID = 1");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Waits a little over two seconds of real time and then runs the pending tasks, so that
		// Main is ready before the click.
		Thread.sleep(2100);
		Device.idle();
		main.findViewById(R.id.learn).performClick();
		Test test = Device.next(main, Test.class);

		String word = text(test, R.id.Spelling);
		// The screen shows only the spelling, so the word's id and right meaning come from the
		// dictionary by that spelling.
		String id = query(Main.DICT_PATH, "SELECT WordID FROM ReadingWord WHERE WordName = ?", word);
		String meaning = query(Main.DICT_PATH, "SELECT WordTrans FROM ReadingWord WHERE WordName = ?", word);
		String recited = "SELECT ReciteNumber FROM ReadingWord WHERE BookID = 1 AND WordID = ?";
		assertEquals("0", query(noteBook, recited, id));
		choice(test, meaning, true).performClick();
		// A right pick raises ReciteNumber from 0 to 1 and shows the success text.
		assertEquals("1", query(noteBook, recited, id));
		assertEquals("回答正确！", text(test, R.id.Meanning));

		test.findViewById(R.id.NextButton).performClick();
		word = text(test, R.id.Spelling);
		id = query(Main.DICT_PATH, "SELECT WordID FROM ReadingWord WHERE WordName = ?", word);
		meaning = query(Main.DICT_PATH, "SELECT WordTrans FROM ReadingWord WHERE WordName = ?", word);
		choice(test, meaning, false).performClick();
		// A wrong pick shows the right meaning at the end of the feedback and leaves ReciteNumber
		// at 0.
		assertTrue(text(test, R.id.Meanning).endsWith(meaning));
		assertEquals("0", query(noteBook, recited, id));

		// With fewer due words than choices, options() would loop for ever: no choices then.
		exec(noteBook, "DELETE FROM ReadingWord WHERE BookID = 1 AND ID NOT IN (SELECT ID FROM ReadingWord WHERE BookID = 1 LIMIT 3)");
		// The screen is rebuilt from the same intent, so it loads the three-row book.
		test = Robolectric.buildActivity(Test.class, test.getIntent()).setup().get();
		assertEquals("词库单词少于5个，无法测试！", text(test, R.id.Meanning));
	}
}
