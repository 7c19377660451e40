/*
 * Steps through the listening items of the book file given as "DBName", one at a time on a single
 * MediaPlayer. Play writes the item's mp3 and lrc through ListeningPlayer.Play, then parses the
 * lrc into LyricList and records Mp3Index. A 200 ms loop on mHandler calls UpdateView, which reads
 * the player, LyricList and Mp3Index to move the seek bar, the prompt and the lyric line. onCreate
 * starts the first item at once. onDestroy removes the loop before releasing the player.
 */
package talnotia.activitys;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import talnotia.database.BookFile;
import talnotia.model.FormatHelper;
import talnotia.model.FullWord;
import talnotia.model.LyricContent;
import talnotia.model.R;

/**
 * Plays the active listening book item by item, showing the lyric line of the current position.
 */
public class Mp3Player extends Activity implements View.OnClickListener {
	private BookFile data;
	private String DB_File;
	private ArrayList<FullWord> list;
	private int Mp3Index;
	private MediaPlayer mMediaPlayer;
	private List<LyricContent> LyricList = new ArrayList<LyricContent>();

	private TextView tvTitle;
	private TextView tvPrompt;
	private TextView mLyricView;
	private SeekBar seek;
	private Button PriorBtn;
	private Button PlayBtn;
	private Button NextBtn;

	Handler mHandler = new Handler();
	// Every 200 ms while the screen is open, a playing item moves the seek bar, the prompt and the
	// lyric line.
	Runnable mUpdate = new Runnable() {
		public void run() {
			if (mMediaPlayer.isPlaying())
				UpdateView();
			mHandler.postDelayed(this, 200);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaplayer);
		DB_File = getIntent().getExtras().getString("DBName");
		data = new BookFile(DB_File);
		list = data.InitialListeningMaterial();
		mMediaPlayer = new MediaPlayer();

		tvTitle = (TextView) findViewById(R.id.title9);
		tvPrompt = (TextView) findViewById(R.id.MediaPrompt);
		mLyricView = (TextView) findViewById(R.id.infoLrc);
		seek = (SeekBar) findViewById(R.id.seek);
		PriorBtn = (Button) findViewById(R.id.btnPlayPrior);
		PlayBtn = (Button) findViewById(R.id.btnPlayOrPause);
		NextBtn = (Button) findViewById(R.id.btnPlayNext);
		PriorBtn.setOnClickListener(this);
		PlayBtn.setOnClickListener(this);
		NextBtn.setOnClickListener(this);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is false for the setProgress calls made by UpdateView, so only a drag
				// by the user moves playback.
				if (fromUser)
					mMediaPlayer.seekTo(progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// On an empty list Play(0) does nothing, so no title is shown and Mp3Index keeps its
		// default of 0.
		Play(0);
		mHandler.postDelayed(mUpdate, 200);
	}

	/**
	 * Plays item Index and reads its lyric; indexes outside the list are ignored.
	 */
	private void Play(int Index) {
		if (0 <= Index && Index < list.size()) {
			Mp3Index = Index;
			ListeningPlayer.Play(mMediaPlayer, data, list.get(Index));
			// A new LRCHandle per item keeps the previous item's lines out of LyricList. A failed
			// read is only printed.
			LRCHandle lrc = new LRCHandle();
			try {
				lrc.Read(Main.DB_PATH + ListeningPlayer.LRC_FILE_NAME);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LyricList = lrc.GetLyricContent();
			tvTitle.setText(FormatHelper.formatTitle(list.get(Index).getWordTrans(), 16));
			// Index is 0-based, so the prompt counts from 1; for example, item 0 of 12 shows
			// "1/12".
			tvPrompt.setText(String.valueOf(Index + 1) + "/" + String.valueOf(list.size()));
			mLyricView.setText("");
			PlayBtn.setText("暂停");
		}
	}

	/**
	 * Shows "n/total  elapsed/total time", moves the seek bar and shows the lyric line whose start
	 * and end time hold the position.
	 */
	private void UpdateView() {
		int Position = mMediaPlayer.getCurrentPosition();
		int Duration = mMediaPlayer.getDuration();
		tvPrompt.setText(String.valueOf(Mp3Index + 1) + "/" + String.valueOf(list.size()) + "  "
				+ FormatHelper.formatDuration(Position) + "/" + FormatHelper.formatDuration(Duration));
		seek.setMax(Duration);
		seek.setProgress(Position);
		String sLyric = "";
		// Every line is checked and the last match wins. Each window is [start, end), so a line
		// spanning 1000–3000 ms is gone at 3000. A position outside all windows leaves the view
		// empty.
		for (LyricContent lyric : LyricList)
			if (lyric.getStartTime() <= Position && Position < lyric.getEndTime())
				sLyric = lyric.getLyric();
		mLyricView.setText(sLyric);
	}

	@Override
	public void onClick(View v) {
		if (v == PriorBtn)
			Play(Mp3Index - 1);
		if (v == NextBtn)
			Play(Mp3Index + 1);
		if (v == PlayBtn)
			ListeningPlayer.Toggle(mMediaPlayer, PlayBtn);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mUpdate);
		mMediaPlayer.release();
		super.onDestroy();
	}
}
