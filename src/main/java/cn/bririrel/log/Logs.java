/*
 * Forwards error messages to android.util.Log.e under the given tag, so logging can be changed in
 * one place.
 */
package cn.bririrel.log;

import android.util.Log;

public class Logs {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
