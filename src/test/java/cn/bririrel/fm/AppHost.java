package cn.bririrel.fm;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import cn.ixtato.services.DownloadService;
import cn.ixtato.services.MainService;
import fm.qingting.server.QingtingServer;

/** The host's part (README): the catalogue server behind the proxy setting, bound services, free space, the main looper. */
public class AppHost {

	public static void serve() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + QingtingServer.start());
	}

	/** Starts MainActivity through its lifecycle and idles until the home screen has loaded. */
	public static MainActivity start() throws Exception {
		serve();
		Application app = RuntimeEnvironment.getApplication();
		bind(app, MainService.class, Robolectric.setupService(MainService.class));
		bind(app, DownloadService.class, Robolectric.setupService(DownloadService.class));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 * 262144, 262144, 262144);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(5100);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(cn.bririrel.xiqumi.R.id.vfHomeGallery) != null;
			}
		});
		return activity;
	}

	private static void bind(Application app, Class<?> cls, Service service) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
				new ComponentName(app, cls), service.onBind(null));
	}

	/** Lets the main looper's clock run on by ms. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper while background work finishes, until the condition holds (at most 30 s). */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1200 && !holds(condition); i++) {
			Thread.sleep(25);
			idle(10);
		}
		if (!condition.call()) {
			throw new AssertionError("the app did not get there");
		}
	}

	/** A view not yet laid out (null on the way) counts as not there yet. */
	private static boolean holds(Callable<Boolean> condition) throws Exception {
		try {
			return condition.call();
		} catch (NullPointerException notYet) {
			return false;
		}
	}
}
