/*
 * Runs a queue of downloads one at a time and mirrors each DownloadBean's status into memory,
 * DownloadDao and a DOWNLOAD_ACTION broadcast carrying the pid. The binder methods, next and
 * finish change curBean and the list. download runs on a worker thread and resumes from the saved
 * file's length. A worker stops reading once curBean or worker no longer points at it, so pausing,
 * deleting or starting a newer thread needs only a field change. finish is posted to the main
 * looper, marks the bean done or paused, and calls next to start the following waiting task.
 */
package cn.ixtato.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.bririrel.activity.more.DownHelpActivity;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.log.Logs;
import cn.bririrel.xiqumi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载服务：队列中的节目逐个下载，状态 1等待 2暂停 3下载中 4完成
 */
public class DownloadService extends Service {
	/**
	 * One shared id, so each new notification replaces the previous one.
	 */
	private static final int NOTIFY_ID = 110;
	/**
	 * Order matters: next starts the first bean with status 1, which is why removeToFront moves a
	 * task to the head.
	 */
	private final List<DownloadBean> listData = new ArrayList<DownloadBean>();
	private final DownloadBinder binder = new DownloadBinder();
	private Handler handler;
	private volatile DownloadBean curBean;// 正在下载的任务，只在主线程修改
	/**
	 * The latest worker. An older thread whose reference is replaced stops at its next loop check,
	 * and the newer thread joins it.
	 */
	private volatile Thread worker;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {

		public void addTask(List<DownloadBean> beans) {
			for (DownloadBean bean : beans) {
				// A pid already queued is skipped, so duplicates keep the first entry. Only new
				// beans are broadcast, and they keep the status they arrive with.
				if (find(bean.getPid()) == null) {
					listData.add(bean);
					sendChange(bean.getPid());
				}
			}
			next();
		}

		public void startAll() {
			for (DownloadBean bean : listData) {
				// Only paused tasks become waiting; running and finished ones are left alone.
				if ("2".equals(bean.getLoadStatus())) {
					setStatus(bean, "1");
				}
			}
			next();
		}

		public void stopAll() {
			// Clearing curBean ends the worker's loop; its finish then sees curBean changed and
			// leaves the status it set here.
			stopCurTask();
			for (DownloadBean bean : listData) {
				if ("1".equals(bean.getLoadStatus())) {
					setStatus(bean, "2");
				}
			}
		}

		public void clearAll() {
			// Only references are dropped; the running worker sees curBean changed and stops, and
			// no status is written.
			curBean = null;
			listData.clear();
		}

		public void deletTask(String pid) {
			DownloadBean bean = find(pid);
			// If the deleted task is running, clearing curBean stops its worker; an unknown pid
			// finds null and removes nothing.
			if (bean == curBean) {
				curBean = null;
			}
			listData.remove(bean);
		}

		public void setLoadStatus(String pid, String status) {
			DownloadBean bean = find(pid);
			if (bean == null) {
				return;
			}
			// The running task is detached first, so its worker stops and finish cannot overwrite
			// the new status. next is not called, so a status of 1 waits for another call.
			if (bean == curBean) {
				curBean = null;
			}
			setStatus(bean, status);
		}

		public void stopCurTask() {
			// Pauses the running task with status 2; the worker leaves its loop on its next check.
			DownloadBean bean = curBean;
			if (bean != null) {
				curBean = null;
				setStatus(bean, "2");
			}
		}

		public boolean isTaskProceing() {
			return curBean != null;
		}

		/**
		 * Returns the live list, not a copy, so callers see and can change the queue itself.
		 */
		public List<DownloadBean> getListData() {
			return listData;
		}

		public void removeToFront(String pid) {
			DownloadBean bean = find(pid);
			if (bean != null) {
				listData.remove(bean);
				listData.add(0, bean);
			}
		}

		/**
		 * An unqueued pid appends bean; an existing entry keeps its own object and bean is
		 * ignored. The task then moves to the head as waiting, so next picks it first if nothing
		 * runs.
		 */
		public void startTask(String pid, DownloadBean bean) {
			DownloadBean task = find(pid);
			if (task == null) {
				task = bean;
				listData.add(task);
			}
			removeToFront(pid);
			setStatus(task, "1");
			next();
		}
	}

	private DownloadBean find(String pid) {
		for (DownloadBean bean : listData) {
			if (bean.getPid().equals(pid)) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Each status change goes to the bean, the database and a broadcast, in that order, with a
	 * fresh DAO opened and closed per call.
	 */
	private void setStatus(DownloadBean bean, String status) {
		bean.setLoadStatus(status);
		DownloadDao dao = new DownloadDao(this);
		dao.UpdateStatusByPid(bean.getPid(), status);
		dao.close();
		sendChange(bean.getPid());
	}

	private void sendChange(String pid) {
		sendBroadcast(new Intent(Constants.DOWNLOAD_ACTION).putExtra("pid", pid));
	}

	// 没有任务在下载时开始下一个等待的任务
	private void next() {
		// At most one task downloads; while one runs, nothing else starts.
		if (curBean != null) {
			return;
		}
		for (final DownloadBean bean : listData) {
			if ("1".equals(bean.getLoadStatus())) {
				// The old worker is captured before being replaced, so the new thread can join it
				// and transfers run one after another.
				final Thread prev = worker;
				worker = new Thread() {
					@Override
					public void run() {
						download(bean, prev);
					}
				};
				// worker and curBean are both set before start, so the new thread's loop check
				// already sees itself as current.
				curBean = bean;
				setStatus(bean, "3");
				showNotification("正在下载：" + bean.getPidName());
				worker.start();
				return;
			}
		}
	}

	// 工作线程：从文件已有大小续传到save_url，暂停、删除或被新线程取代时停止
	private void download(final DownloadBean bean, Thread prev) {
		// Lets the loop and finish tell whether this thread is still the current worker.
		final Thread self = Thread.currentThread();
		boolean over = false;
		try {
			if (prev != null) {
				// Waits for the replaced worker to exit before touching any file.
				prev.join();
			}
			File file = new File(bean.getSave_url());
			file.getParentFile().mkdirs();
			// Bytes already on disk are the resume offset; a missing file gives 0 and a full
			// request.
			long cuSize = file.length();
			HttpURLConnection conn = (HttpURLConnection) new URL(bean.getDownload_url()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (cuSize > 0) {
				// For example, 5000 bytes on disk sends Range: bytes=5000-.
				conn.setRequestProperty("Range", "bytes=" + cuSize + "-");
			}
			// Any code other than 206 means the whole file is coming, so the offset resets to 0
			// and the file is overwritten instead of appended.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				cuSize = 0;
			}
			// On a 206 the length is only the rest: 5000 on disk plus 7000 sent gives a total of
			// 12000.
			long total = cuSize + conn.getContentLength();
			saveSize(bean, total, cuSize);
			InputStream in = conn.getInputStream();
			// Appends only when resuming.
			OutputStream out = new FileOutputStream(file, cuSize > 0);
			byte[] buf = new byte[8192];
			long time = System.currentTimeMillis();
			int n = 0;
			// The field checks run before each read, so a pause, delete or newer worker ends the
			// loop without reading another buffer; n then keeps its last count, not -1.
			while (curBean == bean && worker == self && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				cuSize += n;
				// Progress is saved at most about once a second, limiting database writes and
				// broadcasts.
				if (System.currentTimeMillis() - time > 1000) {
					time = System.currentTimeMillis();
					saveSize(bean, total, cuSize);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// Only reaching end of stream counts as finished; leaving through a field check keeps
			// over false.
			over = n == -1;
			// When finished, the stored total becomes the bytes actually received.
			saveSize(bean, over ? cuSize : total, cuSize);
		} catch (Exception e) {
			// Any failure, including an interrupted join or an HTTP error, is logged and treated
			// as not finished.
			Logs.e("DownloadService", bean.getDownload_url() + " " + e);
		}
		final boolean done = over;
		// finish runs on the main looper so queue and curBean changes happen on one thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				finish(bean, self, done);
			}
		});
	}

	private void saveSize(DownloadBean bean, long total, long cuSize) {
		bean.setSize(total + "");
		bean.setCuSize(cuSize + "");
		DownloadDao dao = new DownloadDao(this);
		dao.UpdateTotalSizeByPid(bean.getPid(), total + "");
		dao.UpdateCuSizeByPid(bean.getPid(), cuSize + "");
		dao.close();
		sendChange(bean.getPid());
	}

	private void finish(DownloadBean bean, Thread thread, boolean done) {
		// A replaced or detached worker changes nothing, since newer state owns the task; next
		// still runs so the queue keeps moving.
		if (curBean == bean && worker == thread) {
			curBean = null;
			if (done) {
				// The finished bean leaves the queue before its status becomes 4, so later finds
				// no longer see it.
				listData.remove(bean);
				bean.setIs_load_over("1");
				DownloadDao dao = new DownloadDao(this);
				dao.UpdateIs_load_overByPid(bean.getPid(), "1");
				dao.close();
				setStatus(bean, "4");
				showNotification(bean.getPidName() + " 下载完成");
			} else {
				// The worker was still current, so it failed; the task is paused, not retried.
				setStatus(bean, "2");
			}
		}
		next();
	}

	/**
	 * Tapping opens DownHelpActivity in a new task; request code 0 with FLAG_UPDATE_CURRENT reuses
	 * one PendingIntent.
	 */
	private void showNotification(String text) {
		Intent intent = new Intent(this, DownHelpActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
	}
}
