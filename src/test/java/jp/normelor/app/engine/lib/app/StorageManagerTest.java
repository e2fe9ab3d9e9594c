package jp.normelor.app.engine.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {
	private static File sd(String path) {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		return f;
	}

	/** Folders are named from external storage; a missing folder or a name without a dot is no error. */
	@Test
	public void filesAndFoldersUnderExternalStorage() throws Exception {
		Files.write(sd("aid3d/data/note.txt").toPath(), "hello".getBytes());
		assertEquals("hello", StorageManager.txtStringLoad("aid3d/data", "note.txt"));
		assertEquals(0, StorageManager.existSdFolderFile("aid3d/none", ".txt"));
		assertNull(StorageManager.getExtension("README"));
	}

	/** Extraction makes a folder entry a folder for the entries in it; a missing entry reads as null. */
	@Test
	public void zipFolderEntriesAndMissingEntries() throws Exception {
		File zip = sd("aid3d/pack.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("map/"));
			out.putNextEntry(new ZipEntry("map/a.txt"));
			out.write('a');
		}
		File to = sd("aid3d/out/");
		StorageManager.createFileFromZip(zip.getPath(), to.getPath());
		assertEquals("a", new String(Files.readAllBytes(new File(to, "map/a.txt").toPath())));
		assertNull(StorageManager.secBitmapLoadZip("aid3d/pack.zip", "none.png"));
	}
}
