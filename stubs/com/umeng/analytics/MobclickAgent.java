// Plain stand-in for the Umeng analytics SDK (com.umeng.analytics): no statistics, no online parameters.
package com.umeng.analytics;

import java.util.Map;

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

	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
