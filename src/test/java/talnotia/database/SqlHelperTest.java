package talnotia.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlHelperTest {
	/** An example file not yet downloaded: BookFile gets a null cursor, no rows, and no empty file. */
	@Test
	public void missingFileGivesNoRowsAndStaysMissing() {
		File ni = new File(RuntimeEnvironment.getApplication().getFilesDir(), "000000-000001.ni");
		assertTrue(new BookFile(ni.getPath(), false).RetrieveWordExample(1).isEmpty());
		assertFalse(ni.exists());
	}
}
