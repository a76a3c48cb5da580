// Plain stand-in for the Umeng update SDK: every check answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setDefault() {
		listener = null;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void forceUpdate(Context context) {
		if (listener != null)
			listener.onUpdateReturned(1, null);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
