// Plain stand-in for the Waps (万普) ad and offer-wall SDK: no ads, nothing shown, an unpaid balance of 0 points
// (only a test's own call to setPoints gives another).
package cn.waps;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class AppConnect {

	private static int points;

	/** For tests only: the balance getPoints answers from now on. */
	public static void setPoints(int balance) {
		points = balance;
	}

	public static AppConnect getInstance(String appId, String channel, Context context) {
		return new AppConnect();
	}

	public void close() {
	}

	public String getConfig(String key, String defaultValue) {
		return defaultValue;
	}

	public void setAdBackColor(int color) {
	}

	public void setAdForeColor(int color) {
	}

	public void showBannerAd(Context context, LinearLayout parent) {
	}

	public void showMiniAd(Context context, LinearLayout parent, int duration) {
	}

	public void initAdInfo() {
	}

	public void showPopAd(Context context) {
	}

	public Dialog getPopAdDialog() {
		return null;
	}

	public View getPopAdView(Context context) {
		return null;
	}

	public View getPopAdView(Context context, int width, int height) {
		return null;
	}

	public boolean hasPopAd(Context context) {
		return false;
	}

	public void showAppOffers(Context context) {
	}

	public void initFunAd(Context context) {
	}

	public void showBrowser(Context context, String url) {
	}

	public void showBrowser(Context context, String url, boolean openInWapsBrowser) {
	}

	public void showFeedback(Context context) {
	}

	public void showMore(Context context) {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		// Calls back at once on the caller's thread with the static balance and never calls
		// getUpdatePointsFailed, whereas the Waps SDK fetches the balance from its server.
		notifier.getUpdatePoints("积分", points);
	}

	public void initUninstallAd(Context context) {
	}

	public AdInfo getAdInfo() {
		return null;
	}

	public List<AdInfo> getAdInfoList() {
		return new ArrayList<AdInfo>();
	}

	public void downloadAd(Context context, String adId) {
	}

	public void clickAd(Context context, String adId) {
	}

	public void showShareOffers(Context context) {
	}

	public void showPlayer(Context context, String url) {
	}
}
