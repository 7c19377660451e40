/*
 * Plays a music sample book: the list shows two songs, and tapping the second names it as current
 * and moves the progress bar as time passes.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talnotia.model.R;

@RunWith(RobolectricTestRunner.class)
public class LinsenaMusicTest {
	@Test
	public void musicBookListsSongsAndPlaysTheTappedOne() throws Exception {
		// Registered before Main starts, so the shadow MediaPlayer knows the shared mp3 path and a
		// 60 s length.
		Device.playable(Main.DB_PATH + ListeningPlayer.MP3_FILE_NAME, 60000);
		Main main = Device.startMainWithDict("music.db");
		main.findViewById(R.id.learn).performClick();
		LinsenaMusic music = Device.next(main, LinsenaMusic.class);
		ListView songs = music.findViewById(R.id.lvSongs);
		assertEquals(2, songs.getAdapter().getCount());
		assertEquals("Twinkle Twinkle Little Star", songs.getAdapter().getItem(0));

		shadowOf(songs).performItemClick(1);
		assertEquals("Row Row Row Your Boat", Device.text(music, R.id.tvCurrentMusic));
		// Advances the main looper by 2000 ms; the bar is then checked against 1800, just below
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(((ProgressBar) music.findViewById(R.id.pbDuration)).getProgress() >= 1800);
	}
}
