/*
 * Robolectric tests for downloading episodes. They go from the home screen's album popup to
 * DownLoadActivity, then to the download manager, reached from the notification or from settings,
 * and finally to the downloaded album screen. Each test starts the app with AppHost.start and
 * ticks episodes with queue. It then polls the download database through status and waitStatus
 * until the download service has written the files, and checks those files in the download folder.
 * SettingsTest reuses the static helpers openDownloadedAlbum and tap. tearDown stops the local
 * server that AppHost.start started.
 */
package cn.bririrel.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.fm.AppHost;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.xiqumi.R;
import fm.qingting.server.QingtingServer;

/** Download episodes of an album, manage the downloads, play a downloaded album. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	// 贵妃醉酒 (album 70002, 2nd of 京剧名段 on the home screen): episodes 1 and 2 last 120 s and 150 s, 3000 bytes a second
	static final String PID1 = "7000201", PID2 = "7000202";
	/**
	 * Expected file sizes: 120 s × 3000 = 360000 bytes, and 150 s × 3000 = 450000 bytes.
	 */
	static final long SIZE1 = 360000, SIZE2 = 450000;
	/**
	 * Downloaded episodes are written here as <pid>.xjs.
	 */
	private final String folder = Environment.getExternalStorageDirectory() + "/Android/data/cn.bririrel.xiqumi/download/";

	@After
	public void tearDown() {
		QingtingServer.stop();
	}

	@Test
	public void queuedEpisodesAreDownloadedAndListedByAlbum() throws Exception {
		MainActivity main = AppHost.start();
		Activity download = openDownload(main);
		// AppHost registers 262144 available blocks out of 524288, at 4096 bytes each. That gives
		// 1073741824 bytes shown as 1.07 GB, and 2147483648 shown as 2.15 GB.
		assertTrue(text(download, R.id.tvMemory).startsWith("手机可用内存：1.07 GB；手机总内存: 2.15 GB"));
		queue(download, 1, 2);
		// Episode 2 is queued after episode 1. Once it reports "4", both files are checked at full
		// size.
		waitStatus(PID2, "4");
		assertEquals(SIZE1, new File(folder + PID1 + ".xjs").length());
		assertEquals(SIZE2, new File(folder + PID2 + ".xjs").length());
		ListView list = (ListView) download.findViewById(R.id.xlvDownload);
		assertEquals("完成", text(list.getAdapter().getView(2, null, list), R.id.tvStatus));
		queue(download, 3);// a second download at 0 points (the points gate) asks first
		assertEquals("使用确认", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The confirm dialog is left unanswered, so the third episode never gets a stored status.
		assertEquals("-1", status("7000203"));

		Activity mgr = openManagerFromNotification(main);
		ListView done = page(mgr, 0);
		assertEquals(1, rows(done));
		View row = done.getAdapter().getView(1, null, done);
		assertEquals("贵妃醉酒", text(row, R.id.tv_title_text_view));
		// 360000 + 450000 = 810000 bytes, and 810000 / 1024 = 791 KiB, for the album's two files.
		assertEquals("共2个文件，791KiB", text(row, R.id.tv_living_text_view));
	}

	@Test
	public void rowsInDownloadingPauseAndResume() throws Exception {
		MainActivity main = AppHost.start();
		Activity download = openDownload(main);
		main.findViewById(R.id.btnSetting).performClick();
		Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.llDownLoadArg).performClick();
		AppHost.idle(200);
		// Reaches the manager through settings instead of the notification, before any download
		// has started.
		Activity mgr = Robolectric.buildActivity(DownLoadMrgActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		// The indicator's first child holds the tabs, and the second of them is the downloading
		// page.
		TextView tab = (TextView) ((ViewGroup) ((ViewGroup) mgr.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1);
		assertEquals("正在下载", tab.getText().toString());
		tab.performClick();
		assertEquals(View.VISIBLE, mgr.findViewById(R.id.llBtn).getVisibility());
		queue(download, 1, 2);
		mgr.findViewById(R.id.tvSTop).performClick();// 全部暂停 while episode 1 is on
		AppHost.idle(100);
		ListView loading = page(mgr, 1);
		assertEquals(2, rows(loading));
		// The order of the two downloading rows is not fixed, so the test finds episode 1's row by
		// its pid.
		int pos = ((DownloadBean) loading.getAdapter().getItem(1)).getPid().equals(PID1) ? 1 : 2;
		assertTrue(text(loading.getAdapter().getView(pos, null, loading), R.id.tvStatusDown).startsWith("暂停下载"));

		tap(loading, pos);// resumes
		assertTrue(text(loading.getAdapter().getView(pos, null, loading), R.id.tvStatusDown).startsWith("下载中..."));
		tap(loading, pos);// pauses again
		assertEquals("已将“贵妃醉酒”移除下载队列", ShadowToast.getTextOfLatestToast());
		AppHost.idle(100);
		// After the second tap, the database shows episode 1 moved back to "2", the status episode
		// 2 keeps while it waits.
		assertEquals("2", status(PID1));
		tap(loading, pos);
		waitStatus(PID1, "4");
		assertEquals("2", status(PID2));
		mgr.findViewById(R.id.tvStart).performClick();// 全部开始
		waitStatus(PID2, "4");
		// Finished episodes leave the downloading page, so it ends up empty.
		assertEquals(0, rows(loading));
		assertEquals(SIZE1, new File(folder + PID1 + ".xjs").length());
		assertEquals(SIZE2, new File(folder + PID2 + ".xjs").length());
	}

	@Test
	public void downloadedAlbumPlaysItsLocalFiles() throws Exception {
		MainActivity main = AppHost.start();
		Activity shu = openDownloadedAlbum(main);
		assertEquals("贵妃醉酒", text(shu, R.id.head_title));
		ListView list = (ListView) shu.findViewById(R.id.xlvDownload);
		assertEquals(2, rows(list));
		// Position 2 holds episode 1, because the list shows the later episode first.
		View first = list.getAdapter().getView(2, null, list);// the last episode comes first
		assertEquals("贵妃醉酒 第1场", text(first, R.id.tv_title_text_view));
		// 120 s is shown as 02:00.
		assertEquals("时长：02:00", text(first, R.id.tv_living_text_view));
		assertEquals("未收听", text(first, R.id.tvStatusDown));

		tap(list, 2);
		AppHost.idle(200);
		Object player = ReflectionHelpers.getField(main, "mMediaPlayer");
		// The player field is read by reflection to prove that the local file, not a stream, is
		// playing.
		assertEquals(folder + PID1 + ".xjs", ReflectionHelpers.getField(player, "path"));
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.<Boolean>getField(player, "prepared");
			}
		});
		// Five seconds of playback are what the history row later shows as 00:05.
		AppHost.idle(5000);
		tap(list, 1);// another one: episode 1's position goes into the history
		AppHost.idle(200);
		assertEquals(folder + PID2 + ".xjs", ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mMediaPlayer"), "path"));
		assertEquals("收听到 00:05", text(list.getAdapter().getView(2, null, list), R.id.tvStatusDown));

		shu.findViewById(R.id.head_search_button).performClick();// 反序
		assertEquals("贵妃醉酒 第1场", text(list.getAdapter().getView(1, null, list), R.id.tv_title_text_view));
		shu.findViewById(R.id.btnMore).performClick();// 详情: the album's popup, then its 详情
		final View album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return album.findViewById(R.id.loading_view_top).getVisibility() == View.GONE;
			}
		});
		AppHost.idle(100);
		album.findViewById(R.id.btnDetail).performClick();
		View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("贵妃醉酒", text(detail, R.id.tvTitle));
		assertTrue(text(detail, R.id.tvBroadcast).contains("程砚秋"));
	}

	@Test
	public void deletingAGroupRemovesItsFilesAndRows() throws Exception {
		MainActivity main = AppHost.start();
		Activity download = openDownload(main);
		queue(download, 1, 2);
		waitStatus(PID2, "4");
		Activity mgr = openManagerFromNotification(main);
		mgr.findViewById(R.id.head_edit_button).performClick();// 编辑
		ListView done = page(mgr, 0);
		// In edit mode the album's delete button removes the whole group: both files and both
		// database rows.
		done.getAdapter().getView(1, null, done).findViewById(R.id.item_delete_image_button).performClick();
		assertEquals(0, rows(done));
		assertFalse(new File(folder + PID1 + ".xjs").exists());
		assertFalse(new File(folder + PID2 + ".xjs").exists());
		assertEquals("-1", status(PID1));
		assertEquals("-1", status(PID2));
	}

	// the album's popup from the home screen, then its 下载 button
	static Activity openDownload(MainActivity main) throws Exception {
		ListView home = (ListView) main.findViewById(R.id.vod_play_listview);
		ViewGroup section = (ViewGroup) home.getAdapter().getView(home.getHeaderViewsCount() + 1, null, home);
		AdapterView<?> grid = (AdapterView<?>) section.findViewById(R.id.gvType);
		// Grid item 1 is the second album of the section, whose episodes PID1 and PID2 belong to.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		AppHost.idle(200);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final View album = popup.getContentView();
		// The popup loads its episodes in the background, and the download button is only tapped
		// once its loading view is gone.
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return album.findViewById(R.id.loading_view_top).getVisibility() == View.GONE;
			}
		});
		album.findViewById(R.id.btnDownload).performClick();
		// DownLoadActivity is built from the intent that MainActivity started.
		Activity download = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppHost.idle(100);
		return download;
	}

	// ticks the episodes at the rows given, then 下载选中
	static void queue(Activity download, int... rows) {
		ListView list = (ListView) download.findViewById(R.id.xlvDownload);
		for (int row : rows) {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		}
		download.findViewById(R.id.btnDownloadSele).performClick();
	}

	// two episodes downloaded, then the manager's 已完成 group
	static Activity openDownloadedAlbum(MainActivity main) throws Exception {
		queue(openDownload(main), 1, 2);
		waitStatus(PID2, "4");
		Activity mgr = openManagerFromNotification(main);
		tap(page(mgr, 0), 1);
		AppHost.idle(200);
		return Robolectric.buildActivity(DownLoadedShuActivity.class, shadowOf(mgr).getNextStartedActivity()).setup().get();
	}

	static Activity openManagerFromNotification(Activity main) throws Exception {
		// The download notification is looked up under id 110, and its content intent is replayed.
		android.app.PendingIntent pi = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(110).contentIntent;
		// The notification opens DownHelpActivity, which in turn starts the manager.
		Activity help = Robolectric.buildActivity(DownHelpActivity.class, shadowOf(pi).getSavedIntent()).setup().get();
		return Robolectric.buildActivity(DownLoadMrgActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
	}

	// page 0 已完成, page 1 正在下载
	static ListView page(Activity mgr, int page) {
		ViewGroup pager = (ViewGroup) mgr.findViewById(R.id.vod_view_pager);
		// The pager's children are the pages in order, and each holds its own list with the same
		// id.
		return (ListView) pager.getChildAt(page).findViewById(R.id.xlvDownload);
	}

	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private static int rows(ListView list) {
		// Counts only data rows by leaving out header and footer views.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String status(String pid) {
		// Opens and closes a DownloadDao on each call, so polling always reads the latest stored
		// status.
		DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
		String s = dao.getLoadStatusInfo(pid);
		dao.close();
		return s;
	}

	static void waitStatus(final String pid, final String status) throws Exception {
		// AppHost.until keeps the main looper running between checks and throws if the status
		// never arrives.
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return status.equals(status(pid));
			}
		});
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
