/*
 * Drives the app from Main through the study screen and its top-right menu to the example screen
 * for the current word. It reads the list adapter directly, sends a raw touch pair to the first
 * row, then reopens NoteBook.db to count the saved row. The Device helpers start Main with word.db
 * and the example file, and hand back each screen started next.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talnotia.database.BookFile;
import talnotia.model.LinsenaSentence;
import talnotia.model.R;

/** A word's examples from the downloaded .ni file; a right swipe saves one to book 22. */
@RunWith(RobolectricTestRunner.class)
public class WordExampleTest {

	@Test
	public void examplesFromNiFileAndSwipeSavesToSentenceNotebook() throws Exception {
		Main main = Device.startMainWithDict("word.db", "000000-000001.ni");
		main.findViewById(R.id.learn).performClick();
		studyWord study = Device.next(main, studyWord.class);
		study.findViewById(R.id.right_btn).performClick();
		MainTopRightDialog menu = Device.next(study, MainTopRightDialog.class);
		menu.findViewById(R.id.imageView3).performClick(); // 所有例句
		Device.returnTo(study, menu);
		WordExample example = Device.next(study, WordExample.class);

		String word = Device.text(example, R.id.Caption);
		ListView lv = example.findViewById(R.id.lvPerson);
		assertEquals(2, lv.getAdapter().getCount());
		LinsenaSentence first = (LinsenaSentence) lv.getAdapter().getItem(0);
		// Only the sentence is lower-cased, so this check needs the caption to be lower case
		// already.
		assertTrue(first.getSentence().toLowerCase().contains(word));

		View row = lv.getAdapter().getView(0, null, lv);
		TextView sentence = row.findViewById(R.id.tvSentence);
		// The row text puts the item's position, counted from 1, in front of the sentence.
		assertEquals("1." + first.getSentence(), sentence.getText().toString());
		// The finger goes down at x 10 and comes up 50 ms later at x 200 on the same y, a
		// 190-pixel move to the right, which is the swipe that saves the row.
		sentence.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		sentence.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 10, 0));
		BookFile noteBook = new BookFile(Main.DB_PATH + "NoteBook.db");
		assertEquals(1, noteBook.GetTableCount("BookID = 22 and Sentence = ? and Translation = ?",
				new String[] { first.getSentence(), first.getTranslation() }));
	}
}
