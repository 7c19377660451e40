/*
 * Plays the songs of the book file named by the "DBName" extra. onCreate loads the book's
 * listening items, shows each item's translation as a row and starts a 200 ms polling loop on
 * mHandler. A tapped row or btnNext goes through Play, which passes the item to
 * ListeningPlayer.Play to write and start its mp3 on the single MediaPlayer held in mMediaPlayer.
 * btnStartStop only toggles that same player. onDestroy removes the loop before releasing the
 * player, because the runnable reads the player on every pass.
 */
package talnotia.activitys;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import talnotia.database.BookFile;
import talnotia.model.FullWord;
import talnotia.model.R;

/**
 * Lists the active music book's songs; a tapped song plays, and the buttons pause, resume or
 * play the next one.
 */
public class LinsenaMusic extends Activity implements View.OnClickListener {
	private BookFile data;
	private ArrayList<FullWord> list;
	// -1 until a song plays, so btnNext starts with the first one.
	private int MusicIndex = -1;
	private MediaPlayer mMediaPlayer;

	private ListView lvSongs;
	private TextView tvCurrentMusic;
	private ProgressBar pbDuration;
	private Button btnStartStop;
	private Button btnNext;

	Handler mHandler = new Handler();
	// Every 200 ms while the screen is open, a playing song moves pbDuration.
	Runnable mUpdate = new Runnable() {
		public void run() {
			// isPlaying guards the reads, so a paused or never-started player leaves the bar where
			// it was.
			if (mMediaPlayer.isPlaying()) {
				pbDuration.setMax(mMediaPlayer.getDuration());
				pbDuration.setProgress(mMediaPlayer.getCurrentPosition());
			}
			// Reposting itself keeps the loop alive until onDestroy removes it.
			mHandler.postDelayed(this, 200);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// getExtras() is used without a check, so this screen has to be started with a "DBName"
		// extra.
		data = new BookFile(getIntent().getExtras().getString("DBName"));
		list = data.InitialListeningMaterial();
		mMediaPlayer = new MediaPlayer();

		lvSongs = (ListView) findViewById(R.id.lvSongs);
		tvCurrentMusic = (TextView) findViewById(R.id.tvCurrentMusic);
		pbDuration = (ProgressBar) findViewById(R.id.pbDuration);
		btnStartStop = (Button) findViewById(R.id.btnStartStop);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnStartStop.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		ArrayList<String> titles = new ArrayList<String>();
		for (FullWord song : list)
			titles.add(song.getWordTrans());
		lvSongs.setAdapter(new ArrayAdapter<String>(this, R.layout.music_item, R.id.title, titles));
		lvSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Play(position);
			}
		});
		mHandler.postDelayed(mUpdate, 200);
	}

	/**
	 * Plays song Index and names it; indexes outside the list are ignored.
	 */
	private void Play(int Index) {
		if (0 <= Index && Index < list.size()) {
			MusicIndex = Index;
			// MusicIndex is set before the play call. ListeningPlayer.Play only prints its
			// exceptions, so btnNext still moves on from the tapped row when a file does not play.
			ListeningPlayer.Play(mMediaPlayer, data, list.get(Index));
			tvCurrentMusic.setText(list.get(Index).getWordTrans());
			btnStartStop.setText("暂停");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnNext)
			Play(MusicIndex + 1);
		if (v == btnStartStop)
			ListeningPlayer.Toggle(mMediaPlayer, btnStartStop);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mUpdate);
		mMediaPlayer.release();
		super.onDestroy();
	}
}
