/*
 * Compresses one file into a zip holding a single entry named after the file's base name, and
 * writes an archive's first entry out to a file. Both directions go through Copy, which closes
 * both streams once the data is copied. The unzip overloads print I/O errors rather than throw
 * them.
 */
package talnotia.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

// 单个文件的压缩与解压
public class ZipUtil {
	public static void zip(String file, String zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		out.putNextEntry(new ZipEntry(new File(file).getName()));
		Copy(new FileInputStream(file), out);
	}

	// 把压缩包里的唯一文件写到 destFile
	public static void unzip(InputStream zip, String destFile) {
		try {
			ZipInputStream in = new ZipInputStream(zip);
			// Positions the stream at the first entry, so any later entries are ignored.
			in.getNextEntry();
			Copy(in, new FileOutputStream(destFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void unzip(String zipFile, String destFile) {
		try {
			unzip(new FileInputStream(zipFile), destFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 复制后关闭两个流
	public static void Copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0)
			out.write(buffer, 0, count);
		in.close();
		out.close();
	}
}
