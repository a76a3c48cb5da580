package cn.bririrel.utils;

import java.io.File;

import android.content.Context;
import android.os.Environment;

public class DevMountInfo {

	private static final DevMountInfo instance = new DevMountInfo();
	private String externalPath;

	public static DevMountInfo getInstance() {
		return instance;
	}

	/** finds a removable card among the app's external dirs */
	public void init(Context context) {
		externalPath = null;
		for (File dir : context.getExternalFilesDirs(null)) {
			if (dir != null && Environment.isExternalStorageRemovable(dir)) {
				String path = dir.getPath();
				externalPath = path.substring(0, path.indexOf("/Android/"));
			}
		}
	}

	public String getExternalSDCardPath() {
		return externalPath;
	}

	public String getInternalSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
