/*
 * Checks FileUtil's helpers on the folders that app start-up creates under Util.getRoot(): making
 * a file, copying it, failing to copy a missing source, deleting, making nested directories, and
 * reporting free space on external storage.
 */
package com.dorvinia.moodoo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorvinia.moodoo.app.AppTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

public class FilesTest extends AppTest {

	@Test
	public void foldersFilesCopiesAndFreeSpace() throws Exception {
		// AppTest has run Util.initApp()
		for (String dir : new String[] { Config.DIR_PIC, Config.DIR_PIC_EDIT, Config.DIR_XML })
			assertTrue(new File(Util.getRoot() + dir).isDirectory());
		String head = Util.getRoot() + Config.DIR_PIC + Config.PHOTO_HEAD_120x160;
		assertTrue(FileUtil.mdFile(head));
		Files.write(new File(head).toPath(), new byte[] { 1, 2, 3 });
		String copy = Util.getRoot() + Config.DIR_XML + "/copy.jpg";
		assertTrue(FileUtil.copyFile(head, copy));
		assertEquals(3, new File(copy).length());
		// A missing source must return false and leave no target file behind.
		assertFalse(FileUtil.copyFile(head + ".missing", copy + "2"));
		assertFalse(new File(copy + "2").exists());
		new FileUtil().delFile(copy);
		assertFalse(new File(copy).exists());
		assertTrue(FileUtil.mkDir(Util.getRoot() + "/a/b"));
		assertTrue(new File(Util.getRoot() + "/a/b").isDirectory());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1200000, 1000000);
		// With 1000000 available blocks registered, the expected free space is four blocks fewer,
		// times Robolectric's fixed block size.
		assertEquals((1000000L - 4) * ShadowStatFs.BLOCK_SIZE, FileUtil.getSDfree());
	}
}
