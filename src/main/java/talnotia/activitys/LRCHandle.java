/*
 * Parses LRC lyric files into LyricContent entries kept in one list sorted by start time. Read
 * clears that list and picks a charset from the file's leading bytes. It then turns each time tag
 * into an entry holding the line's text, using ParseTime to convert the tag to milliseconds.
 * GetLyricContent fills in end times from each following entry's start and returns that same list,
 * so Read must run first, and a later Read empties the list a caller may still hold.
 */
package talnotia.activitys;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import talnotia.model.LyricContent;

public class LRCHandle {
	/**
	 * Shared by Read and GetLyricContent; Read's sorted insertion keeps it in ascending start-time
	 * order.
	 */
	private List<LyricContent> LyricList = new ArrayList<LyricContent>();

	public void Read(String FileName) throws FileNotFoundException, IOException {
		LyricList.clear();
		File lrcFile = new File(FileName);
		// A missing file leaves the list empty instead of throwing.
		if (!lrcFile.exists()) {
			return;
		}
		FileInputStream fis = new FileInputStream(FileName);
		try {

			BufferedInputStream is = new BufferedInputStream(fis);
			// Marks the start so the three peeked bytes can be read again after reset.
			is.mark(4);
			byte[] first3bytes = new byte[3];

			is.read(first3bytes);

			is.reset();

			if (is != null) {
				// pick the charset from the byte order mark, GBK when there is none
				BufferedReader reader;
				if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
						&& first3bytes[2] == (byte) 0xBF) {
					// Skips the three BOM bytes so they don't become part of the first line.
					is.skip(3);
					reader = new BufferedReader(new InputStreamReader(is,
							"utf-8"));
				} else if (first3bytes[0] == (byte) 0xFF
						&& first3bytes[1] == (byte) 0xFE) {
					reader = new BufferedReader(new InputStreamReader(is,
							"unicode"));
				} else if (first3bytes[0] == (byte) 0xFE
						&& first3bytes[1] == (byte) 0xFF) {
					is.skip(2);
					reader = new BufferedReader(new InputStreamReader(is,
							"utf-16be"));
				} else if (first3bytes[0] == (byte) 0xFF
						&& first3bytes[1] == (byte) 0xFF) {
					reader = new BufferedReader(new InputStreamReader(is,
							"utf-16le"));
				} else {
					reader = new BufferedReader(new InputStreamReader(is, "GBK"));
				}

				String Lrc_data = reader.readLine();
				while ((Lrc_data != null)) {
					// "[01:02.50]text" becomes "01:02.50@text"; lines with no text after the tag
					// are skipped. A line with several tags gives one entry per tag.
					Lrc_data = Lrc_data.replace("[", "");
					Lrc_data = Lrc_data.replace("]", "@");
					String[] splitLrc_data = Lrc_data.split("@");
					// The last split piece is the text and every earlier piece is a tag, so
					// "[00:10.00][00:30.00]Hi" gives two entries, at 10000 and 30000 ms. A line
					// with no "]" splits into one piece and adds nothing.
					for (int t = 0; t < splitLrc_data.length - 1; t++) {
						LyricContent mLyricContent = new LyricContent();
						mLyricContent.setLyric(splitLrc_data[splitLrc_data.length - 1]);
						int LyricTime = ParseTime(splitLrc_data[t]);
						mLyricContent.setStartTime(LyricTime);
						// keep the list sorted by start time
						int Index = LyricList.size();
						// Inserts before the first entry whose start is equal or later, so an
						// equal time goes ahead of existing ones; if no entry is later, Index
						// stays at the end.
						for (int i = 0; i <= LyricList.size() - 1; i++) {
							LyricContent existing = LyricList.get(i);

							if (mLyricContent.getStartTime() <= existing
									.getStartTime()) {
								Index = i;
								break;

							}
						}
						LyricList.add(Index, mLyricContent);
					}
					Lrc_data = reader.readLine();
				}
			}

			is.close();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			fis.close();
		}

	}

	public int ParseTime(String timeStr) {

		Log.i("Time", timeStr);
		// Both separators become "@": "01:02.50" turns into "01@02@50", so minutes 1, seconds 2
		// and fraction 50.
		timeStr = timeStr.replace(":", ".");
		timeStr = timeStr.replace(".", "@");
		// A tag without a fraction part reads as "mm:ss.00"; other malformed tags throw when parsed.
		String timedata[] = timeStr.split("@");
		if (timedata.length == 2)
			timedata = new String[] { timedata[0], timedata[1], "00" };
		Log.i("Time", timeStr + "/" + timedata[0] + "/" + timedata[1] + "/"
				+ timedata[2]);

		int minnum = Integer.parseInt(timedata[0]);
		int sednum = Integer.parseInt(timedata[1]);
		int millisecond = Integer.parseInt(timedata[2]);
		int currentTime;
		// three digits are milliseconds, otherwise hundredths of a second
		if (timedata[2].length() == 3) {
			currentTime = (minnum * 60 + sednum) * 1000 + millisecond;
		} else {
			// For "01:02.50": (1*60+2)*1000 + 50*10 = 62500 ms; "01:02.500" gives the same through
			// the three-digit branch.
			currentTime = (minnum * 60 + sednum) * 1000 + millisecond * 10;
		}
		Log.i("Time",
				String.valueOf(minnum) + "|" + String.valueOf(sednum) + "|"
						+ String.valueOf(millisecond));
		Log.i("Time", "CurrentTime" + String.valueOf(currentTime));
		return currentTime;

	}

	public List<LyricContent> GetLyricContent() {
		// The last entry ends at 72000000 ms. Walking backwards, each earlier entry ends where the
		// next one starts: starts 1000 and 5000 get ends 5000 and 72000000. Calling this again
		// recomputes the same values.
		int iEndTime = 72000000;
		for (int i = LyricList.size() - 1; i >= 0; i--) {
			LyricContent lyric = LyricList.get(i);
			lyric.setEndTime(iEndTime);
			iEndTime = lyric.getStartTime();

		}
		return LyricList;
	}
}
