/*
 * Process-wide application object that holds shared static flags and counters, runs a sleep timer
 * and exposes online configuration values. timerClock schedules closeRunnable on a Handler after
 * closeTime minutes, and cancelTimerClock removes it. When the timer fires, the runnable pauses
 * the player in Constants.mActivity if one is set. Each small getter reads one named key through
 * MobclickAgent.getConfigParams, and the isHighBit flag is kept in SharedPreferences.
 */
package cn.bririrel.fm;

import java.util.List;

import android.app.Application;
import android.os.Handler;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;

import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.utils.StringTools;
import cn.bririrel.utils.UmContants;

public class MainApplication extends Application {

	/**
	 * These statics are shared across the whole process with no synchronisation. They reset to
	 * false, 0 or null whenever the process restarts.
	 */
	public static boolean isShowAd, isShowGetAd, hasNew, isUm;
	/** closeTime: sleep timer minutes */
	public static int totalScore, closeTime, startTimeDb;
	public static String ID, IDName, IP, pagesize;
	public List<ShuEpgListBean> items;

	/**
	 * The Handler is bound to the looper of the thread that builds the application object, so
	 * closeRunnable runs on that thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable closeRunnable = new Runnable() {
		public void run() {
			// The null check covers a timer that fires when no activity is registered.
			if (Constants.mActivity != null)
				Constants.mActivity.pausePlayer();
		}
	};

	public String getDeviceId_2() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public boolean isHighBit() {
		return getSharedPreferences("ad_on_off", MODE_PRIVATE).getInt("bite", 0) == 1;
	}

	public void setHighBit(boolean high) {
		// Stores 1 or 0 under the key bite. isHighBit treats anything but 1, including a missing
		// value, as false. commit() writes synchronously, so the value is saved before this
		// returns.
		getSharedPreferences("ad_on_off", MODE_PRIVATE).edit().putInt("bite", high ? 1 : 0).commit();
	}

	public void timerClock() {
		// closeTime is in minutes, so 30 gives 30 * 60 * 1000 = 1,800,000 ms, and the L suffix
		// makes the product a long. postDelayed does not replace an earlier post, so calling this
		// twice without cancelling queues two pauses.
		handler.postDelayed(closeRunnable, closeTime * 60 * 1000L);
	}

	public void cancelTimerClock() {
		// Removes every pending post of closeRunnable, including duplicates left by repeated
		// timerClock calls.
		handler.removeCallbacks(closeRunnable);
	}

	private String param(String key) {
		return MobclickAgent.getConfigParams(this, key);
	}

	public String getPlayUrl() {
		return param(UmContants.playUrl);
	}

	public String notShowAdScroce() {
		return param(UmContants.adScroce);
	}

	public String isShowRemoveAd() {
		return param(UmContants.isShowRemoveAd);
	}

	public String hitWords() {
		return param("hitWords");
	}

	public String timenoad() {
		return param("timenoad");
	}

	public String startCount() {
		return param("startCount");
	}

	public String downadbackground() {
		return param("downadbackground");
	}

	public String downadbackgroundcount() {
		return param("downadbackgroundcount");
	}

	public String haopingDialog() {
		return param("haopingDialog");
	}

	public String getId() {
		return param("id");
	}

	public String getpagesize() {
		return param("pagesize");
	}

	public String down() {
		return param("down");
	}

	/** hot words "axjsbxjs...", null when not set */
	public String searchParmes() {
		String s = param("searchParmes");
		// Maps an empty or missing parameter to null, so callers need to test only one case.
		return StringTools.isEmpty(s) ? null : s;
	}

	/** categories "namexjsidxjsname..." */
	public String getBianSheng() {
		return param("bianSheng");
	}
}
