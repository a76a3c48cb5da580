/*
 * Handles the alarm broadcast for booked programmes and the wake-up clock. onReceive ignores every
 * other action; a clock intent is dropped with a toast when the stored switch is off, otherwise it
 * plays the first stored clock entry through the live activity and posts notification 105, or
 * launches MainActivity when no activity is held. Any other alarm intent becomes notification 101,
 * whose text getContentText builds from the RES_NAME and RES_P_NAME extras. The handler reads
 * mContext, so it relies on onReceive having run first.
 */
package cn.ixtato.services;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.ClockDao;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

/**
 * 点播提醒
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Launch intent that the handler starts on message 9055.
	 */
	Intent	intent1;
	/**
	 * Context of the latest broadcast, kept so the handler can start activities and reach the
	 * notification service after onReceive returns.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("cn.xiqumi.alarm.action.ALARM_ACTION".equals(intent.getAction())) {
			 Logs.e("jsx==AlarmReceiver order do", "a");
			mContext = context;
			MainApplication app = (MainApplication) mContext
					.getApplicationContext();
			// The "clock" extra, false when absent, separates the wake-up clock from programme
			// reminders.
			if (intent.getBooleanExtra("clock", false)) {
				
				Logs.e("jsx=clockclock=AlarmReceiver order do", "a");
				SharedPreferences share = mContext.getSharedPreferences(
						"clock_info", Context.MODE_PRIVATE);
				// The switch defaults to off, so a missing "onoroff" entry also stops here with
				// the toast.
				if(!share.getBoolean("onoroff", false)){
					DialogUtils.getInstance().showToast(mContext, "闹钟被关了");
					return;
				}
				if (Constants.mActivity != null) {
					ClockDao dao = new ClockDao(mContext);
					// Expects at least one stored clock entry and plays the first row; the DAO is
					// closed before playback starts.
					ShuEpgListBean epg = dao.queryInfo().get(0);
					dao.close();
					Constants.mActivity.playFromPop(epg, -1,
							null);
					showClockNotification(context);
				} else {
					Intent mIntent = new Intent();
					mIntent.putExtra("isclock", true);
					mIntent.setClass(mContext, MainActivity.class);
					// Starting an activity from a receiver context requires
					// FLAG_ACTIVITY_NEW_TASK; the isclock extra tells MainActivity the start came
					// from the clock.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(mIntent);
				}
			} else {
				showNotification(context, intent);
			}
		}
	}

	private void showClockNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.icon;
        CharSequence tickerText = "闹钟";
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        //震动
        long[] vibrate = {0, 100, 200, 1000};
        notification.vibrate = vibrate;
        
        SharedPreferences share = context.getSharedPreferences(
    			"clock_info", Context.MODE_PRIVATE);
        CharSequence contentTitle = "闹钟";
        // Shows the saved clock time, or "00:00" when none was stored.
        CharSequence contentText = share.getString("time", "00:00");


        Intent notifiIntent = new Intent(context, MainActivity.class);

        notifiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and the MainActivity target are shared with showNotification, so both
        // build the same PendingIntent and FLAG_UPDATE_CURRENT replaces its extras with the most
        // recent ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        RemoteViews contentView;
        // API 13 and below get the lower layout; both layouts need title, text and time views for
        // the calls below.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR2){
        	contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_lower);
        }else {
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        	
		}
        contentView.setTextViewText(R.id.title, contentTitle);
        contentView.setTextViewText(R.id.text, contentText);
        // when is in milliseconds, so dividing by 1000 passes seconds, e.g. 5000 becomes 5.
        contentView.setTextViewText(R.id.time, StringTools.getTimeString(when / 1000));

        notification.contentView = contentView;
        notification.contentIntent = contentIntent;

        // Id 105 keeps the clock notification apart from reminder id 101, so neither replaces the
        // other.
        mNotificationManager.notify(105, notification);
    }

	private void showAlertDialog(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.yuyue_dialog_title);
		builder.setMessage(getContentText(bundle, context));
		builder.setNegativeButton(R.string.watch_later, null);
		builder.setPositiveButton(R.string.watch_now,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog alertDialog = builder.create();
		// A receiver context has no activity window, so the dialog needs a system alert window
		// type to appear.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();
	}

	private void showNotification(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
Logs.e("jsx==showNotification==p2p==", intent.getStringExtra("p2p")+"");
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;
		CharSequence tickerText = context.getString(R.string.yuyue_my_title);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		CharSequence contentTitle = context.getString(R.string.yuyue_my_title);
		CharSequence contentText = "";
		// Without extras the notification body stays empty.
		if (bundle != null) {
			contentText = getContentText(bundle, context);
		}

		Intent notifiIntent = new Intent(context, MainActivity.class);
		notifiIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// Copies every extra of the alarm intent so MainActivity receives the booked programme's
		// data when the notification is tapped.
		notifiIntent.putExtras(intent);
		// 添加isNotify字段，用来表明是通过Notification启动的
		notifiIntent.putExtra("isNotify", "Notify");
		/** 点击notifiy弹出Activity **/
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews contentView;
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR2){
			contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_lower);
		}else {
			contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		}
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);
		contentView.setTextViewText(R.id.time,
				StringTools.getTimeString(when / 1000));
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// Id 101 is the one the handler cancels on message 9529; a new reminder replaces an
		// earlier one still showing.
		mNotificationManager.notify(101, notification);
	}

	private String getContentText(Bundle bundle, Context context) {

		StringBuffer sb = new StringBuffer();
		if (bundle != null) {
			// Each part is appended only when its extra is non-empty; with only RES_P_NAME set the
			// result is just the formatted second part, and with neither it is an empty string.
			if (!StringTools.isEmpty(bundle.getString("RES_NAME"))) {
				sb.append(String.format(
						context.getString(R.string.yuyue_part_one),
						bundle.getString("RES_NAME")));
			}
			if (!StringTools.isEmpty(bundle.getString("RES_P_NAME"))) {
				sb.append(String.format(
						context.getString(R.string.yuyue_part_two),
						bundle.getString("RES_P_NAME")));
			}

		}

		return sb.toString();
	}

	
	
	/**
	 * Runs on the thread that created the receiver and uses mContext set in onReceive.
	 */
	private Handler notificationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9055:
				mContext.startActivity(intent1);
				break;
			case 9529:
				NotificationManager mNotificationManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(101);
				break;

			}
		}

	};
}
