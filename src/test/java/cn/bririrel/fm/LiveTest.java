/*
 * Drives the app's live-radio screens under Robolectric. Each test opens a channel's programme
 * popup from the running MainActivity and taps programmes to play, replay or reserve them. It then
 * checks the player bar, the reservations screen, the alarms the app schedules and the reminder
 * notification. The helpers chain together: openEpg waits for loading and returns the three day
 * lists sorted by start time, tapDay picks a day's tab before its item, and reserve and
 * openReservations build on these two. The fields are set afresh in start for each test, and stop
 * sets the points balance back to 0, so every test after it begins with no points.
 */
package cn.bririrel.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.bririrel.activity.more.AdGetActivity;
import cn.bririrel.activity.more.LiveReservePagerActivity;
import cn.bririrel.activity.more.SettingActivity;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.ResDao;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;
import cn.waps.AppConnect;
import fm.qingting.server.QingtingServer;

/** A live channel's programme (EpgPopupWindow), reservations (LiveReservePagerActivity) and their reminder. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	private MainActivity activity;
	private Context app;
	/**
	 * Shadow of the application's AlarmManager, which records the alarms the app sets and cancels;
	 * tests count these and compare their trigger times with programme start times.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void start() throws Exception {
		// the day's last programme ends at 23:59 (EpgPopupWindow): begin the day's tests after midnight instead
		while (java.time.LocalTime.now().isAfter(java.time.LocalTime.of(23, 58, 30))) {
			Thread.sleep(1000);
		}
		activity = AppHost.start();
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@After
	public void stop() {
		QingtingServer.stop();
		// the balance the app last fetched: back to the stand-in's unpaid 0, fetched as 去广告 does
		AppConnect.setPoints(0);
		Robolectric.buildActivity(AdGetActivity.class).setup();
	}

	/** Shows a channel's programme as its caller would; returns its three day lists, yesterday first. */
	private List<ListView> openEpg(String channel) throws Exception {
		EpgPopupWindow popup = new EpgPopupWindow(activity, channel);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.MATCH_PARENT);
		popup.showAsDropDown(activity.findViewById(R.id.llTop));
		final View root = popup.getContentView();
		// The adapters read below are only reached after the top loading view is gone; reading
		// them earlier could find them unset.
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return root.findViewById(R.id.loading_view_top).getVisibility() == View.GONE;
			}
		});
		ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.indicator)).getChildAt(0);
		// The three indicator tabs must read yesterday, today and tomorrow in this order;
		// tab(list, day) relies on indices 0, 1 and 2 meaning these days.
		assertEquals("昨天今天明天", text(tabs.getChildAt(0)) + text(tabs.getChildAt(1)) + text(tabs.getChildAt(2)));
		ViewGroup pager = (ViewGroup) root.findViewById(R.id.pager);
		List<ListView> days = new ArrayList<ListView>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			days.add((ListView) pager.getChildAt(i).findViewById(R.id.lanmu_detail_xlistview));
		}
		// Pager children need not be in day order, so the lists are sorted by the start time of
		// their first programme. For example, first starts 1000, 87400 and 173800 give yesterday,
		// today and tomorrow.
		Collections.sort(days, new Comparator<ListView>() {
			public int compare(ListView a, ListView b) {
				return Long.compare(bean(a, 0).getSt(), bean(b, 0).getSt());
			}
		});
		return days;
	}

	private static EpgDayBean bean(ListView list, int i) {
		// Goes through the wrapped adapter so that i counts programmes only; the outer adapter's
		// positions are shifted by one header row.
		return (EpgDayBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
	}

	/** The position of the program on air in today's list. */
	private static int onAir(ListView today) {
		// End times (getEt) are in seconds, hence the division of the millisecond clock.
		long now = System.currentTimeMillis() / 1000;
		int live = 0;
		// Skips every programme that has already ended. For example, with end times 3600 and 7200
		// and now at 5000, it returns 1. The loop needs some programme ending at or after now,
		// which the midnight wait in start keeps true.
		while (now > bean(today, live).getEt()) {
			live++;
		}
		return live;
	}

	/** Chooses the day's tab as a person does, then taps its program i. */
	private EpgDayBean tapDay(View tab, ListView list, int i) {
		// The tab click selects the day's page first, as a person would, before the row in that
		// page is tapped.
		tab.performClick();
		// Position i + 1 skips the header row, so this taps the same programme that bean(list, i)
		// returns.
		list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, 0);
		AppHost.idle(200);
		return bean(list, i);
	}

	private static View tab(ListView list, int day) {
		View root = list.getRootView();
		// Looks up the indicator from the list's root view, because the lists live in the popup's
		// window rather than in the activity's.
		return ((ViewGroup) ((ViewGroup) root.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(day);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Reserves tomorrow's programs i in the popup: toast 预约成功, alarm at their start. */
	private List<EpgDayBean> reserve(int... items) throws Exception {
		// Index 2 is tomorrow after openEpg's sort; a fresh popup is opened on each call.
		ListView tomorrow = openEpg("386").get(2);
		List<EpgDayBean> reserved = new ArrayList<EpgDayBean>();
		for (int i : items) {
			// A tap on a future programme toggles its reservation, so the items must be distinct
			// and not yet reserved for every toast to read 预约成功.
			EpgDayBean b = tapDay(tab(tomorrow, 2), tomorrow, i);
			assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
			reserved.add(b);
		}
		return reserved;
	}

	private LiveReservePagerActivity openReservations() throws Exception {
		final LiveReservePagerActivity screen = Robolectric.buildActivity(LiveReservePagerActivity.class).setup().get();
		// The reservations list gets its adapter asynchronously after setup, so the test waits for
		// it before reading rows.
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) screen.findViewById(R.id.live_collection_listview)).getAdapter() != null;
			}
		});
		return screen;
	}

	/** A program of tomorrow reserved in the popup is listed as reserved (a tap plays the channel); its alarm posts the reminder. */
	@Test
	public void reservedProgramIsListedAndItsAlarmPostsTheReminder() throws Exception {
		EpgDayBean b = reserve(1).get(0);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The start time is in seconds and the alarm time in milliseconds; for example, st 86400
		// must give a trigger at 86400000.
		assertEquals(b.getSt() * 1000, alarm.triggerAtTime);

		LiveReservePagerActivity screen = openReservations();
		ListView reserving = (ListView) screen.findViewById(R.id.live_collection_listview);
		View row = reserving.getAdapter().getView(0, null, reserving);
		// The single programme reserved above must be the list's only row.
		assertEquals(1, reserving.getAdapter().getCount());
		assertEquals("中国戏曲广播", text(row.findViewById(R.id.live_reserving_channel_text_view)));
		assertEquals(b.getName(), text(row.findViewById(R.id.play_movie_title_text_view)));
		// This list has no header, so position 0 is the first reservation; the tap must switch the
		// main player bar to the channel.
		reserving.performItemClick(row, 0, 0);
		AppHost.idle(200);
		assertEquals("中国戏曲广播", text(activity.findViewById(R.id.tvChannelTi)));

		// Sending the alarm's PendingIntent fires its broadcast at once, without advancing the
		// clock to the programme's start.
		alarm.operation.send();
		AppHost.idle(100);
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		// The notification's RemoteViews are inflated so that its title and text views can be
		// read.
		View reminder = posted.get(0).contentView.apply(app, null);
		assertEquals("您预约的节目开始了", text(reminder.findViewById(R.id.title)));
		assertEquals("节目：" + b.getName() + " 频道：中国戏曲广播", text(reminder.findViewById(R.id.text)));

		// the same action with no extras still posts the reminder, with no program named
		app.sendBroadcast(new Intent("cn.xiqumi.alarm.action.ALARM_ACTION"));
		AppHost.idle(100);
		posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The text names no programme when the broadcast carries no extras.
		assertEquals("", text(posted.get(0).contentView.apply(app, null).findViewById(R.id.text)));
	}

	/** Through MainActivity: the current program plays live in the player bar, a past one replays. */
	@Test
	public void currentProgramPlaysLiveAndPastOneReplays() throws Exception {
		List<ListView> days = openEpg("386");
		ListView today = days.get(1);
		// Today's programme on air goes through assertPlays as live; yesterday's item 1 has ended,
		// so it plays as a replay.
		assertPlays(tapDay(tab(today, 1), today, onAir(today)));
		assertPlays(tapDay(tab(days.get(0), 0), days.get(0), 1));
	}

	/** The player bar shows channel and program; the stream's length is the program's; the time moves. */
	private void assertPlays(final EpgDayBean b) throws Exception {
		assertEquals("中国戏曲广播", text(activity.findViewById(R.id.tvChannelTi)));
		assertEquals(b.getName(), text(activity.findViewById(R.id.tvChannelPlaying)));
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the total time shows the programme's length. getDuration is a string
				// of seconds that is parsed first, and it throws if the string is not numeric.
				return text(activity.findViewById(R.id.tvTimeTotal)).equals("总时长：" + StringTools.getLenTime(Long.parseLong(b.getDuration())));
			}
		});
		String time = text(activity.findViewById(R.id.tvChannelTime));
		// Three seconds of idle must change the shown play time, which proves the stream is
		// advancing.
		AppHost.idle(3000);
		assertNotEquals(time, text(activity.findViewById(R.id.tvChannelTime)));
	}

	/** With 高音质 taken at 10 points: a channel whose programs list no bitrates plays, replays and is reserved; the reservation plays. */
	@Test
	public void channelWithoutBitratesPlaysAtHighQuality() throws Exception {
		// Sets 10 points and then rebuilds AdGetActivity so that the app fetches the new balance
		// before the quality setting is chosen.
		AppConnect.setPoints(10);
		Robolectric.buildActivity(AdGetActivity.class).setup();
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		set.findViewById(R.id.llBite).performClick();
		AppHost.idle(200);
		// Item 1 of the bitrate dialog is the high-quality choice, and the settings row must then
		// read 高音质.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("高音质", text(set.findViewById(R.id.tvBite)));

		List<ListView> days = openEpg("1947");
		ListView today = days.get(1);
		EpgDayBean current = tapDay(tab(today, 1), today, onAir(today));
		assertEquals("梨园之声", text(activity.findViewById(R.id.tvChannelTi)));
		assertEquals(current.getName(), text(activity.findViewById(R.id.tvChannelPlaying)));
		EpgDayBean past = tapDay(tab(days.get(0), 0), days.get(0), 1);
		assertEquals(past.getName(), text(activity.findViewById(R.id.tvChannelPlaying)));
		// Programme 1 of tomorrow is reserved by a tap, which the toast confirms.
		tapDay(tab(days.get(2), 2), days.get(2), 1);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

		ListView reserving = (ListView) openReservations().findViewById(R.id.live_collection_listview);
		reserving.performItemClick(reserving.getAdapter().getView(0, null, reserving), 0, 0);
		AppHost.idle(200);
		// Reads the private mMediaPlayer and its path by reflection; the reserved channel must
		// play its live m3u8 stream. The path is also the failure message.
		String path = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mMediaPlayer"), "path");
		assertTrue(path, path.contains("/live/1947.m3u8?"));
	}

	/** The reservations' past tab behind the points gate: at 0 points a replay there opens the points dialog. */
	@Test
	public void pastReservationReplayIsRefusedAtZeroPoints() throws Exception {
		// Yesterday's programme 1 has already ended; writing it straight into ResDao makes it a
		// reservation whose time has passed.
		EpgDayBean b = bean(openEpg("386").get(0), 1);// reserved before it passed
		ResDao dao = new ResDao(app);
		dao.addInfo(b);
		// The DAO is closed before the reservations screen opens its own.
		dao.close();
		LiveReservePagerActivity screen = openReservations();
		// Switches to the past tab, whose list is reached through the private field
		// mTimeoutListView.
		screen.findViewById(R.id.timeout_button).performClick();
		ListView past = ReflectionHelpers.getField(screen, "mTimeoutListView");
		assertEquals(b.getName(), text(past.getAdapter().getView(0, null, past).findViewById(R.id.play_movie_title_text_view)));
		past.performItemClick(past.getAdapter().getView(0, null, past), 0, 0);
		// With no points, the tap must raise the dialog whose message begins 您的金币不足10 instead of
		// replaying.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您的金币不足10"));
		AppHost.idle(200);
		// The player bar must not have switched to the refused programme.
		assertNotEquals(b.getName(), text(activity.findViewById(R.id.tvChannelPlaying)));
	}

	/** Unreserving in the popup, deleting a row and clearing all each cancel their alarms. */
	@Test
	public void deletingReservationsCancelsTheirAlarms() throws Exception {
		// Three reservations give three alarms; tapping item 3 again cancels one of them, which
		// leaves two.
		List<EpgDayBean> b = reserve(1, 2, 3);
		ListView tomorrow = openEpg("386").get(2);
		tapDay(tab(tomorrow, 2), tomorrow, 3);
		assertEquals("取消预约", ShadowToast.getTextOfLatestToast());
		assertEquals(2, alarms.getScheduledAlarms().size());

		LiveReservePagerActivity screen = openReservations();
		// Edit mode shows each row's delete button.
		screen.findViewById(R.id.head_edit_button).performClick();
		AppHost.idle(100);
		ListView reserving = (ListView) screen.findViewById(R.id.live_collection_listview);
		// The first row holds the second reserved programme, so deleting it must leave programme
		// 1, whose start becomes the next alarm.
		assertEquals(b.get(1).getName(), text(reserving.getChildAt(0).findViewById(R.id.play_movie_title_text_view)));
		reserving.getChildAt(0).findViewById(R.id.item_delete_image_button).performClick();
		AppHost.idle(500);
		assertEquals(1, reserving.getAdapter().getCount());
		assertEquals(b.get(0).getSt() * 1000, alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(1, alarms.getScheduledAlarms().size());

		screen.findViewById(R.id.head_delete_all_button).performClick();
		// In this confirm dialog, the negative button is the one that clears all reservations.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(100);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// With no reservations left, the empty-data layout beside the list is shown.
		assertEquals(View.VISIBLE, ((View) reserving.getParent()).findViewById(R.id.container_empty_data_relative_layout).getVisibility());
	}
}
