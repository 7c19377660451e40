/*
 * Follows a word look-up from the word study screen. A tap on its text opens SearchWord, whose
 * web-query button leads to SearchOneWord, and an inflection typed there ends in ShowSearchWord
 * showing the stem. That screen's menu then adds the word to book 21 of the notebook.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static talnotia.activitys.Device.text;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talnotia.model.R;

/** A study screen's look-up of a typed word ends in ShowSearchWord, whose menu fills the notebook. */
@RunWith(RobolectricTestRunner.class)
public class ShowSearchWordTest {
	@Test
	public void typedInflectionListsStemAndMenuAddsItToNoteBook() throws Exception {
		Main main = Device.startMainWithDict();
		main.findViewById(R.id.learn).performClick();
		studyWord study = Device.next(main, studyWord.class);
		// The user taps the first word of the text (the part of speech of the book's translation).
		TextView info = (TextView) study.findViewById(R.id.info);
		// A down and an up event at point (1,1) of the text act as a tap on its first word.
		info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		SearchWord popup = Device.next(study, SearchWord.class);
		popup.findViewById(R.id.rf_web_query).performClick();
		Device.returnTo(study, popup);

		SearchOneWord search = Device.next(study, SearchOneWord.class);
		((EditText) search.findViewById(R.id.rf_web_query_content)).setText("walked");
		search.findViewById(R.id.rf_web_query).performClick();
		Device.returnTo(study, search);
		ShowSearchWord show = Device.next(study, ShowSearchWord.class);
		assertEquals("walk", text(show, R.id.SearchWordspelling));
		assertEquals("wɔːk", text(show, R.id.SearchWordWordSymbol));
		assertEquals("walk  wɔːk\nv. 走路\n", text(show, R.id.info));

		show.findViewById(R.id.right_btn).performClick();
		MainTopRightDialog menu = Device.next(show, MainTopRightDialog.class);
		assertEquals("添加生字", text(menu, R.id.DialogTxt1));
		menu.findViewById(R.id.imageView1).performClick();
		Device.returnTo(show, menu);
		// group_concat lists all of book 21's WordIDs, so a result of only 34 means the added word
		// is its one row.
		assertEquals("34", Device.query(Main.DB_PATH + "NoteBook.db", "SELECT group_concat(WordID) FROM ReadingWord WHERE BookID = 21"));
	}
}
