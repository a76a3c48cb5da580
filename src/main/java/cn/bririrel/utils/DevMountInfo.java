package cn.bririrel.utils;

import android.content.Context;
import android.os.Environment;

public class DevMountInfo {

	private static final DevMountInfo instance = new DevMountInfo();
	private String externalPath;

	public static DevMountInfo getInstance() {
		return instance;
	}

	/** the removable card: the first mount point the system lists in SECONDARY_STORAGE, if any */
	public void init(Context context) {
		String secondary = System.getenv("SECONDARY_STORAGE");
		externalPath = secondary == null || secondary.equals("") ? null : secondary.split(":")[0];
	}

	public String getExternalSDCardPath() {
		return externalPath;
	}

	public String getInternalSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
