/*
 * Pins StringTools weekday numbers (Monday 1 through Sunday 7), EPG time strings that parse with
 * or without a padded hour or a space and format back, and positions given in milliseconds.
 */
package cn.bririrel.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringToolsTest {

	/**
	 * A Monday, built in the default time zone, so the day before it is a Sunday.
	 */
	private final Date monday = new GregorianCalendar(2015, Calendar.MAY, 4).getTime();

	@Test
	public void weekdayNumbersWrapFromSundaySevenToMondayOne() {
		assertEquals("1", StringTools.getWeekOfDateNum(monday));
		assertEquals("7", StringTools.getWeekOfDateNum(StringTools.getDay(monday, -1)));
	}

	@Test
	public void clockAndEpgTimesRoundTripToHourMinute() {
		long epg = StringTools.getDateSeconds("2015050507:05");
		assertEquals("07:05", StringTools.getTimeString(epg));
		// A one-digit hour must give the same seconds as its zero-padded form.
		assertEquals(epg, StringTools.getDateSeconds("201505057:05"));
		assertEquals(epg, StringTools.getDateSecondsBlank("20150505 07:05"));
		assertEquals("20150505", StringTools.getDateString(epg));
	}

	@Test
	public void positionTextShowsHoursFromAnHourOn() {
		// 3725000 ms is 3725 s, that is 1 h 2 min 5 s, so the hour part appears.
		assertEquals("01:02:05", StringTools.fromTimeToString(3725000));
	}
}
