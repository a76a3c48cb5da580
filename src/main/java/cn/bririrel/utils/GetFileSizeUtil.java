/*
 * Measures files and storage volumes. Formatting and free-space lookups are delegated to
 * M3u8ParserUtils, while the total volume size is computed here with StatFs.
 */
package cn.bririrel.utils;

import java.io.File;

import android.os.StatFs;

public class GetFileSizeUtil {

	private static final GetFileSizeUtil instance = new GetFileSizeUtil();

	public static GetFileSizeUtil getInstance() {
		return instance;
	}

	/**
	 * Recurses through directories and sums file lengths, so a folder holding two files of 100 and
	 * 250 bytes gives 350.
	 */
	public long getFileSize(File f) throws Exception {
		if (!f.isDirectory())
			return f.length();
		long size = 0;
		for (File child : f.listFiles())
			size += getFileSize(child);
		return size;
	}

	public String FormetFileSize(long size) {
		return M3u8ParserUtils.formatSize(size);
	}

	public long getSDAvailableSize(String path) {
		return M3u8ParserUtils.getAvailableSize(path, null);
	}

	public long getSDTotalSize(String path) {
		if (path == null)
			return 0;
		StatFs fs = new StatFs(path);
		// Casting to long before multiplying keeps block count times block size from overflowing
		// int on large volumes.
		return (long) fs.getBlockCount() * fs.getBlockSize();
	}
}
