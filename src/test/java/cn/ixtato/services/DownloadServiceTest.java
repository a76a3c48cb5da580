package cn.ixtato.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.DownloadDao;
import fm.qingting.server.QingtingServer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	// programs 1 and 2 of 空城计 (album 70004) in stubs/catalogue.json
	private static final String URL1 = "http://upod.qingting.fm/vod/00/00/0000000000000000000007000401_24.m4a";
	private static final String URL2 = "http://upod.qingting.fm/vod/00/00/0000000000000000000007000402_24.m4a";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private DownloadService.DownloadBinder binder;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", QingtingServer.start() + "");
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		binder = (DownloadService.DownloadBinder) Robolectric.setupService(DownloadService.class).onBind(null);
	}

	@Test
	public void downloadsQueuedFilesInOrder() throws Exception {
		DownloadBean a = bean("1", URL1), b = bean("2", URL2);
		binder.addTask(Arrays.asList(a, b));
		assertEquals("3", read("1")[2]);
		assertEquals("1", read("2")[2]);
		waitFor("2", "4");
		assertDone(a);
		assertDone(b);
		boolean sent = false;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			sent |= Constants.DOWNLOAD_ACTION.equals(intent.getAction()) && "2".equals(intent.getStringExtra("pid"));
		}
		assertTrue(sent);
	}

	@Test
	public void pausedTaskStaysPausedAndResumes() throws Exception {
		DownloadBean a = bean("1", URL1);
		binder.addTask(Collections.singletonList(a));
		binder.setLoadStatus("1", "2");
		binder.stopCurTask();
		waitFor("1", "");
		assertFalse(binder.isTaskProceing());
		assertEquals("2", read("1")[2]);
		assertFalse("1".equals(read("1")[3]));

		binder.startTask("1", a);
		waitFor("1", "4");
		assertDone(a);
	}

	private DownloadBean bean(String pid, String url) {
		DownloadBean bean = new DownloadBean();
		bean.setPid(pid);
		bean.setParentId("p");
		bean.setPidName("节目" + pid);
		bean.setDownload_url(url);
		bean.setSave_url(tmp.getRoot() + "/download/" + pid + ".xjs");
		bean.setSize("0");
		bean.setCuSize("0");
		bean.setIs_load_over("0");
		return bean;
	}

	// size, cuSize, loadStatus, is_load_over
	private String[] read(String pid) {
		DownloadDao dao = new DownloadDao(app);
		String[] values = {dao.getTotalSize(pid), dao.getCuSize(pid), dao.getLoadStatusInfo(pid), dao.getIs_load_overInfo(pid)};
		dao.close();
		return values;
	}

	// idles the main looper until the task has the status (at most 10 s), or 0.5 s for ""
	private void waitFor(String pid, String status) throws InterruptedException {
		for (int i = 0; i < (status.isEmpty() ? 25 : 500) && !status.equals(read(pid)[2]); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private void assertDone(DownloadBean bean) {
		String[] values = read(bean.getPid());
		long length = new File(bean.getSave_url()).length();
		assertTrue(length > 0);
		assertEquals(length + "", values[0]);
		assertEquals(length + "", values[1]);
		assertEquals("4", values[2]);
		assertEquals("1", values[3]);
	}
}
