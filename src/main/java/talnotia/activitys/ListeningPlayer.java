package talnotia.activitys;

import android.media.MediaPlayer;
import android.widget.Button;

import java.io.File;

import talnotia.database.BookFile;
import talnotia.model.Word;

/**
 * Playing code shared by Mp3Player and LinsenaMusic: an item's mp3 and lrc are written to
 * LinsenaRecite/ and the mp3 is played from the start.
 */
public class ListeningPlayer {
	public static final String MP3_FILE_NAME="Linsena.mp3";
	public static final String LRC_FILE_NAME="Linsena.Lrc";

	public static void Play(MediaPlayer mMediaPlayer, BookFile data, Word word) {
		// The old files are deleted first, so an item without mp3 or lrc never plays or shows
		// the previous item's.
		new File(Main.DB_PATH+MP3_FILE_NAME).delete();
		new File(Main.DB_PATH+LRC_FILE_NAME).delete();
		data.CreateListeningFile(word);
		try {
			// MediaPlayer rejects setDataSource outside the idle state, so it is stopped and
			// reset first.
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(Main.DB_PATH+MP3_FILE_NAME);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 播放/暂停切换，按钮显示下一步操作
	public static void Toggle(MediaPlayer mMediaPlayer, Button PlayBtn) {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			PlayBtn.setText("播放");
		} else {
			mMediaPlayer.start();
			PlayBtn.setText("暂停");
		}
	}
}
