/*
 * Drives MainActivity's on-demand section under Robolectric. It opens an album popup from the 京剧名段
 * home section, plays its episodes from the local server, and checks the player bar, seeking and
 * skipping, automatic next episode, the favourites and history tabs, and the exit dialog. The
 * helpers openAlbum, play, untilPlaying and untilNext wait with AppHost.until for visible UI
 * state, while player and heard read the player's private fields and the history database. The
 * episode ids are the album id 70001 followed by a two-digit episode number, as the paths show:
 * 7000102 is episode 2 and 7000131 is episode 31.
 */
package cn.bririrel.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.bririrel.activity.more.DownLoadActivity;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.db.HisDao;
import cn.bririrel.xiqumi.R;
import fm.qingting.server.QingtingServer;

/** Album, play, next episode, favourites, history, leave. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Writes the skip interval of 10 before AppHost.start so it is in place when the activity
		// starts; the 快进10秒 toast and the 01:00 to 01:11 step in play depend on it.
		RuntimeEnvironment.getApplication().getSharedPreferences("ad_on_off", Context.MODE_PRIVATE).edit().putInt("timeInter", 10).commit();
		activity = AppHost.start();
	}

	@After
	public void stop() {
		QingtingServer.stop();
	}

	/** Taps album item of the home section 京剧名段 (0: 锁麟囊 70001, 1: 贵妃醉酒); returns the album popup once its pages are shown. */
	private View openAlbum(int item) throws Exception {
		ListView home = (ListView) activity.findViewById(R.id.vod_play_listview);
		// Wrapped position 1 is the 京剧名段 row; its grid holds the albums.
		ViewGroup row = (ViewGroup) ((HeaderViewListAdapter) home.getAdapter()).getWrappedAdapter().getView(1, null, home);
		GridView grid = (GridView) row.findViewById(R.id.gvType);
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
		AppHost.idle(200);
		// The album opens in a popup window, taken here as the application's latest one.
		final View album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				// Both the page tabs and the first page's adapter load asynchronously, so the test
				// waits for the two.
				return tabs(album).getChildCount() > 0 && page(album, 0).getAdapter() != null;
			}
		});
		return album;
	}

	private static ViewGroup tabs(View root) {
		return (ViewGroup) ((ViewGroup) root.findViewById(R.id.indicator)).getChildAt(0);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static ListView page(View album, int i) {
		// Each pager child holds one page of up to 30 episodes; its list has a header row, so
		// episode k sits at position k.
		return (ListView) ((ViewGroup) album.findViewById(R.id.pager)).getChildAt(i).findViewById(R.id.lanmu_detail_xlistview);
	}

	/** The listening position history keeps for an episode ("0" when none). */
	private String heard(String id) {
		// Opened and closed per call so that no database handle outlives the query.
		HisDao dao = new HisDao(activity);
		String cu = dao.queryCuTimeById(id);
		dao.close();
		return cu;
	}

	/** The album's pages of 30, the second fetched when chosen; detail; favourite toggle; download screen. */
	@Test
	public void album() throws Exception {
		final View album = openAlbum(0);
		assertEquals("1-30", text(tabs(album).getChildAt(0)));
		assertEquals("31-60", text(tabs(album).getChildAt(1)));
		// The list's count includes a header and a footer, so 32 rows means 30 episodes.
		assertEquals(30, page(album, 0).getAdapter().getCount() - 2);
		tabs(album).getChildAt(1).performClick();
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return page(album, 1).getAdapter() != null;
			}
		});
		// The second page holds 6 episodes, 36 in all, which agrees with the detail text 共36场.
		assertEquals(6, page(album, 1).getAdapter().getCount() - 2);
		// Position 1, after the header, is the page's first episode, number 31.
		assertEquals("锁麟囊 第31场", ((ShuEpgListBean) page(album, 1).getAdapter().getItem(1)).getName());
		album.findViewById(R.id.btnDetail).performClick();
		View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("京剧《锁麟囊》，梅兰芳、程砚秋演唱，共36场。", text(detail.findViewById(R.id.tvDetail)));
		assertEquals("翁偶虹", text(detail.findViewById(R.id.tvAuthor)));
		assertEquals("梅兰芳，程砚秋", text(detail.findViewById(R.id.tvBroadcast)));
		Button collect = (Button) album.findViewById(R.id.btnCollect);
		collect.performClick();
		// A tap stores the album in FavDao and the second tap takes it out; the label follows each
		// state.
		assertEquals("已收藏", collect.getText().toString());
		FavDao favs = new FavDao(activity);
		assertTrue(favs.hasInfo("70001"));
		favs.close();
		collect.performClick();
		assertEquals("收藏", collect.getText().toString());
		album.findViewById(R.id.btnDownload).performClick();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownLoadActivity.class.getName(), download.getComponent().getClassName());
		// The download screen gets the album id as its id extra.
		assertEquals("70001", download.getStringExtra("id"));
	}

	/** Taps episode k (1-based) of the album's page; waits until the player has started it. */
	private void play(View album, int pageIndex, int k) throws Exception {
		ListView list = page(album, pageIndex);
		// Position k passes the header to reach episode k, and the id k - 1 is the episode's index
		// within the page.
		list.performItemClick(list.getAdapter().getView(k, null, list), k, k - 1);
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				// tvKuai, the fast-forward control, becomes visible once playback has started,
				// which the test takes as its start signal.
				return activity.findViewById(R.id.tvKuai).getVisibility() == View.VISIBLE;
			}
		});
	}

	private void untilPlaying(final String name) throws Exception {
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.tvKuai).getVisibility() == View.VISIBLE
						&& text(activity.findViewById(R.id.tvChannelPlaying)).equals(name);
			}
		});
	}

	private String player(String field) {
		Object p = ReflectionHelpers.getField(activity, "mMediaPlayer");
		// The concatenation turns a null field into the string null rather than throwing.
		return "" + ReflectionHelpers.getField(p, field);
	}

	/** A tap plays the episode; time and seek bar move; pause, seek, skip by the set interval; history keeps the position. */
	@Test
	public void play() throws Exception {
		View album = openAlbum(0);
		play(album, 0, 2);
		assertEquals("锁麟囊", text(activity.findViewById(R.id.tvChannelTi)));
		assertEquals("锁麟囊 第2场", text(activity.findViewById(R.id.tvChannelPlaying)));
		assertTrue(player("path").startsWith("http://upod.qingting.fm/vod/00/00/0000000000000000000007000102_24.m4a?deviceId="));
		// 12.5 seconds of idle shows 00:12 of the 02:00 episode, so the seek bar reads 12 of 120
		// as percent, which is 10.
		AppHost.idle(12500);
		TextView time = (TextView) activity.findViewById(R.id.tvChannelTime);
		assertEquals("00:12", text(time));
		assertEquals("总时长：02:00", text(activity.findViewById(R.id.tvTimeTotal)));
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sbProgress);
		assertEquals(10, bar.getProgress());
		View playButton = activity.findViewById(R.id.btnPlay);
		playButton.performClick();
		AppHost.idle(5000);
		// Five paused seconds must not count: after resuming and one more second, 00:12 becomes
		// 00:13.
		playButton.performClick();
		AppHost.idle(1000);
		assertEquals("00:13", text(time));
		bar.setProgress(50);
		// Setting the bar alone does not seek; the stop-tracking callback does. At 50 percent of
		// 120 seconds, the time reads 01:00.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppHost.idle(0);
		assertEquals("01:00", text(time));
		activity.findViewById(R.id.tvKuai).performClick();
		assertEquals("快进10秒", ShadowToast.getTextOfLatestToast());
		AppHost.idle(1000);
		// A 10-second skip from 01:00 plus one second of idle gives 01:11; the skip back then
		// gives 71 - 10 + 1 = 62, shown as 01:02.
		assertEquals("01:11", text(time));
		activity.findViewById(R.id.tvTui).performClick();
		AppHost.idle(1000);
		assertEquals("01:02", text(time));
		play(album, 0, 3);
		ListView list = page(album, 0);
		// Switching to episode 3 saves episode 2's position, which shows in episode 2's row at
		// position 2.
		assertEquals("收听到 01:02", text(list.getAdapter().getView(2, null, list).findViewById(R.id.tvLivingT)));
		play(album, 0, 2);
		// Replaying episode 2 resumes from the saved 01:02, and one second later it shows 01:03.
		assertEquals("从01:02开始播放", ShadowToast.getTextOfLatestToast());
		AppHost.idle(1000);
		assertEquals("01:03", text(time));
	}

	private void untilNext(final String next) throws Exception {
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity.findViewById(R.id.tvAutoText)).equals(next);
			}
		});
	}

	/** Completion marks the episode heard and plays the next, fetching page 2 after episode 30; the last has none; auto-repeat plays it again. */
	@Test
	public void next() throws Exception {
		final View album = openAlbum(0);
		play(album, 0, 30);
		untilNext("下一集：锁麟囊 第31场");
		// 150 seconds outlast the 120-second episode, so it completes; episode 31 must then play
		// though page 2 was never opened.
		AppHost.idle(150000);
		untilPlaying("锁麟囊 第31场");
		assertTrue(player("path").contains("7000131_24.m4a"));
		ListView list = page(album, 0);
		// Position 30 is episode 30's row, now marked as fully heard.
		assertEquals("已听完", text(list.getAdapter().getView(30, null, list).findViewById(R.id.tvLivingT)));
		tabs(album).getChildAt(1).performClick();
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return page(album, 1).getAdapter() != null;
			}
		});
		play(album, 1, 6);
		// Episode 36 is the album's last, so no next episode is named.
		untilNext("没有搜索到下一集");
		RuntimeEnvironment.getApplication().getSharedPreferences("ad_on_off", Context.MODE_PRIVATE).edit().putBoolean("isAutoCycle", true).commit();
		// The old player is kept so the test can prove that the repeat runs on a new instance.
		Object last = ReflectionHelpers.getField(activity, "mMediaPlayer");
		AppHost.idle(150000);
		untilPlaying("锁麟囊 第36场");
		assertTrue(player("path").contains("7000136_24.m4a"));
		assertNotSame(last, ReflectionHelpers.getField(activity, "mMediaPlayer"));
	}

	private ListView tab(int index) {
		// Clicks the main screen's tab at index, here 3 for favourites and 4 for history, and
		// returns the list in that page.
		tabs(activity.getWindow().getDecorView()).getChildAt(index).performClick();
		return (ListView) ((ViewGroup) activity.findViewById(R.id.pager)).getChildAt(index).findViewById(R.id.lanmu_detail_xlistview);
	}

	/** Albums favourited in the album popup are listed newest first; a tap opens the album; the star removes it. */
	@Test
	public void favourites() throws Exception {
		openAlbum(0).findViewById(R.id.btnCollect).performClick();
		openAlbum(1).findViewById(R.id.btnCollect).performClick();
		ListView favs = tab(3);
		assertEquals(2, favs.getAdapter().getCount() - 2);
		View row = favs.getAdapter().getView(1, null, favs);
		// Newest first: the album favourited second takes row 1, just after the header.
		assertEquals("贵妃醉酒", text(row.findViewById(R.id.tvName)));
		assertEquals("锁麟囊", text(favs.getAdapter().getView(2, null, favs).findViewById(R.id.tvName)));
		favs.performItemClick(row, 1, 0);
		AppHost.idle(200);
		final View album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return page(album, 0).getAdapter() != null;
			}
		});
		assertEquals("贵妃醉酒 第1场", ((ShuEpgListBean) page(album, 0).getAdapter().getItem(1)).getName());
		// The star in the row removes the favourite, and its toast names the album.
		row.findViewById(R.id.video_collection_imageview).performClick();
		assertEquals("取消 贵妃醉酒  收藏", ShadowToast.getTextOfLatestToast());
		// Going to another tab and back reloads the favourites, which now count 1.
		tab(0);
		favs = tab(3);
		assertEquals(1, favs.getAdapter().getCount() - 2);
	}

	/** Played episodes listed with their progress; a tap resumes; delete one; clear all. */
	@Test
	public void history() throws Exception {
		View album = openAlbum(0);
		play(album, 0, 2);
		// Episode 2 plays for about 10 seconds and episode 3 for about 5; each switch saves the
		// position of the episode left.
		AppHost.idle(10500);
		play(album, 0, 3);
		AppHost.idle(5500);
		play(album, 0, 1);
		ListView his = tab(4);
		assertEquals(2, his.getAdapter().getCount() - 2);
		View row = his.getAdapter().getView(2, null, his);
		assertEquals("锁麟囊", text(row.findViewById(R.id.tvName)));
		assertEquals("锁麟囊 第2场", text(row.findViewById(R.id.tvLivingT)));
		// Row 2 is episode 2, the older entry, with its saved 00:10 and the 02:00 length.
		assertEquals("上次收听到：00:10; 总时长：02:00", text(row.findViewById(R.id.tvTime)));
		his.performItemClick(row, 2, 1);
		AppHost.idle(200);
		untilPlaying("锁麟囊 第2场");
		assertEquals("从00:10开始播放", ShadowToast.getTextOfLatestToast());
		his.getAdapter().getView(1, null, his).findViewById(R.id.video_collection_imageview).performClick();
		assertEquals(1, his.getAdapter().getCount() - 2);
		// The deleted row was episode 3's, whose saved position is gone, so heard returns 0.
		assertEquals("0", heard("7000103"));
		activity.findViewById(R.id.btnClear).performClick();
		// The positive button confirms clearing all history, after which episode 2's position
		// reads 0 as well.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(0);
		assertEquals("0", heard("7000102"));
		assertEquals(View.VISIBLE, ((View) his.getParent()).findViewById(R.id.tvNoData).getVisibility());
	}

	/** The back key's dialog: 后台运行 moves to the back, 完全退出 saves the position and finishes. */
	@Test
	public void leave() throws Exception {
		play(openAlbum(0), 0, 1);
		AppHost.idle(20500);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The negative button runs the app in the background: the task moves back and the activity
		// keeps running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(0);
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertTrue(!activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(0);
		assertTrue(activity.isFinishing());
		// The position is saved in milliseconds; about 20.5 seconds of play is 20 whole seconds.
		assertEquals(20, Long.parseLong(heard("7000101")) / 1000);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new MainActivity must show the last episode in the player bar without playing it.
		AppHost.idle(5100);
		assertEquals("锁麟囊 第1场", text(activity.findViewById(R.id.tvChannelPlaying)));
		activity.findViewById(R.id.btnPlay).performClick();
		untilPlaying("锁麟囊 第1场");
		// Pressing play resumes from the saved 00:20, and episode 2 is named as the next one.
		assertEquals("从00:20开始播放", ShadowToast.getTextOfLatestToast());
		untilNext("下一集：锁麟囊 第2场");
	}
}
