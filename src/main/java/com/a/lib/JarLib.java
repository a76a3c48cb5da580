/*
 * Static facade over a single JarLoader for the ad library. init creates and initialises the
 * loader once. Every other call does nothing, or returns null, until then. close releases the
 * loader and clears it, so init can run again.
 */
package com.a.lib;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.a.jar.JarLoader;

/**
 * 广告库入口：持有一个JarLoader，未初始化时各调用不做任何事
 */
public class JarLib {

	private static JarLoader loader;

	public static boolean adInited() {
		return loader != null;
	}

	public static void init(Context context, String appKey, String jarName, String extra) {
		// A second init is ignored while a loader exists, even with a different appKey.
		if (loader == null) {
			loader = new JarLoader();
			loader.init(context, appKey);
		}
	}

	public static void initFunAd(Context context) {
		if (loader != null)
			loader.initFunAd(context);
	}

	public static void initADInfo() {
		if (loader != null)
			loader.initADInfo();
	}

	public static void showADView(Context context, LinearLayout parent) {
		if (loader != null)
			loader.showADView(context, parent);
	}

	public static void showPopDialog(Context context) {
		if (loader != null)
			loader.showPopDialog(context);
	}

	public static Dialog getPopDialog() {
		return loader == null ? null : loader.getPopDialog();
	}

	public static void showOffers(Context context) {
		if (loader != null)
			loader.showOffers(context);
	}

	public static void getPoints(Class listener, Context context) {
		if (loader != null)
			loader.getPoints(listener, context);
	}

	public static LibAdInfo getAdInfo() {
		if (loader == null)
			return null;
		// The loader is asked to fetch ad info first. A null ad id afterwards means there is no
		// ad, so null is returned instead of an empty LibAdInfo.
		loader.getAdInfo();
		if (loader.getAdInfoAdId() == null)
			return null;
		LibAdInfo info = new LibAdInfo();
		info.adId = loader.getAdInfoAdId();
		info.adName = loader.getAdInfoAdName();
		info.description = loader.getAdInfoAdDescription();
		return info;
	}

	public static void downloadAd(Context context, String adId) {
		if (loader != null)
			loader.downloadAd(context, adId);
	}

	public static void close() {
		if (loader != null) {
			loader.close();
			// Clearing the field makes adInited false and turns the other calls back into no-ops.
			loader = null;
		}
	}
}
