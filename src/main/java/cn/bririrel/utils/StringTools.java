/*
 * Static helpers for text and time. They cover emptiness and flag checks, clock and duration
 * formatting, date patterns, span phrases, replay tokens, weekday numbers and large-count
 * abbreviation. Most date methods take seconds and multiply by 1000 to build a Date, and parse()
 * divides back. They use the device's default time zone and a new SimpleDateFormat per call.
 */
package cn.bririrel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StringTools {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEqualOne(String s) {
		return "1".equals(s);
	}

	/** player position: "mm:ss", or "HH:mm:ss" from one hour */
	public static String fromTimeToString(long ms) {
		long s = ms / 1000;
		if (s >= 3600)
			return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	public static String getLenTime(long sec) {
		return fromTimeToString(sec * 1000);
	}

	public static String getTimeString(long sec) {
		return format(sec, "HH:mm");
	}

	public static String getDateString(long sec) {
		return format(sec, "yyyyMMdd");
	}

	public static String getPlayTimeString(long sec) {
		return format(sec, "yyyy-MM-dd HH:mm:ss");
	}

	private static String format(long sec, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(sec * 1000));
	}

	/** "yyyyMMdd" + "HH:mm" in seconds, 0 when it does not parse */
	public static long getDateSeconds(String s) {
		return parse(s, "yyyyMMddHH:mm");
	}

	public static long getDateSecondsBlank(String s) {
		return parse(s, "yyyyMMdd HH:mm");
	}

	private static long parse(String s, String pattern) {
		try {
			// getTime is in milliseconds, so dividing by 1000 returns seconds to match the format
			// methods. Only ParseException is caught, so a null input still throws.
			return new SimpleDateFormat(pattern).parse(s).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String getClockRunTime(long sec) {
		return "闹钟将在" + span(sec) + "后响起";
	}

	public static String getCloseTime(int sec) {
		return span(sec) + "后停止播放";
	}

	private static String span(long sec) {
		// Example: 90061 s gives d=1, h=1 and 1 minute. The day and hour parts appear only when
		// non-zero, while minutes always appear, even as 0, and seconds are dropped.
		long d = sec / 86400, h = sec % 86400 / 3600;
		return (d > 0 ? d + "天" : "") + (h > 0 ? h + "小时" : "") + sec % 3600 / 60 + "分钟";
	}

	/** replay token: yy, M month, D day, h hour, m minutes, s0 (e.g. 15M5D5h04m05s0 is 2015-05-05 04:05) */
	public static String getRadioString(Date date, String hourMin) {
		// hourMin must be H:mm text, and only its colon is replaced, so "04:05" becomes 04m05.
		return new SimpleDateFormat("yy'M'M'D'd'h'").format(date) + hourMin.replace(":", "m") + "s0";
	}

	public static Date getDay(Date date, int offset) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// A negative offset moves back in time, and Calendar rolls across month and year ends, so
		// offset -1 on the 1st of a month gives the last day of the previous month.
		c.add(Calendar.DAY_OF_YEAR, offset);
		return c.getTime();
	}

	/** "1" Monday .. "7" Sunday */
	public static String getWeekOfDateNum(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar numbers the days from Sunday 1 to Saturday 7. (d+5)%7+1 maps Monday 2 to 1 and
		// Sunday 1 to 7.
		return String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
	}

	public static String getW(long count) {
		// Counts under 10000 print as they are. 12345 prints 1.2 followed by the unit character.
		return count < 10000 ? String.valueOf(count) : String.format("%.1f万", count / 10000.0);
	}

	public static Intent getIntent(Context context) {
		// Builds a market: intent for this app's own package. Starting it fails if no app handles
		// that scheme.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
	}
}
