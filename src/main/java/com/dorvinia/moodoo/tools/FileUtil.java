/*
 * Helpers for files on external storage: a free-space query, directory and empty-file creation,
 * deletion and byte copying. Paths are absolute strings, such as the storage root joined with
 * Config's directory names.
 */
package com.dorvinia.moodoo.tools;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtil {
	/***
	 * 获取SDcard剩余空间
	 * 
	 * @return byte
	 */
	public static long getSDfree() {
		// This is a plain path such as "/mnt/sdcard", which StatFs needs.
		String sdcard = Environment.getExternalStorageDirectory().getPath();

		Log.v("1", "getExternalStorageDirectory: "
				+ Environment.getExternalStorageDirectory().getPath());
		Log.v("2",
				"getDataDirectory: " + Environment.getDataDirectory().getPath());

		File path = new File(sdcard);
		// 这里面的一个getPath()方法 一定要注意！！！返回值是String类型的路径 如："/mnt/sdcard"
		// 而不是 "file:///mnt/sdcard"。

		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();

		// Four blocks are held back. With a block size of 4096 and 1000 free blocks, the result is
		// 996 * 4096 = 4,079,616 bytes. With fewer than 4 free blocks it is negative.
		long availableBlocks = stat.getAvailableBlocks() - 4;
		// size 的大小是： availableBlocks * blockSize

		return blockSize * availableBlocks;
	}

	/***
	 * 创建文件目录
	 * 
	 * @param path
	 *            ABS地址
	 * @return
	 */
	public static boolean mkDir(String path) throws Exception {
		// Returns true when the path already exists, even as a regular file, and false only when
		// mkdirs fails.
		File file = new File(path);
		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/***
	 * 创建文件
	 * 
	 * @param filepath
	 *            ABS地址
	 * @return
	 */
	public static boolean mdFile(String filepath) {
		File file = new File(filepath);
		try {
			// Mode "rw" creates the file if it is missing and leaves existing content as it is.
			// Closing at once keeps no handle open.
			new RandomAccessFile(file, "rw").close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/***
	 * 删除文件
	 * 
	 * @param filepath
	 *            ABS地址
	 * @return
	 */
	public boolean delFile(String filepath) {
		File file = new File(filepath);
		if (file.exists() && file.isFile()) {
			// The result is true whether the file was deleted, was missing, or is a directory.
			file.delete();
		}
		return true;
	}

	public static boolean copyFile(String file, String tofile) throws Exception {
		File f = new File(file);
		if (f.exists()) {
			// The input is opened before the try block, so if opening the target fails, the
			// finally block still closes it. The target is overwritten in 1 KB chunks, and IO
			// errors reach the caller.
			FileInputStream fis = new FileInputStream(file);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(tofile);
				int count = 0;
				byte[] buf = new byte[1024];
				while ((count = fis.read(buf)) != -1) {
					fos.write(buf, 0, count);
				}
			} finally {
				fis.close();
				if (fos != null)
					fos.close();
			}
			return true;
		}

		return false;
	}
}
