/*
 * Runs AbstractCommands one at a time on a single daemon thread started on first use. Each result
 * or caught exception goes to the command's callbacks on the main looper. The queue and worker are
 * static, so every instance shares them, and commands can be queued without binding.
 */
package cn.ixtato.services;

import java.util.concurrent.LinkedBlockingDeque;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import cn.ixtato.command.AbstractCommand;

public class MainService extends Service {

	private static final LinkedBlockingDeque<AbstractCommand> tasks = new LinkedBlockingDeque<AbstractCommand>();
	private static Thread worker;
	private final IBinder binder = new MainServiceBinder();

	public class MainServiceBinder extends Binder {
		public MainService getService() {
			return MainService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static synchronized void addTaskAtFirst(AbstractCommand cmd) {
		// Commands are added at the head and taken from the head, so the newest waiting command
		// runs first.
		tasks.addFirst(cmd);
		// The method is synchronized, so this check creates only one worker thread.
		if (worker == null) {
			worker = new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							doTask(tasks.takeFirst());
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "MainService");
			worker.setDaemon(true);
			worker.start();
		}
	}

	private static void doTask(final AbstractCommand cmd) {
		Object result = null;
		Exception ex = null;
		try {
			// Exceptions from execute are passed to the callbacks instead of ending the worker.
			result = cmd.execute();
		} catch (Exception e) {
			ex = e;
		}
		final Object r = result;
		final Exception e = ex;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cmd.callBack(r, e);
			}
		});
	}
}
