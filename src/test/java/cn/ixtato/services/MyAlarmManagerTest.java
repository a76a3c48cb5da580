package cn.ixtato.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.constants.Constants;

@RunWith(RobolectricTestRunner.class)
public class MyAlarmManagerTest {

	@Test
	public void alarmAtProgramStartIsCancelled() {
		Context context = RuntimeEnvironment.getApplication();
		EpgDayBean bean = new EpgDayBean();
		bean.setId(42);
		bean.setName("空城计");
		bean.setParentName("戏曲频道");
		bean.setSt(System.currentTimeMillis() / 1000 + 3600);
		MyAlarmManager.getInstance().startSigleAlarmTime(context, bean);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(bean.getSt() * 1000, alarm.triggerAtTime);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Constants.ALARM_ACTION, intent.getAction());
		assertEquals("空城计", intent.getStringExtra(Constants.RES_NAME));
		assertEquals("戏曲频道", intent.getStringExtra(Constants.RES_P_NAME));

		MyAlarmManager.getInstance().stopSigleAlarmTime(context, bean);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
