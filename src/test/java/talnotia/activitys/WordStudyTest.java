/*
 * Robolectric tests of the word and sentence study screens. Each test starts Main with a
 * dictionary through Device and opens a study screen with the learn button. It then acts through
 * clicks, top-right menu items or synthetic touches, and checks rows of NoteBook.db or the
 * dictionary by SQL through Device.query. The study() helper and the tap() touch helper are shared
 * by several tests.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talnotia.activitys.Device.exec;
import static talnotia.activitys.Device.menu;
import static talnotia.activitys.Device.query;
import static talnotia.activitys.Device.text;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import talnotia.model.FullWord;
import talnotia.model.R;

@RunWith(RobolectricTestRunner.class)
public class WordStudyTest {
	/**
	 * The NoteBook database that the app writes study progress and saved words and sentences into,
	 * read back by the tests.
	 */
	static final String NOTEBOOK = Main.DB_PATH + Main.NoteBookFileName;

	/**
	 * Starts Main with the default dictionary and returns the studyWord screen that the learn
	 * button launched.
	 */
	static studyWord study() throws Exception {
		Main main = Device.startMainWithDict();
		main.findViewById(R.id.learn).performClick();
		return Device.next(main, studyWord.class);
	}

	/** Presses and releases on the character at offset at of the laid-out text. */
	static void tap(TextView info, int at) {
		Layout layout = info.getLayout();
		// The x position is the left padding plus the character's horizontal place in the layout.
		// The y position is the top padding plus the middle of that character's line, so the touch
		// lands inside the glyph; the view must already be laid out, or getLayout gives null.
		float x = info.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
		int line = layout.getLineForOffset(at);
		float y = info.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		// Down and up share one point and one time, so the view sees a tap, not a move or a long
		// press.
		info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void closedStudyScreenReleasesItsPlayer() throws Exception {
		Main main = Device.startMainWithDict();
		main.findViewById(R.id.learn).performClick();
		// The screen is built from the intent Main started and held by a controller, so the test
		// can run its lifecycle on to destroy.
		ActivityController<studyWord> screen = Robolectric.buildActivity(studyWord.class, shadowOf(main).getNextStartedActivity()).setup();
		// The private player is read before destroy, because the test needs the same object after
		// the screen is gone.
		MediaPlayer player = ReflectionHelpers.getField(screen.get(), "mMediaPlayer");
		screen.pause().stop().destroy();
		// The shadow reports END only after release() has been called on the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void knownWordIsStoredAndItsInfoComesFromTheDictionary() throws Exception {
		studyWord sw = study();
		String word = text(sw, R.id.spelling);
		// NoteBook stores WordName transformed with the key "OneDream", so lookups there must use
		// the same transform on the plain spelling.
		String name = FullWord.EncryptString(word, "OneDream");
		assertEquals("0", query(NOTEBOOK, "select Ability from ReadingWord where WordName = ?", name));

		sw.findViewById(R.id.btnKnowed).performClick();
		// FirstValue 20 of the built-in book is the ability after the first round
		assertEquals("20 1", query(NOTEBOOK, "select Ability || ' ' || ReciteNumber from ReadingWord where WordName = ?", name));
		// Answering moves the screen on to another word, and the later lookups use that new word.
		String next = text(sw, R.id.spelling);
		assertNotEquals(word, next);

		// The menu item opens WordInfo for the word now shown, not for the one just answered.
		menu(sw, R.id.right_btn, R.id.imageView2);
		WordInfo info = Device.next(sw, WordInfo.class);
		assertEquals(next, text(info, R.id.spelling));
		String explain = query(Main.DICT_PATH, "select Explain from ReadingWord where WordName = ?", next);
		// The info text must carry the dictionary's Explain column after the 【英释】 label.
		assertTrue(text(info, R.id.info).contains("【英释】" + explain));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so a touch maps to a character
	public void tappedWordJoinsTheWordNotebook() throws Exception {
		studyWord sw = study();
		String word = text(sw, R.id.spelling);
		TextView info = (TextView) sw.findViewById(R.id.info);
		// The tap searches from the 【例句】 label for the word's first three letters and hits the
		// next character. For the word "study" in "...【例句】He studied...", it finds "stu" and taps
		// the "t".
		String shown = info.getText().toString();
		// the example sentence holds the word or an inflected form (cats, studied, running ...)
		tap(info, shown.toLowerCase().indexOf(word.substring(0, 3), shown.indexOf("【例句】")) + 1);

		SearchWord search = Device.next(sw, SearchWord.class);
		// The lookup opened by the tap must show the studied spelling, even when the sentence
		// holds another form of it.
		assertEquals(word, text(search, R.id.rf_web_query_title));
		search.findViewById(R.id.rf_web_query_addnotes).performClick();
		// Adding to notes must put the word in book 21, with ID 30001 in this data.
		assertEquals("30001", query(NOTEBOOK, "select ID from ReadingWord where BookID = 21 and WordName = ?",
				FullWord.EncryptString(word, "OneDream")));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappedWordOfSentenceInWordModeOpensItsLookup() throws Exception {
		Main main = Device.startMainWithDict("sentence.db");
		exec(Main.DB_PATH + "sentence.db", "UPDATE Book SET BNum9 = 0"); // word mode, sentence shown first
		main.findViewById(R.id.learn).performClick();
		studySentence ss = Device.next(main, studySentence.class);
		TextView info = (TextView) ss.findViewById(R.id.infoSentence);
		String shown = info.getText().toString();
		// Offset 1 lies inside the first word of the sentence, so the lookup title is expected to
		// be the text before the first space.
		tap(info, 1);

		SearchWord search = Device.next(ss, SearchWord.class);
		assertEquals(shown.substring(0, shown.indexOf(' ')), text(search, R.id.rf_web_query_title));
	}

	@Test
	public void savedSentenceShowsOnceTheFilterTakesItsLevel() throws Exception {
		Main main = Device.startMainWithDict();
		main.findViewById(R.id.learn).performClick();
		// This menu item saves the shown example sentence to book 22, and the next query reads
		// that sentence back.
		menu(Device.next(main, studyWord.class), R.id.right_btn, R.id.imageView1);
		String sentence = query(NOTEBOOK, "select Sentence from ReadingWord where BookID = 22");

		main.findViewById(R.id.BookCaption).performClick();
		ChooseBook choose = Device.next(main, ChooseBook.class);
		((ListView) choose.findViewById(R.id.lvPerson)).performItemClick(null, 2, 2);
		Device.returnTo(main, choose);
		main.findViewById(R.id.learn).performClick();
		studySentence ss = Device.next(main, studySentence.class);
		// Right after the switch, the sentence screen shows nothing.
		assertEquals("", text(ss, R.id.infoSentence));

		menu(ss, R.id.right_btn2, R.id.imageView4);
		SentenceList list = Device.next(ss, SentenceList.class);
		// Picks the first entry of the download dialog and confirms it, and then chooses the first
		// row of the list.
		list.findViewById(R.id.DownloadNewDB).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Device.confirm();
		((ListView) list.findViewById(R.id.lvPerson)).performItemClick(null, 0, 0);
		Device.returnTo(ss, list);
		// After returning, the saved sentence must be on the screen.
		assertTrue(text(ss, R.id.infoSentence).contains(sentence));
	}
}
