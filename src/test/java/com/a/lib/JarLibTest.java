package com.a.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JarLibTest {

	public static class Caller extends ContextWrapper {
		int points = -1;

		public Caller(Context base) {
			super(base);
		}

		public void getUpdatePoints(String currencyName, int pointTotal) {
			points = pointTotal;
		}
	}

	@Test
	public void getPointsAnswersTheCallerWithZero() {
		Caller caller = new Caller(RuntimeEnvironment.getApplication());
		JarLib.init(caller, "key", "addex0710.jar", "");
		JarLib.getPoints(Caller.class, caller);
		JarLib.close();
		assertEquals(0, caller.points);
	}
}
