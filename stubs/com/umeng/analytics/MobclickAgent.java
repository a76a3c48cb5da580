// Plain stand-in for the Umeng analytics SDK (com.umeng.analytics): no statistics; the online parameters are
// the made-up configuration in stubs/online_config.json, a key not in it answers "".
package com.umeng.analytics;

import java.io.File;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
	}

	public static void onEventValue(Context context, String id, Map<String, String> params, int value) {
	}

	private static JSONObject params;

	public static String getConfigParams(Context context, String key) {
		try {
			if (params == null) {
				params = new JSONObject(new Scanner(new File("stubs/online_config.json"), "UTF-8").useDelimiter("\\A").next());
			}
			return params.optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}
}
