/*
 * Exercises the cloud download, memory upload and memory sync against a local OssServer that
 * serves a fresh temp copy of stubs/oss, so one test's uploads never touch the sample tree or
 * another test. Before each test the copy is made and the server's port is stored as the
 * OSSEndpoint preference. After each test the server stops and the copy is deleted. The tests
 * drive Main through Device and check results in the files on disk.
 */
package talnotia.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.OssServer;
import talnotia.model.Constant;
import talnotia.model.R;

/** Download, memory upload and sync against the OSS stand-in over a copy of stubs/oss. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	private File folder;
	private HttpServer server;

	@Before
	public void startCloud() throws Exception {
		folder = Files.createTempDirectory("oss").toFile();
		Path from = new File("stubs/oss").toPath();
		// Files.walk yields a Stream, and the cast to Iterable through a method reference lets the
		// for loop consume it; only regular files are copied, and their parent folders are created
		// as each file needs them.
		for (Path p : (Iterable<Path>) Files.walk(from).filter(Files::isRegularFile)::iterator) {
			Path to = folder.toPath().resolve(from.relativize(p).toString());
			Files.createDirectories(to.getParent());
			Files.copy(p, to);
		}
		// Port 0 lets the system pick a free port, read back from the server's address below.
		server = OssServer.start(0, folder);
		RuntimeEnvironment.getApplication().getSharedPreferences(Constant.configFileName, Context.MODE_PRIVATE).edit()
				.putString("OSSEndpoint", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
	}

	@After
	public void stopCloud() {
		server.stop(0);
		Device.delete(folder);
	}

	/** Taps the given row of Main's top-right menu and hands its result code back to Main. */
	private static void menu(Main main, int row) {
		Device.menu(main, R.id.right_btn6, row);
	}

	/** Taps the list row of screen whose key ends with name and confirms. */
	private static void download(localdb screen, String name) {
		ListView lv = (ListView) screen.findViewById(R.id.lvPerson);
		int position = 0;
		while (!((OSSObjectSummary) lv.getAdapter().getItem(position)).getKey().endsWith(name))
			position++;
		lv.performItemClick(null, position, position);
		Device.confirm();
	}

	private static String ability() {
		// Book 1, word 1 of the notebook carries the Ability value that the memory test changes
		// and compares.
		return Device.query(Main.DB_PATH + Main.NoteBookFileName, "select Ability from ReadingWord where BookID = 1 and WordID = 1");
	}

	private static void setAbility(int value) {
		Device.exec(Main.DB_PATH + Main.NoteBookFileName, "update ReadingWord set Ability = ? where BookID = 1 and WordID = 1", value);
	}

	@Test
	public void downloadedBookBecomesActive() throws Exception {
		Main main = Device.startMainWithDict();
		main.findViewById(R.id.test).performClick();
		localdb screen = Device.next(main, localdb.class);
		assertEquals("8", Device.text(screen, R.id.ItemCount));
		download(screen, "/word.db");
		assertTrue(new File(Main.DB_PATH + "word.db").exists());
		// The pause and resume cycle comes before the caption check, and it is after this cycle
		// that Main shows the downloaded book.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertEquals("英语常用词汇", Device.text(main, R.id.BookCaption));
	}

	@Test
	public void uploadedMemoryComesBackBySync() throws Exception {
		Main main = Device.startMainWithDict();
		// Ability 7 is uploaded and then overwritten locally with 2, so reading 7 after the sync
		// shows the value came from the cloud copy and not from the local file.
		setAbility(7);
		menu(main, R.id.imageView5); // 记忆上云
		Device.confirm();
		// The upload lands under recite/ in the temp copy, so its presence shows it reached the
		// server.
		assertTrue(new File(folder, "recite/13900000000/ReciteInfo.mdb").exists());

		setAbility(2);
		menu(main, R.id.imageView4); // 同步记忆
		download(Device.next(main, localdb.class), "ReciteInfo.mdb");
		assertEquals("记忆同步成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("7", ability());
	}
}
