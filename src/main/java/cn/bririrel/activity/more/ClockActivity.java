/*
 * Lets the user set one alarm that plays a previously heard program, either once or weekly on
 * chosen days. onCreate runs initView, initAction and initData in that order, so listeners exist
 * before initData decides which panel to show and loads the history list. State is shared between
 * a SharedPreferences file (time text, day labels, per-day flags, on/off) and ClockDao, which
 * holds the chosen program. addClock schedules broadcasts on AlarmManager with request code 8 for
 * a one-shot alarm or the day index 0–6 for weekly ones. The delete and on/off handlers rebuild
 * PendingIntents with the same action and codes so the earlier alarms are matched.
 */
package cn.bririrel.activity.more;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.views.wheelview.WheelMain;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.constants.Variables;
import cn.bririrel.db.ClockDao;
import cn.bririrel.db.HisDao;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ClockActivity extends BaseActivity {

	private WheelMain wheelMain;
	private View mView;
	private SharedPreferences sp;
	private Context mContext;
	/**
	 * Name of the SharedPreferences file; the keys below live in it. CLOCK_F_NUM gets a day index
	 * appended, giving keys "frequence_num0" to "frequence_num6".
	 */
	public static final String CLOCK = "clock_info";
	public static final String CLOCK_T = "time";
	public static final String CLOCK_F = "frequence";
	public static final String CLOCK_F_NUM = "frequence_num";
	public static final String CLOCK_ONOROFF = "onoroff";
	private LinearLayout mClockLayout, mMidLayout, mDatePickLayout;
	private Button mOnOffButton;
	private TextView mSetChannelTextView, mSetDaTextView, mSetTimeTextView,
			mDeleTextView,mFrequenceTypeTextView,mRadioNameTextView;
	public static final String ENCODING = "UTF-8";
	private List<ShuEpgListBean> mBeans;
	/**
	 * Names offered in the sound-choice dialog; filled in initData with at most 8 entries,
	 * index-aligned with mBeans.
	 */
	private String[] radioName;
	/**
	 * Program saved into ClockDao when a clock is added; its name is shown as the alarm's channel.
	 */
	private ShuEpgListBean mSelectBean;
	private String hour, mint;
	/**
	 * Checked state of the repeat dialog, indexed like mItems (0 is Monday). The dialog edits this
	 * array directly, so choices persist while the activity lives; initData clears it when no
	 * clock is stored.
	 */
	private boolean[] isCheck = new boolean[8];
	public static String[] mItems = { "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六", "星期日" };
	/**
	 * Day numbers matching mItems, Monday = "1" to Sunday = "7"; addClock maps them to Calendar
	 * day-of-week values.
	 */
	public static String[] numItems = { "1", "2", "3", "4", "5", "6", "7" };
	private String mSelectTime = "";
	/**
	 * Comma-joined labels of the chosen days, or empty for a one-shot alarm. showAddClockDialog
	 * stores it under CLOCK_F, so an empty CLOCK_F marks a one-shot clock everywhere else.
	 */
	private String rString = "";
	/**
	 * True only when the listening history is non-empty; the add, repeat and sound actions refuse
	 * to run otherwise.
	 */
	private boolean mIsAbleClock = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_timepick);
		mContext = this;
		sp = getSharedPreferences(CLOCK, Context.MODE_PRIVATE);
		initView();
		initAction();
		initData();
 	}

	@Override
	protected void initView() {
		super.initView();
		//是否有闹铃
		mClockLayout = (LinearLayout) findViewById(R.id.llClockSet);
		//是否没有闹铃
		mMidLayout = (LinearLayout) findViewById(R.id.llMid);
		mDatePickLayout = (LinearLayout) findViewById(R.id.datepicker);
		mDeleTextView = (TextView) findViewById(R.id.tvDelete);
		//设置的闹钟时间
		mSetTimeTextView = (TextView) findViewById(R.id.tvSetTime);
		//设置的频道
		mSetChannelTextView = (TextView) findViewById(R.id.tvSetChannel);
		//设置的闹钟日期
		mSetDaTextView = (TextView) findViewById(R.id.tvSetDate);
		//开启关闭
		mOnOffButton = (Button) findViewById(R.id.btnOn);
		//频道名称
		mRadioNameTextView=(TextView)findViewById(R.id.tvClockName);
		//频率类型
		mFrequenceTypeTextView=(TextView)findViewById(R.id.tvFrequenceType);
		// The wheel picker wraps this view; it starts at the current date and time so the default
		// choice is "now".
		mView = findViewById(R.id.llView);
		wheelMain = new WheelMain(mView);
		wheelMain.screenheight = Variables.screenH;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		wheelMain.setTime(year, month, day, hour, min);
	}

	@Override
	protected void initAction() {
		super.initAction();
		//开启关闭
		mOnOffButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 看原来是开还是关
				if (sp.getBoolean(CLOCK_ONOROFF, false)) {
						sp.edit().putBoolean(CLOCK_ONOROFF, false).commit();
						mOnOffButton	.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
				} else {
					// Stored time parsed back to epoch seconds; hourMin keeps only its hour and
					// minute so the same clock time can be placed on today or tomorrow.
					long setTime=StringTools.getDateSecondsBlank(sp.getString(CLOCK_T, "0"));
					String hourMin =StringTools.getTimeString(setTime);
					// Only one-shot clocks are rescheduled here; for weekly clocks turning on just
					// sets the flag.
					if (sp.getString(CLOCK_F, "").equals("")) {
						// 只响一次的闹钟已过期时，改为今天或明天的同一时刻
						if(System.currentTimeMillis()/1000>setTime){
							AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
							long curTime = System.currentTimeMillis()/1000;
							String data=StringTools.getDateString(System.currentTimeMillis()/1000);
							String dataTommore=StringTools.getDateString(System.currentTimeMillis()/1000+24*60*60);
							String timeDateString=new StringBuilder().append(data).append(hourMin).toString();
							String timeDateTommore=new StringBuilder().append(dataTommore).append(hourMin).toString();
							long startTime = StringTools.getDateSeconds(timeDateString);
							long startTimeTommore = StringTools.getDateSeconds(timeDateTommore);
							Intent intent = new Intent("cn.xiqumi.alarm.action.ALARM_ACTION");
							intent.putExtra("clock", true);
							// Request code 8 with the same action matches the PendingIntent made
							// by addClock, so FLAG_CANCEL_CURRENT replaces the earlier one-shot
							// alarm instead of adding another.
							PendingIntent sender = PendingIntent.getBroadcast(mContext, 8, intent, PendingIntent.FLAG_CANCEL_CURRENT);
							Logs.e("jsx=只一次=yuyue current = ",System.currentTimeMillis()/1000+"");
							// Example: now 21:00 and the alarm reads 07:30, so today's 07:30 is
							// past and tomorrow's is used; at 06:00 today's would be chosen.
							if(curTime>startTime){
								Logs.e("jsx=只一次=yuyue startTime111 = ",startTimeTommore+"");
								Logs.e("jsx= time=time = ",StringTools.getPlayTimeString(startTimeTommore)+"");
								// 添加AlarmManager
								am.set(AlarmManager.RTC_WAKEUP, 1000*startTimeTommore, sender);
								// The stored text gets the new date so initData's expiry check and
								// the display agree with the rescheduled alarm.
								sp.edit().putString(CLOCK_T, new StringBuilder().append(dataTommore).append(" ")
										.append(hourMin).toString()).commit();
								DialogUtils.getInstance().showToast(mContext, StringTools.getClockRunTime(startTimeTommore-curTime));
							}else{
								Logs.e("jsx=只一次=yuyue startTime = ",startTime+"");
								Logs.e("jsx= time=time = ",StringTools.getPlayTimeString(startTime)+"");
								sp.edit().putString(CLOCK_T, new StringBuilder().append(data).append(" ")
										.append(hourMin).toString()).commit();
								am.set(AlarmManager.RTC_WAKEUP, 1000*startTime, sender);
								DialogUtils.getInstance().showToast(mContext, StringTools.getClockRunTime(startTime-curTime));
							}
							mSetTimeTextView.setText(sp.getString(CLOCK_T, ""));
						}
					} 
					sp.edit().putBoolean(CLOCK_ONOROFF, true).commit();
					mOnOffButton	.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
				}
			}

		});
		//删除闹钟
		mDeleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeletDialog();
			}
		});
		//添加闹钟
		Button sureButton = (Button) findViewById(R.id.btn_datetime_sure);
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mIsAbleClock) {
					DialogUtils.getInstance().showToast(mContext, "请先去收听想要设置的节目");
					return;
				}
				showAddClockDialog();
			}
		});
		//返回按钮
		findViewById(R.id.head_back_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		//选择重复时间
		findViewById(R.id.llFrequece).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check runs after the click animation ends, so the toast or dialog appears
				// only then.
				LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						if (!mIsAbleClock) {
							DialogUtils.getInstance().showToast(mContext, "请先去收听想要设置的节目");
							return;
						}
						new AlertDialog.Builder(mContext).setCancelable(
								true)
								.setTitle("选择重复时间(不选择则只响一次)")
										.setMultiChoiceItems(mItems, isCheck, new DialogInterface.OnMultiChoiceClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which, boolean isChecked) {
														// Writes straight into isCheck, so pressing cancel
														// or closing the dialog still keeps the toggled
														// days.
														isCheck[which] = isChecked;
													}
												})
										.setPositiveButton(
												"确认",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialoginterface,
															int i) {
														dialoginterface.dismiss();
														// Both strings are rebuilt from isCheck on every
														// confirm. Example: Monday and Wednesday give
														// rString "星期一,星期三," and mSelectTime "0&&2&&"; the
														// trailing comma is cut below.
														rString = "";
														mSelectTime = "";
														for (int j = 0; j < isCheck.length; j++) {
															if (isCheck[j]) {
																rString = rString + mItems[j] + ",";
																mSelectTime = mSelectTime + j + "&&";
															}
														}
														// 没有选择重复日期则只响一次
														if (mSelectTime
																.equals("")) {
															mFrequenceTypeTextView.setText("只一次");
														} else {//选择了重复日期
															rString = rString.substring(0,rString.length()-1);
															mFrequenceTypeTextView.setText(rString);
														}
													}
												}).show();
					}
				});
			}
		});
		//选择频道
		findViewById(R.id.llClock).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if(!mIsAbleClock){
					DialogUtils.getInstance()
					.showToast(mContext,
							"请先去收听想要设置的节目");
					return;
				}
				LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
					
					@Override
					public void onDoingAnimationEnd() {
						AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
    					builder.setTitle("选择闹铃声(播放过的节目可作为铃声)");
    					// which is below radioName's length, which never exceeds mBeans' size, so
    					// mBeans.get(which) is in range.
    					builder.setItems(radioName, new DialogInterface.OnClickListener() {
    						
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							mRadioNameTextView.setText(mBeans.get(which).getName());
    							mSelectBean=mBeans.get(which);
    						}
    					});
    					builder.create().show();
					}
				});
			}
		});
	}
	
	
	protected void showAddClockDialog() {
		// The positive button carries the cancel label and does nothing; the negative button
		// carries the confirm label and saves the clock.
		new AlertDialog.Builder(mContext).setTitle("添加闹钟")
				.setMessage("请确保本应用不被内存清理软件清除,同时允许闹铃通知显示在通知栏？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {

					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						ClockDao dao=new ClockDao(mContext);
						// The chosen program is stored first, then CLOCK_F is written before
						// addClock, which branches on rString to pick one-shot or weekly
						// scheduling.
						dao.addInfo(mSelectBean);
						dao.close();
						sp.edit()
								.putString(
										CLOCK_F,
										rString).commit();
						addClock();
						mMidLayout.setVisibility(View.GONE);
						mDatePickLayout.setVisibility(View.GONE);
						mClockLayout.setVisibility(View.VISIBLE);
						mDeleTextView.setVisibility(View.VISIBLE);
						// An empty CLOCK_F means no repeat days, so a fixed one-shot label is
						// shown instead of the empty string.
						if (sp.getString(CLOCK_F, "只响一次").equals(
								"")) {
							mSetDaTextView.setText("只响一次");
						}else{
							mSetDaTextView.setText(sp.getString(
									CLOCK_F, "只响一次"));
						}
						mSetTimeTextView.setText(sp.getString(
								CLOCK_T, ""));
						mSetChannelTextView.setText(mSelectBean.getName());
						
					}
				}).show();
	}

	protected void showDeletDialog() {
		new AlertDialog.Builder(mContext).setTitle("删除确认")
				.setMessage("是否删除闹钟？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								"cn.xiqumi.alarm.action.ALARM_ACTION");
						intent.putExtra("clock", true);
						// Cancels with the same request codes addClock used: 8 for one-shot, or
						// each day index whose CLOCK_F_NUM flag is set. PendingIntent matching
						// ignores extras, so the rebuilt intent matches.
						if (sp.getString(CLOCK_F, "").equals("")) {
							PendingIntent sender = PendingIntent
									.getBroadcast(mContext, 8, intent,
											PendingIntent.FLAG_CANCEL_CURRENT);
							AlarmManager alarm = (AlarmManager) mContext
									.getSystemService(Context.ALARM_SERVICE);
							alarm.cancel(sender);
						} else {
							for (int i = 0; i < mItems.length; i++) {
								if (sp.getBoolean(CLOCK_F_NUM + i, false)) {
									PendingIntent sender = PendingIntent
											.getBroadcast(
													mContext,
													i,
													intent,
													PendingIntent.FLAG_CANCEL_CURRENT);
									AlarmManager alarm = (AlarmManager) mContext
											.getSystemService(Context.ALARM_SERVICE);
									alarm.cancel(sender);
								}
							}
						}
						// Removing every ClockDao row makes initData show the picker on the next
						// launch; CLOCK_F and CLOCK_T are left as they were.
						ClockDao dao=new ClockDao(mContext);
						dao.deleteAll();
						dao.close();
						sp.edit().putBoolean(CLOCK_ONOROFF, false)
								.commit();
						mMidLayout.setVisibility(View.VISIBLE);
						mDatePickLayout.setVisibility(View.VISIBLE);
						mClockLayout.setVisibility(View.GONE);
						mDeleTextView.setVisibility(View.GONE);
					}
				}).setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Schedules the alarm from the wheel's hour and minute and reports the time until it fires in
	 * a toast. Weekly clocks set one repeating alarm per checked day; one-shot clocks set a single
	 * alarm today or tomorrow.
	 */
	protected void addClock() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Pads to two digits, e.g. 7 becomes "07", so the "HH:mm" text and the "HHmm" parse below
		// get a fixed width.
		if (wheelMain.getHours() < 10) {
			hour = "0" + wheelMain.getHours();
		} else {
			hour = wheelMain.getHours() + "";
		}
		if (wheelMain.getMin() < 10) {
			mint = "0" + wheelMain.getMin();
		} else {
			mint = wheelMain.getMin() + "";
		}

		// For weekly clocks CLOCK_T keeps only "HH:mm"; the one-shot branch below overwrites it
		// with a date and time.
		sp.edit()
				.putString(CLOCK_T, new StringBuilder().append(hour).append(":")
						.append(mint).toString()).commit();

		
		// Epoch seconds for today and tomorrow at the chosen time; only the one-shot branch uses
		// them.
		long curTime = System.currentTimeMillis()/1000;
		String data=StringTools.getDateString(System.currentTimeMillis()/1000);
		String dataTommore=StringTools.getDateString(System.currentTimeMillis()/1000+24*60*60);
		String timeDateString=new StringBuilder().append(data).append(hour).append(":").append(mint).toString();
		String timeDateTommore=new StringBuilder().append(dataTommore).append(hour).append(":").append(mint).toString();
		long startTime = StringTools.getDateSeconds(timeDateString);
		long startTimeTommore = StringTools.getDateSeconds(timeDateTommore);
		Logs.e("jsx==timeDateString=", timeDateString+"");
		// 以所选时分为准的日历，秒和毫秒清零
		Calendar c = Calendar.getInstance();
		// Parses the chosen "HHmm" (e.g. "0730") and copies hour and minute onto today's calendar
		// with seconds zeroed. If parsing fails, c keeps the current time.
		SimpleDateFormat fmt = new SimpleDateFormat();
		fmt.applyPattern("HHmm");
		try {
			Date d = fmt.parse(new StringBuilder().append(hour).append(mint)
					.toString());
			c.set(Calendar.HOUR_OF_DAY, d.getHours());
			c.set(Calendar.MINUTE, d.getMinutes());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (!rString.equals("")) {
			mSelectTime = "";
			long miniTime = 0;
			// Each checked day gets its own PendingIntent keyed by its index, and its CLOCK_F_NUM
			// flag is stored so showDeletDialog can cancel exactly these codes.
			for (int i = 0; i < isCheck.length; i++) {
				if (isCheck[i]) {
					Intent intent = new Intent(
							"cn.xiqumi.alarm.action.ALARM_ACTION");
					intent.putExtra("clock", true);
					mSelectTime = mSelectTime + numItems[i] + "&&";
					PendingIntent sender = PendingIntent.getBroadcast(
							mContext, i, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					//Calendar.DAY_OF_WEEK的范围是 星期日<Calendar.SUNDAY>=1 ~ 星期六<Calendar.SATURDAY>=7.
					c.set(Calendar.DAY_OF_WEEK, Integer.valueOf(numItems[i]) % 7 + 1);
					long triggerAtTime = c.getTimeInMillis();
					// Example: on Wednesday at 10:00, a Monday 08:00 alarm lands on this week's
					// Monday, already past, so one week is added to reach next Monday.
					if (triggerAtTime <= System.currentTimeMillis()) {
						triggerAtTime += 7 * 24 * 60 * 60 * 1000;
					}
					// Tracks the earliest trigger across all checked days so the toast reports the
					// nearest alarm.
					if (miniTime == 0) {
						miniTime = triggerAtTime;
					} else {
						miniTime = Math.min(miniTime, triggerAtTime);
					}
					
					Logs.e("jsx==yuyue current = " + mItems[i], System.currentTimeMillis()/1000 +"");
					Logs.e("jsx= startTime = ", triggerAtTime/1000+"");
					Logs.e("jsx= time=time = ", StringTools.getPlayTimeString(triggerAtTime/1000)+"");
					// Repeats every 604,800,000 ms, one week, which still fits in an int.
					am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime,7 * 24 * 60 * 60 * 1000, sender);
					sp.edit().putBoolean(CLOCK_F_NUM + i, true)
							.commit();
				}else{
					sp.edit().putBoolean(CLOCK_F_NUM + i, false)
					.commit();
				}
			}
			// miniTime is in milliseconds and is turned into seconds before taking the gap from
			// now.
			DialogUtils.getInstance().showToast(mContext, StringTools.getClockRunTime(miniTime/1000-System.currentTimeMillis()/1000));
		} else {//只响一次
			Intent intent = new Intent("cn.xiqumi.alarm.action.ALARM_ACTION");
			intent.putExtra("clock", true);
			PendingIntent sender = PendingIntent.getBroadcast(mContext, 8, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Logs.e("jsx=只一次=yuyue current = ",System.currentTimeMillis()/1000+"");
						// If today's chosen time has passed, tomorrow's is used, and CLOCK_T
						// stores that date so later expiry checks use the real trigger time.
						if(curTime>startTime){
							Logs.e("jsx=只一次=yuyue startTime111 = ",startTimeTommore+"");
							Logs.e("jsx= time=time = ",StringTools.getPlayTimeString(startTimeTommore)+"");
							// 添加AlarmManager
							sp.edit().putString(CLOCK_T, new StringBuilder().append(dataTommore).append(" ")
									.append(hour).append(":").append(mint).toString()).commit();
							am.set(AlarmManager.RTC_WAKEUP, 1000*startTimeTommore, sender);
							DialogUtils.getInstance().showToast(mContext, StringTools.getClockRunTime(startTimeTommore-curTime));
						}else{
							sp.edit().putString(CLOCK_T, new StringBuilder().append(data).append(" ")
									.append(hour).append(":").append(mint).toString()).commit();
							Logs.e("jsx=只一次=yuyue startTime = ",startTime+"");
							Logs.e("jsx= time=time = ",StringTools.getPlayTimeString(startTime)+"");
							am.set(AlarmManager.RTC_WAKEUP, 1000*startTime, sender);
							DialogUtils.getInstance().showToast(mContext, StringTools.getClockRunTime(startTime-curTime));
						}
		}

		// Adding always leaves the clock switched on.
		sp.edit().putBoolean(CLOCK_ONOROFF, true).commit();
		mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
	}

	@Override
	protected void initData() {
		super.initData();
		// A stored ClockDao row means a clock exists: the clock panel is shown and the picker
		// hidden; otherwise the picker is shown and the repeat choices reset.
		ClockDao clockDao=new ClockDao(mContext);
		if (clockDao.queryInfo().size()>0) {
			mSelectBean=clockDao.queryInfo().get(0);
			if (sp.getString(CLOCK_F, "").equals("")) {
				mSetDaTextView.setText("只响一次");
					long setTime=StringTools.getDateSecondsBlank(sp.getString(CLOCK_T, "0"));
					// A one-shot clock whose stored time has passed is shown and saved as off,
					// since it no longer has a future trigger.
					if(System.currentTimeMillis()/1000>setTime){
						mOnOffButton.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.off));
						sp.edit().putBoolean(CLOCK_ONOROFF, false).commit();
					}else{
						if (sp.getBoolean(CLOCK_ONOROFF, false)) {
							mOnOffButton.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.on));
						}else{
							mOnOffButton.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.off));
						}
					}
			} else {
				mSetDaTextView.setText(sp.getString(CLOCK_F, ""));
				if (sp.getBoolean(CLOCK_ONOROFF, false)) {
					mOnOffButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.on));
				}else{
					mOnOffButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.off));
				}
			}
			mSetTimeTextView.setText(sp.getString(CLOCK_T, ""));
			mSetChannelTextView.setText(mSelectBean.getName());
			mMidLayout.setVisibility(View.GONE);
			mDatePickLayout.setVisibility(View.GONE);
			mClockLayout.setVisibility(View.VISIBLE);
			mDeleTextView.setVisibility(View.VISIBLE);
			mOnOffButton.setVisibility(View.VISIBLE);
		}else{
			mMidLayout.setVisibility(View.VISIBLE);
			mDatePickLayout.setVisibility(View.VISIBLE);
			mClockLayout.setVisibility(View.GONE);
			mDeleTextView.setVisibility(View.GONE);
			for (int i = 0; i < isCheck.length; i++) {
				isCheck[i]=false;
			}
		}
		// Listening history supplies the sound choices; when non-empty, the first entry becomes
		// the default and replaces the mSelectBean loaded from ClockDao above.
		HisDao dao = new HisDao(mContext);
		mBeans=dao.queryInfo();
		dao.close();
		if(mBeans==null||mBeans.size()<1){
			mIsAbleClock=false;
		}else{
			mIsAbleClock=true;
			// The choice list is capped at 8 entries even when the history holds more.
			int count=Math.min(mBeans.size(), 8);
			radioName=new String[count];
			for (int i = 0; i < count; i++) {
				radioName[i]=mBeans.get(i).getName();
			}
			mFrequenceTypeTextView.setText("只一次");
			mRadioNameTextView.setText(mBeans.get(0).getName());
			mSelectBean=mBeans.get(0);
		}
		
		clockDao.close();
	}

	/**
	 * Reads a whole asset file into memory and decodes it as UTF-8. available() supplies the
	 * buffer size and a single read fills it. Any exception is printed and the empty result
	 * returned.
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int length = in.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			in.close();
			result = EncodingUtils.getString(buffer, ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
