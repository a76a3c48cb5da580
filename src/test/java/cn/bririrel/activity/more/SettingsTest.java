/*
 * Robolectric tests for SettingActivity: the sleep timer, the points gate on ad removal and high
 * quality, category switching, the auto-repeat row, and the alarm clock screen. Most tests start
 * the app with AppHost.start, open settings through settings and next, and tap rows with tap. tap
 * returns the latest AlertDialog for press or clickOnItem. play selects an episode from the home
 * screen and waits until playback time moves. tearDown resets the static category and points
 * balance, because these values outlive a test.
 */
package cn.bririrel.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.bririrel.fm.AppHost;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.xiqumi.R;
import cn.waps.AppConnect;
import fm.qingting.server.QingtingServer;

/** Settings (sleep timer, quality gate, 变身), the alarm clock, points to remove ads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void tearDown() {
		QingtingServer.stop();
		// 变身 keeps the category in a static field, which Robolectric carries into the next test: back to the default
		MainActivity.ID = "3276";
		// likewise the balance the app last fetched: back to the stand-in's unpaid 0, fetched as 去广告 does
		AppConnect.setPoints(0);
		// Building and setting up AdGetActivity makes the app fetch the balance again, now 0.
		Robolectric.buildActivity(AdGetActivity.class).setup();
	}

	/** Taps the first item of the home screen's first section, then episode k of the album. */
	static void play(MainActivity main, int k) throws Exception {
		ListView rec = (ListView) main.findViewById(R.id.vod_play_listview);
		// The wrapped adapter is indexed without the list's headers, so position 1 is the first
		// section's row.
		GridView grid = (GridView) ((HeaderViewListAdapter) rec.getAdapter()).getWrappedAdapter().getView(1, null, rec)
				.findViewById(R.id.gvType);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		AppHost.idle(200);
		final PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) pop.getContentView().findViewById(R.id.lanmu_detail_xlistview);
				// The wait lasts until the album's episodes have loaded, meaning more than two
				// adapter entries.
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		ListView list = (ListView) pop.getContentView().findViewById(R.id.lanmu_detail_xlistview);
		// Episode k sits at adapter position k + 1, and the popup is dismissed before waiting for
		// playback.
		list.performItemClick(list.getAdapter().getView(k + 1, null, list), k + 1, 0);
		pop.dismiss();
		final TextView time = (TextView) main.findViewById(R.id.tvChannelTime);
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll moves the clock on by a second, until the playing time leaves 00:00.
				AppHost.idle(1000);
				return !"00:00".equals(time.getText().toString());
			}
		});
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails fast if the screen started a different activity than the one expected.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static SettingActivity settings(MainActivity main) {
		main.findViewById(R.id.btnSetting).performClick();
		return next(main, SettingActivity.class);
	}

	/** Taps a row or button that the screen shows. */
	static AlertDialog tap(Activity a, int id) {
		// The row must be visible, so a hidden row cannot pass by a click on it.
		assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		a.findViewById(id).performClick();
		AppHost.idle(200);
		// This can be a dialog from earlier when the tap opened none.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		AppHost.idle(10);
	}

	@Test
	public void sleepTimerPausesThePlayingEpisode() throws Exception {
		MainActivity main = AppHost.start();
		play(main, 0);
		SettingActivity set = settings(main);
		AlertDialog d = tap(set, R.id.llClock);
		((EditText) shadowOf(d).getView()).setText("1");
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1分钟后停止播放", ((TextView) set.findViewById(R.id.tvTimeClose)).getText().toString());
		// Running the clock a full minute fires the timer.
		AppHost.idle(60 * 1000);
		assertEquals("定时到，暂停播放", ShadowToast.getTextOfLatestToast());
		TextView time = (TextView) main.findViewById(R.id.tvChannelTime);
		String at = time.getText().toString();
		AppHost.idle(5000);
		// The playing time stays the same over five more seconds, which shows playback is paused.
		assertEquals(at, time.getText().toString());
	}

	/** At 0 points, under the configured 100, 去广告 says so and 高音质 opens the points dialog. */
	@Test
	public void pointsGatesHoldAtZero() throws Exception {
		MainActivity main = AppHost.start();
		SettingActivity set = settings(main);
		tap(set, R.id.llRemoveAd);
		AdGetActivity ad = next(set, AdGetActivity.class);
		assertEquals("0", ((TextView) ad.findViewById(R.id.current_point_tv)).getText().toString());
		assertEquals("100积分", ((TextView) ad.findViewById(R.id.remove_ad_btn)).getText().toString());
		assertEquals("不满足去广告", ((TextView) ad.findViewById(R.id.tvPointtishi)).getText().toString());
		ad.findViewById(R.id.adHf).performClick();
		ad.findViewById(R.id.adCP).performClick();
		ad.findViewById(R.id.get_point_btn).performClick();
		// None of the three point buttons changed the app's score.
		assertEquals(0, MainApplication.totalScore);
		// Item 1 of the quality list is 高音质, which needs 10 points.
		shadowOf(tap(set, R.id.llBite)).clickOnItem(1);
		AppHost.idle(10);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("金币不足10"));
		assertEquals("低音质", ((TextView) set.findViewById(R.id.tvBite)).getText().toString());
		assertFalse(((MainApplication) set.getApplication()).isHighBit());
	}

	/** The gate passed: with 10 points, set before the start and seen in 去广告, 高音质 is taken; a downloaded episode still plays its saved file. */
	@Test
	public void highQualityIsTakenWithTenPoints() throws Exception {
		// The balance has to be set before start, because the app reads it while starting.
		AppConnect.setPoints(10);
		MainActivity main = AppHost.start();
		SettingActivity set = settings(main);
		tap(set, R.id.llRemoveAd);
		// Opening 去广告 also fetches the 10 points into the app before the quality choice.
		assertEquals("10", ((TextView) next(set, AdGetActivity.class).findViewById(R.id.current_point_tv)).getText().toString());
		shadowOf(tap(set, R.id.llBite)).clickOnItem(1);
		AppHost.idle(10);
		assertEquals("高音质", ((TextView) set.findViewById(R.id.tvBite)).getText().toString());
		assertTrue(((MainApplication) set.getApplication()).isHighBit());
		ListView list = (ListView) DownloadTest.openDownloadedAlbum(main).findViewById(R.id.xlvDownload);
		DownloadTest.tap(list, 2);// 贵妃醉酒 第1场
		AppHost.idle(200);
		String path = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mMediaPlayer"), "path");
		// High quality does not change a downloaded episode's source: the path is still the saved
		// file, of full size.
		assertTrue(path.endsWith("/" + DownloadTest.PID1 + ".xjs"));
		assertEquals(DownloadTest.SIZE1, new File(path).length());
	}

	@Test
	public void switchingCategoryReloadsTheHomeScreen() throws Exception {
		MainActivity main = AppHost.start();
		SettingActivity set = settings(main);
		assertEquals("当前类型：戏曲", ((TextView) set.findViewById(R.id.tvBianshengType)).getText().toString());
		// Item 1 of the category list is 曲艺. Choosing it finishes MainActivity and starts a new
		// one.
		shadowOf(tap(set, R.id.llBiansheng)).clickOnItem(1);
		AppHost.idle(10);
		assertTrue(main.isFinishing());
		final MainActivity again = next(set, MainActivity.class);
		// The new home screen is loaded with the same wait AppHost.start uses.
		AppHost.idle(5100);
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return again.findViewById(R.id.vfHomeGallery) != null;
			}
		});
		ListView rec = (ListView) again.findViewById(R.id.vod_play_listview);
		ListAdapter sections = ((HeaderViewListAdapter) rec.getAdapter()).getWrappedAdapter();
		// 曲艺 has two home sections, the first labelled with 评弹书场.
		assertEquals(2, sections.getCount());
		assertTrue(((TextView) sections.getView(0, null, rec).findViewById(R.id.label)).getText().toString().contains("评弹书场"));
		assertEquals("曲艺", MainApplication.IDName);
		// 曲艺's banner has no items: an empty banner
		assertEquals("", ((TextView) again.findViewById(R.id.tvBannerTitle)).getText().toString());
		assertEquals(0, ((ViewGroup) again.findViewById(R.id.vfHomeGallery)).getChildCount());
	}

	/** Settings opened while no category is set yet: the auto-repeat row, set up with the storage row, still works. */
	@Test
	public void rowsWorkWithoutACategory() {
		// Clears the category directly and builds the settings screen without starting the app.
		MainApplication.ID = null;
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView auto = (TextView) set.findViewById(R.id.tvAutoYesOrNo);
		assertEquals("已关闭", auto.getText().toString());
		tap(set, R.id.llAuto);
		assertEquals("已开启", auto.getText().toString());
	}

	@Test
	public void alarmPlaysTheHeardProgramAndDeleteCancelsIt() throws Exception {
		MainActivity main = AppHost.start();
		play(main, 0);
		// Episode 1 is played after episode 0, so the player shows 第2场 before the alarm fires.
		play(main, 1);
		SettingActivity set = settings(main);
		tap(set, R.id.llClockNew);
		ClockActivity clock = next(set, ClockActivity.class);
		// Chooses the first clock entry.
		shadowOf(tap(clock, R.id.llClock)).clickOnItem(0);
		AlertDialog d = tap(clock, R.id.llFrequece);
		// Frequency item 2 is the weekday shown afterwards as 星期三.
		shadowOf(d).clickOnItem(2);
		press(d, DialogInterface.BUTTON_POSITIVE);
		// The negative button closes the time picker that 确定 opened.
		press(tap(clock, R.id.btn_datetime_sure), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("星期三", ((TextView) clock.findViewById(R.id.tvSetDate)).getText().toString());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) clock.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// The scheduled trigger falls on a Wednesday, matching the chosen day.
		assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
		TextView playing = (TextView) main.findViewById(R.id.tvChannelPlaying);
		assertEquals("锁麟囊 第2场", playing.getText().toString());
		// Firing the alarm's intent switches playback from the current episode to 第1场.
		alarm.operation.send();
		AppHost.idle(10);
		assertEquals("锁麟囊 第1场", playing.getText().toString());
		press(tap(clock, R.id.tvDelete), DialogInterface.BUTTON_POSITIVE);
		// Deleting the alarm after confirmation leaves nothing scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
