/*
 * Checks that the learn button on Main opens a different study screen for each sample book type:
 * sentence, reading, writing and exercise. Each test starts from a fresh SD card with the
 * dictionary installed and that book active. List screens are reached through the study screen's
 * menu. Picks made there go back to the study screen through Device.returnTo, as Android would
 * return an activity result.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talnotia.activitys.Device.text;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import talnotia.model.R;
import talnotia.model.Word;

/** The learn button by book type, on the cloud's sample books. */
@RunWith(RobolectricTestRunner.class)
public class LearnBookTypesTest {

	/** Opens the "Hardness" menu of a study screen and taps its fourth row (列表). */
	private static void openList(android.app.Activity study) {
		Device.menu(study, R.id.right_btn2, R.id.imageView4);
	}

	@Test
	public void sentenceBookShowsOnlyPickedLevels() throws Exception {
		Main main = Device.startMainWithDict("sentence.db");
		main.findViewById(R.id.learn).performClick();
		studySentence study = Device.next(main, studySentence.class);
		// Nothing is shown yet, and the list opened below also starts with no rows until a level
		// is chosen.
		assertEquals("", text(study, R.id.infoSentence));

		openList(study);
		SentenceList list = Device.next(study, SentenceList.class);
		ListView lv = list.findViewById(R.id.lvPerson);
		assertEquals(0, lv.getAdapter().getCount());
		list.findViewById(R.id.DownloadNewDB).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 容易
		Device.confirm();
		assertEquals(2, lv.getAdapter().getCount());

		lv.performItemClick(null, 0, 0);
		// Returning the list's result makes the study screen show the tapped first sentence,
		// numbered 1 of 2.
		Device.returnTo(study, list);
		assertTrue(text(study, R.id.infoSentence).startsWith("Look at the small flower by the window.\n看窗边的那朵小花。"));
		assertEquals("1/2(容易)", text(study, R.id.SentencePrompt));
	}

	@Test
	public void readingBookOpensChosenMaterial() throws Exception {
		// Runs AsyncTasks inline on the calling thread, so page measuring ends before the
		// assertions instead of waiting on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService()); // pages are measured in the test
		Main main = Device.startMainWithDict("reading.db");
		main.findViewById(R.id.learn).performClick();
		Reading reading = Device.next(main, Reading.class);
		assertEquals("1/2", text(reading, R.id.SentencePrompt));

		openList(reading);
		MaterialList list = Device.next(reading, MaterialList.class);
		ListView lv = list.findViewById(R.id.lvPerson);
		assertEquals(2, lv.getAdapter().getCount());
		// Position 1 is the second material, so the prompt becomes 2/2 with its level appended.
		lv.performItemClick(null, 1, 1);
		Device.returnTo(reading, list);
		assertEquals("2/2(容易)", text(reading, R.id.SentencePrompt));
		assertTrue(text(reading, R.id.infoSentence).startsWith("A Rainy Day\nIt rained all day yesterday"));
	}

	@Test
	public void writingBookShowsTaskThenEssay() throws Exception {
		Main main = Device.startMainWithDict("writing.db");
		main.findViewById(R.id.learn).performClick();
		Writing writing = Device.next(main, Writing.class);
		assertTrue(text(writing, R.id.infoSentence).startsWith("Topic: My Best Friend"));
		assertEquals("1/2", text(writing, R.id.SentencePrompt));
		// The first press moves from the task text to the model essay.
		writing.findViewById(R.id.btnNextoneSentence).performClick(); // 切换显示
		assertTrue(text(writing, R.id.infoSentence).startsWith("My best friend is Tom."));
	}

	@Test
	public void exerciseRecordsAccuracyAndFilterNarrowsList() throws Exception {
		Main main = Device.startMainWithDict("exercise.db");
		main.findViewById(R.id.learn).performClick();
		// The controller is kept so the list can be paused and resumed after each step, before its
		// rows and count are read.
		ActivityController<ExerciseList> controller = Robolectric
				.buildActivity(ExerciseList.class, shadowOf(main).getNextStartedActivity()).setup();
		ExerciseList list = controller.get();
		assertEquals("3", text(list, R.id.ItemCount));

		list.findViewById(R.id.ConfigDBHelp).performClick(); // 做题
		Exercise exercise = Device.next(list, Exercise.class);
		assertEquals("1.An elephant is a very ___ animal.", text(exercise, R.id.ExerciseInfo));
		assertEquals("big", text(exercise, R.id.ExerciseRadio1));
		exercise.findViewById(R.id.ExerciseRadio1).performClick();
		exercise.findViewById(R.id.ExerciseSubmit).performClick();
		Device.confirm(); // 习题还没有做完，确定提交吗？
		controller.pause().resume();
		Word first = (Word) ((ListView) list.findViewById(R.id.lvPerson)).getAdapter().getItem(0);
		// The one answered question was right, so the first item holds state 1 and 100 as its
		// accuracy in ReciteRound.
		assertEquals(1, first.getReciteState());
		assertEquals(100, first.getReciteRound());

		list.findViewById(R.id.DownloadNewDB).performClick(); // 筛选
		ExerciseFilter filter = Device.next(list, ExerciseFilter.class);
		CheckBox undecided = filter.findViewById(R.id.conditon1);
		assertTrue(undecided.isChecked());
		// With this condition unchecked, the resumed list drops from 3 items to 2.
		undecided.setChecked(false);
		controller.pause().resume();
		assertEquals("2", text(list, R.id.ItemCount));
	}
}
