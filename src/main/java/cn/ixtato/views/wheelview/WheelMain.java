/*
 * Finds the hour and minute WheelView columns in the given view, sets them to 24 and 60 values,
 * and then sets or reads their selected values. setTime uses only hour and minute, and it rescales
 * the text only when screenheight was set above zero before the call.
 */
package cn.ixtato.views.wheelview;

import android.view.View;

import cn.bririrel.xiqumi.R;

/** Drives the hour and minute wheels (R.id.hours, R.id.min) inside the given view. */
public class WheelMain {

	public int screenheight;
	private final WheelView mHours, mMins;

	public WheelMain(View view) {
		mHours = (WheelView) view.findViewById(R.id.hours);
		mMins = (WheelView) view.findViewById(R.id.min);
		mHours.setCount(24);
		mMins.setCount(60);
	}

	public void setTime(int year, int month, int day, int hour, int minute) {
		if (screenheight > 0) {
			mHours.setTextSize(screenheight / 30f);
			mMins.setTextSize(screenheight / 30f);
		}
		mHours.setCurrent(hour);
		mMins.setCurrent(minute);
	}

	public int getHours() {
		return mHours.getCurrent();
	}

	public int getMin() {
		return mMins.getCurrent();
	}
}
