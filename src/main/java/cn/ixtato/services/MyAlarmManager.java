/*
 * Schedules and cancels wake-up alarms for reserved programs. Each alarm sends an ALARM_ACTION
 * broadcast to AlarmReceiver with the program's name and parent name. getSt is read as seconds and
 * multiplied by 1000 for the wall-clock time. The bean id is the request code, so start and stop
 * for one id match, and rescheduling with FLAG_UPDATE_CURRENT replaces the earlier alarm.
 */
package cn.ixtato.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.ResDao;

import java.util.List;

/**
 * 预约节目的定时提醒
 */
public class MyAlarmManager {
	private static MyAlarmManager instance;

	public static synchronized MyAlarmManager getInstance() {
		if (instance == null) {
			instance = new MyAlarmManager();
		}
		return instance;
	}

	public void startSigleAlarmTime(Context context, EpgDayBean bean) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// For example, an st of 100 seconds becomes 100000 ms on the RTC clock.
		am.set(AlarmManager.RTC_WAKEUP, bean.getSt() * 1000, getPendingIntent(context, bean));
	}

	public void stopSigleAlarmTime(Context context, EpgDayBean bean) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(getPendingIntent(context, bean));
	}

	public void startAllAlarmTime(Context context) {
		for (EpgDayBean bean : queryRes(context)) {
			// Start times already past are skipped, because AlarmManager fires a past alarm at
			// once.
			if (bean.getSt() * 1000 > System.currentTimeMillis()) {
				startSigleAlarmTime(context, bean);
			}
		}
	}

	public void stopAllAlarmTime(Context context) {
		for (EpgDayBean bean : queryRes(context)) {
			// Cancels every saved reservation, past or future.
			stopSigleAlarmTime(context, bean);
		}
	}

	private List<EpgDayBean> queryRes(Context context) {
		ResDao dao = new ResDao(context);
		List<EpgDayBean> list = dao.queryInfo();
		dao.close();
		return list;
	}

	private PendingIntent getPendingIntent(Context context, EpgDayBean bean) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(Constants.ALARM_ACTION);
		intent.putExtra(Constants.RES_NAME, bean.getName());
		intent.putExtra(Constants.RES_P_NAME, bean.getParentName());
		// The long id is narrowed to int for the request code.
		return PendingIntent.getBroadcast(context, (int) bean.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
