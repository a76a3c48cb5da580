/*
 * Checks that a command whose execute throws reaches its callback with a null result and that same
 * exception, on the main looper's thread. run registers a callback that fills three slots, queues
 * the command first through MainService.addTaskAtFirst and polls while idling the main looper.
 */
package cn.ixtato.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

	/**
	 * Captured once so that the callback's thread can be compared by identity.
	 */
	private final Thread main = Looper.getMainLooper().getThread();

	/** result, exception, callback thread */
	private Object[] run(AbstractCommand<String> cmd) throws Exception {
		final Object[] got = new Object[3];
		cmd.addCallBack("t", new ICallBack<String>() {
			public void callBack(AbstractCommand<String> command, String result, Exception ex) {
				got[0] = result;
				got[1] = ex;
				got[2] = Thread.currentThread();
			}
		});
		MainService.addTaskAtFirst(cmd);
		// Up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper so that callbacks
		// posted to it run. The thread slot ends the wait because the result and the exception may
		// both be null.
		for (int i = 0; i < 500 && got[2] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got;
	}

	@Test
	public void failureGivesNullAndTheException() throws Exception {
		final Exception boom = new Exception("boom");
		Object[] got = run(new AbstractCommand<String>() {
			public String execute() throws Exception {
				throw boom;
			}
		});
		assertNull(got[0]);
		assertSame(boom, got[1]);
		assertSame(main, got[2]);
	}
}
