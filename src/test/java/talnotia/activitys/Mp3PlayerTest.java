/*
 * Checks the listening player on a sample book, timing its lyrics against the shadow MediaPlayer's
 * clock, and checks LRCHandle's parsing of a lyric file.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talnotia.model.LyricContent;
import talnotia.model.R;

@RunWith(RobolectricTestRunner.class)
public class Mp3PlayerTest {
	@Test
	public void listeningBookPlaysItsItemsWithLyrics() throws Exception {
		Device.playable(Main.DB_PATH + ListeningPlayer.MP3_FILE_NAME, 60000);
		Main main = Device.startMainWithDict("listening.db");
		main.findViewById(R.id.learn).performClick();
		Mp3Player player = Device.next(main, Mp3Player.class);
		TextView title = player.findViewById(R.id.title9);
		TextView prompt = player.findViewById(R.id.MediaPrompt);
		assertEquals("第一课 问候", title.getText().toString());

		// 3.1 s of looper time puts playback at 00:03 of the registered 01:00, and the lyric shown
		// is the line due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals("1/2  00:03/01:00", prompt.getText().toString());
		assertEquals("I'm fine, thank you.", Device.text(player, R.id.infoLrc));

		player.findViewById(R.id.btnPlayNext).performClick();
		assertEquals("第二课 在学校", title.getText().toString());
		// Right after switching items the prompt shows only the index, until a progress update
		// adds the time.
		assertEquals("2/2", prompt.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("Good morning, teacher.", Device.text(player, R.id.infoLrc));
	}

	@Test
	public void lyricFileWithMarkRepeatedTagsAndWholeSeconds() throws Exception {
		File file = File.createTempFile("lyric", ".lrc");
		// The file starts with a byte order mark, has one tag without hundredths and one line with
		// two tags.
		Files.write(file.toPath(), "\uFEFF[00:01.50]Hello\n[00:03]World\n[00:02.00][00:04.00]Again\n".getBytes(StandardCharsets.UTF_8));
		LRCHandle lrc = new LRCHandle();
		lrc.Read(file.getPath());
		StringBuilder read = new StringBuilder();
		for (LyricContent line : lrc.GetLyricContent())
			read.append(line.getStartTime()).append(' ').append(line.getLyric()).append('|');
		// Each tag becomes its own entry, sorted by time in ms: [00:03] gives 3000, and Again
		// appears at both 2000 and 4000.
		assertEquals("1500 Hello|2000 Again|3000 World|4000 Again|", read.toString());
	}
}
