/*
 * Shows a settings screen where each row opens a dialog or another screen and saves the user's
 * choice to the "ad_on_off" SharedPreferences file. onCreate sets the application reference and
 * the context before the init methods run. initView reads the stored values into labels and index
 * fields. initAction, through initOtherAction and initDownloadPath, wires the remaining rows.
 * Choices are kept in three places at once: the preference, an index field that preselects the
 * next dialog, and the label text. The update check shares dialog1 and isDestroy with onDestroy,
 * so a late callback does not touch a dismissed dialog.
 */
package cn.bririrel.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bririrel.constants.Constants;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

import com.a.lib.JarLib;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

	/**
	 * Activity context captured in onCreate, so anonymous listeners and dialog builders can use it
	 * without qualifying SettingActivity.this.
	 */
	private Context that;
	/**
	 * Order matters: index 0 is low quality and index 1 is high, matching the 0/1 values stored
	 * under "bite" and the checked field.
	 */
	public static String mItems[] = { "低音质", "高音质" };
	private TextView mTypeTextView, mTimeInterTextView, mBiteTextView,
			mCloseTextView, mPathTextView;
	/**
	 * Filled only when MainActivity.SDPath is non-null. The path dialog is never shown otherwise,
	 * so the empty slots are not displayed.
	 */
	private String[] pathItem = new String[2];

	private boolean isCheck[] = new boolean[2];
	private MainApplication mainApplication;
	/**
	 * Set in onDestroy so the asynchronous update callback can tell the screen is gone and skip
	 * dismissing or showing dialogs.
	 */
	boolean isDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must be assigned before initView, which calls mainApplication.isShowRemoveAd() and
		// captures it in listeners.
		mainApplication = (MainApplication) this.getApplicationContext();
		that = this;
		initView();// 初始化控件
		initAction();// 初始化事件
		initData();// 初始化数据
	}

	/**
	 * Index preselected in the quality dialog. It is kept equal to the stored "bite" value (0 or
	 * 1).
	 */
	int checked = 0;
	/**
	 * Index preselected in the storage path dialog: 0 for phone storage, 1 for the SD card.
	 */
	int checkedPath = 0;

	@Override
	protected void initView() {
		super.initView();

		mTypeTextView = (TextView) findViewById(R.id.tvBianshengType);
		mTypeTextView.setText("当前类型：" + MainApplication.IDName);
		mTimeInterTextView = (TextView) findViewById(R.id.tvTimeInter);
		mBiteTextView = (TextView) findViewById(R.id.tvBite);
		mCloseTextView = (TextView) findViewById(R.id.tvTimeClose);
		mPathTextView = (TextView) findViewById(R.id.tvPath);

		// closeTime is in minutes, and 0 means no timer. getCloseTime is given seconds, so for
		// example 45 minutes is passed as 2700.
		if (MainApplication.closeTime == 0) {
			mCloseTextView.setText("暂无设置");
		} else
			mCloseTextView.setText(StringTools.getCloseTime(MainApplication.closeTime * 60));

		final SharedPreferences spt = getSharedPreferences("ad_on_off", Activity.MODE_PRIVATE);
		final String sdorpath = Environment.getExternalStorageDirectory().getPath();
		String path = "";

		// The default location depends on whether the detected SD path is the standard external
		// storage directory. If it is, "sd" is the default. A detected other path or no SD path
		// gives "phone". A stored value always wins over the default.
		if (MainActivity.SDPath != null) {
			if (MainActivity.SDPath.equals(sdorpath)) {
				path = spt.getString("path", "sd");
			} else {
				path = spt.getString("path", "phone");
			}
		} else {
			path = spt.getString("path", "phone");
		}
		// Falls back to phone storage whenever there is no SD path or the stored value is not
		// "sd", and writes "phone" back. For example, a stored "sd" with no card detected is
		// rewritten to "phone" on every visit.
		if (MainActivity.SDPath != null && path.equals("sd")) {
			mPathTextView.setText("当前SD卡");
			checkedPath = 1;
		} else {
			checkedPath = 0;
			mPathTextView.setText("当前手机存储");
			spt.edit().putString("path", "phone").commit();
		}

		// Builds the two dialog entries with total and available space, formatted by
		// GetFileSizeUtil for the phone path and the SD path.
		if (MainActivity.SDPath != null) {
			long avaPhonel = GetFileSizeUtil.getInstance().getSDAvailableSize(MainActivity.phonePath);
			String avaPhone = GetFileSizeUtil.getInstance().FormetFileSize(avaPhonel);
			long totalPhonel = GetFileSizeUtil.getInstance().getSDTotalSize(MainActivity.phonePath);
			String totalPhone = GetFileSizeUtil.getInstance().FormetFileSize(totalPhonel);
			pathItem[0] = "手机存储:总空间=" + totalPhone + " 可用空间=" + avaPhone;

			long avaSDl = GetFileSizeUtil.getInstance().getSDAvailableSize(MainActivity.SDPath);
			String avaSD = GetFileSizeUtil.getInstance().FormetFileSize(avaSDl);
			long totalSDl = GetFileSizeUtil.getInstance().getSDTotalSize(MainActivity.SDPath);
			String totalSD = GetFileSizeUtil.getInstance().FormetFileSize(totalSDl);
			pathItem[1] = "SD卡存储:总空间=" + totalSD + " 可用空间=" + avaSD;
		}

		// Any stored value other than 0 is treated as high quality by the branch below.
		int bite = spt.getInt("bite", 0);// 0 低 1 高

		int time = spt.getInt("timeInter", 30);// 默认30秒
		mTimeInterTextView.setText(time + "秒");

		if (bite == 0) {
			checked = 0;
			isCheck[0] = true;
			isCheck[1] = false;
			mBiteTextView.setText("低音质");
		} else {
			checked = 1;
			isCheck[1] = true;
			isCheck[0] = false;
			mBiteTextView.setText("高音质");

		}

		LinearLayout biteLayout = (LinearLayout) findViewById(R.id.llBite);
		biteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						new AlertDialog.Builder(that).setTitle("选择播放的音质").setSingleChoiceItems(mItems, checked, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								if (item == 1) {
									// High quality is refused only when all three ad conditions
									// hold and the score is below 10. In that case nothing is
									// saved, and the score dialog opens instead. The choice dialog
									// is still cancelled below.
									if (MainActivity.isNeedshowAd && MainApplication.isShowAd && MainApplication.totalScore < 10) {
										showOpenScoreDialog();
									} else {
										SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
										spt.edit().putInt("bite", 1).commit();
										checked = 1;
										isCheck[1] = true;
										isCheck[0] = false;
										mBiteTextView.setText("高音质");
										// Pushes the new quality to the application object
										// immediately, not only to the preference read on later
										// launches.
										mainApplication.setHighBit(true);
									}
								} else {
									SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
									spt.edit().putInt("bite", 0).commit();
									checked = 0;
									isCheck[0] = true;
									isCheck[1] = false;
									mBiteTextView.setText("低音质");
									mainApplication.setHighBit(false);
								}
								dialog.cancel();
							}
						}).show();
					}
				});

			}
		});

		LinearLayout adLinearLayout = (LinearLayout) findViewById(R.id.llRemoveAd);
		LinearLayout recLinearLayout = (LinearLayout) findViewById(R.id.llRecommend);
		// The remove-ad row and the recommend row are shown or hidden together. Both need the main
		// screen's ad flag and isShowRemoveAd() equal to one.
		if (MainActivity.isNeedshowAd && StringTools.isEqualOne(mainApplication.isShowRemoveAd())) {
			adLinearLayout.setVisibility(View.VISIBLE);
			recLinearLayout.setVisibility(View.VISIBLE);
		} else {
			adLinearLayout.setVisibility(View.GONE);
			recLinearLayout.setVisibility(View.GONE);
		}
		recLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						JarLib.showOffers(that);
					}
				});

			}
		});
		adLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						Intent intent = new Intent();
						intent.setClass(that, AdGetActivity.class);
						startActivity(intent);

					}
				});

			}
		});

		LinearLayout suggestLinearLayout = (LinearLayout) findViewById(R.id.llSuggest);
		suggestLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						FeedbackAgent agent = new FeedbackAgent(that);
						agent.startFeedbackActivity();

					}
				});

			}
		});

		findViewById(R.id.head_back_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView newTextView = ((TextView) findViewById(R.id.tvNewVersion));
		// The new-version marker reflects only the flag already held by MainApplication. No check
		// is made here.
		if (MainApplication.hasNew)
			newTextView.setVisibility(View.VISIBLE);
		else
			newTextView.setVisibility(View.GONE);
		findViewById(R.id.llUpdate).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						// The progress dialog is stored in a field so both the update callback and
						// onDestroy can dismiss it and clear the reference.
						dialog1 = ProgressDialog.show(SettingActivity.this, "等待", "检查更新中，请稍候..", true);
						UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
							@Override
							public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
								// Guards against a callback arriving after onDestroy, or after the
								// dialog was already cleared. Any status outside the four cases
								// only dismisses the dialog, with no message.
								if (!isDestroy && dialog1 != null) {
									dialog1.dismiss();
									dialog1 = null;

									// updateStatus为0表示有更新,1表示没有更新
									switch (updateStatus) {
									case 0: // has update
										UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
										break;
									case 1: // has no update
										Toast.makeText(SettingActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
										break;
									case 2: // none wifi
										Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
										break;
									case 3: // time out
										Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
										break;
									}
								}
							}
						});
						// A forced update check runs only when the user taps. The listener is
						// registered first so the result reaches this screen.
						UmengUpdateAgent.forceUpdate(SettingActivity.this);
					}
				});

			}
		});

	}

	/**
	 * Non-null only while an update check is pending. It is reset to null once dismissed, by
	 * either the callback or onDestroy.
	 */
	ProgressDialog dialog1;

	@Override
	protected void initAction() {
		super.initAction();
		// The type and download-path rows are wired first, then the visibility and click handlers
		// of the other rows.
		initOtherAction();
		if (MainApplication.isShowGetAd)
			findViewById(R.id.tvHaoping).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.tvHaoping).setVisibility(View.GONE);

		LinearLayout downlLayout = (LinearLayout) findViewById(R.id.llDownLoadArg);
		downlLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						Intent intent = new Intent();
						intent.setClass(that, DownLoadMrgActivity.class);
						startActivity(intent);

					}
				});

			}
		});
		LinearLayout llClockLayout = (LinearLayout) findViewById(R.id.llClockNew);
		if (MainApplication.isShowGetAd)
			llClockLayout.setVisibility(View.VISIBLE);
		else
			llClockLayout.setVisibility(View.GONE);
		llClockLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						Intent intent = new Intent();
						intent.setClass(that, ClockActivity.class);
						startActivity(intent);
					}
				});
			}
		});
		LinearLayout llMarketLinearLayout = (LinearLayout) findViewById(R.id.llMarket);
		llMarketLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						// The intent to launch comes entirely from StringTools.getIntent.
						startActivity(StringTools.getIntent(SettingActivity.this));

					}
				});

			}
		});
		LinearLayout timeInterLayout = (LinearLayout) findViewById(R.id.llRes);
		timeInterLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						final EditText et = new EditText(SettingActivity.this);
						et.setInputType(InputType.TYPE_CLASS_NUMBER);
						new AlertDialog.Builder(SettingActivity.this).setTitle("时间间隔(秒)").setIcon(android.R.drawable.ic_dialog_info).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String input = et.getText().toString();
								// Empty or non-numeric input leaves the default of 30. 30 is
								// inside the allowed range, so it is saved without a warning.
								int time = 30;
								try {
									time = Integer.valueOf(input);
								} catch (Exception e) {
								}
								// Accepts 10 to 300 seconds inclusive. For example, "5" or "400"
								// only shows a toast, and the stored interval and label stay
								// unchanged.
								if (time > 300 || time < 10) {
									DialogUtils.getInstance().showToast(that, "数字大于300或者小于10，不合理请重新设置！");
								} else {
									SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
									spt.edit().putInt("timeInter", time).commit();
									mTimeInterTextView.setText(time + "秒");
								}
							}
						}).setNegativeButton("取消", null).show();
					}
				});

			}
		});
		LinearLayout clockLayout = (LinearLayout) findViewById(R.id.llClock);
		clockLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						final EditText et = new EditText(SettingActivity.this);
						et.setInputType(InputType.TYPE_CLASS_NUMBER);
						new AlertDialog.Builder(SettingActivity.this).setTitle("多长时间后停止播放(分钟)").setIcon(android.R.drawable.ic_dialog_info).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String input = et.getText().toString();
								// Unparsable input falls back to 30 minutes and starts a 30 minute
								// timer.
								int time = 30;
								try {
									time = Integer.valueOf(input);
								} catch (Exception e) {
								}
								// Only an upper bound is checked. 0 switches the timer off, and
								// any other accepted value restarts it.
								if (time > 300) {
									DialogUtils.getInstance().showToast(that, "数字大于300，不合理请重新设置！");
								} else {
									if (time == 0) {
										mainApplication.cancelTimerClock();
										mCloseTextView.setText("暂无设置");
									} else {
										MainApplication.closeTime = time;
										// Any running clock is cancelled before timerClock is
										// called with the new closeTime.
										mainApplication.cancelTimerClock();
										mainApplication.timerClock();
										Logs.e("jsx==MainApplication.closeTime =", MainApplication.closeTime + "");
										// Multiplied by 60 because closeTime holds minutes and
										// getCloseTime takes seconds.
										mCloseTextView.setText(StringTools.getCloseTime(MainApplication.closeTime * 60));
									}
								}
							}
						}).setNegativeButton("取消", null).show();
					}
				});
			}
		});

	}

	/**
	 * Ids parallel to the names shown in the type dialog: typeId.get(i) belongs to bsTypes[i]. The
	 * list is filled only by initOtherAction.
	 */
	private List<String> typeId = new ArrayList<String>();

	private void initOtherAction() {
		LinearLayout bianshengLayout = (LinearLayout) findViewById(R.id.llBiansheng);
		if (StringTools.isEqualOne(mainApplication.isShowRemoveAd()))
			bianshengLayout.setVisibility(View.VISIBLE);
		else
			bianshengLayout.setVisibility(View.GONE);
		// Without a current ID, no type list is built and the type row gets no click handler. Only
		// the download path and auto-play rows are wired.
		if (MainApplication.ID == null || MainApplication.ID.equals("")) {
			initDownloadPath();
			return;
		}
		List<String> typeName = new ArrayList<String>();
		String bs = mainApplication.getBianSheng();
		// entries alternate: name, id, name, id ...
		String[] biansStrings = bs.split("xjs");
		for (int i = 0; i < biansStrings.length; i++) {
			if (i % 2 == 0) {
				typeName.add(biansStrings[i]);
			} else {
				typeId.add(biansStrings[i]);
			}
		}
		final String[] bsTypes = new String[typeName.size()];
		for (int i1 = 0; i1 < bsTypes.length; i1++) {
			bsTypes[i1] = typeName.get(i1);
		}

		// Preselects the entry whose id matches the current ID. If none matches, typeIndex stays
		// 0.
		for (int i = 0; i < typeId.size(); i++) {
			if (typeId.get(i).equals(MainApplication.ID)) {
				typeIndex = i;
				break;
			}
		}
		bianshengLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						new AlertDialog.Builder(that).setTitle("请选择要变身的类型(将重启客户端)").setSingleChoiceItems(bsTypes, typeIndex, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// Choosing the already active type only closes the dialog. Any
								// other choice restarts the app under the new type.
								if (typeIndex != item) {
									// Destroys the existing main screen before a fresh
									// MainActivity is started with the new saved id and name.
									if (Constants.mActivity != null)
										Constants.mActivity.destroyActivity();
									SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
									spt.edit().putString("bsid", typeId.get(item)).commit();
									spt.edit().putString("bsName", bsTypes[item]).commit();
									Intent itIntent = new Intent();
									itIntent.setClass(that, MainActivity.class);
									startActivity(itIntent);
									dialog.cancel();
									finish();
								} else {
									dialog.cancel();
								}
							}
						}).show();
					}
				});

			}
		});
		initDownloadPath();
	}

	/**
	 * Index of the active type in bsTypes and typeId. It is used to preselect the dialog and to
	 * detect a no-op selection.
	 */
	private int typeIndex = 0;
	private TextView isAutoPlayTextView;

	private void initDownloadPath() {
		LinearLayout pathLayout = (LinearLayout) findViewById(R.id.llPath);
		pathLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a detected SD path, only a toast is shown, and pathItem is never
				// displayed with empty entries.
				if (MainActivity.SDPath == null) {
					DialogUtils.getInstance().showToast(SettingActivity.this, "没有检测到其他存储路径");
					return;
				}
				LemonAnimationUtils.doingClickAnimation(v, new DoingAnimationListener() {

					@Override
					public void onDoingAnimationEnd() {
						new AlertDialog.Builder(that).setTitle("选择存储路径").setSingleChoiceItems(pathItem, checkedPath, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// The stored "path" value and checkedPath change together, so the
								// dialog preselects the same entry next time.
								if (item == 1) {
									SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
									spt.edit().putString("path", "sd").commit();
									checkedPath = 1;
									mPathTextView.setText("当前SD卡");
								} else {
									SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
									spt.edit().putString("path", "phone").commit();
									checkedPath = 0;
									mPathTextView.setText("当前手机存储");
								}
								dialog.cancel();

							}
						}).show();
					}
				});
			}
		});
		LinearLayout autoLayout = (LinearLayout) findViewById(R.id.llAuto);
		isAutoPlayTextView = (TextView) findViewById(R.id.tvAutoYesOrNo);

		final SharedPreferences spt = getSharedPreferences("ad_on_off", Activity.MODE_PRIVATE);
		// The key is absent until first toggled, so auto-play starts as off.
		boolean isAutoCycle = spt.getBoolean("isAutoCycle", false);
		if (!isAutoCycle) {
			isAutoPlayTextView.setText("已关闭");
		} else {
			isAutoPlayTextView.setText("已开启");
		}
		autoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the preference on each tap instead of a cached flag, so the label and
				// the stored value flip together from the saved state.
				boolean isAutoCycle = spt.getBoolean("isAutoCycle", false);
				if (isAutoCycle) {
					isAutoPlayTextView.setText("已关闭");
					spt.edit().putBoolean("isAutoCycle", false).commit();
				} else {
					isAutoPlayTextView.setText("已开启");
					spt.edit().putBoolean("isAutoCycle", true).commit();
				}
			}
		});

	}

	@Override
	protected void initData() {
		// Only the base class behaviour runs. This screen loads all its data in initView and
		// initAction.
		super.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must be set before the callback can run again. Dismissing here keeps a window from
		// leaking from a destroyed activity.
		isDestroy = true;
		if (dialog1 != null) {
			dialog1.dismiss();
			dialog1 = null;
		}

	}

	/**
	 * Shown when high quality is refused for a score below 10.
	 */
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		// Not cancelable, so the user must pick a button. "后退" only closes the dialog. "前进" opens
		// the offers screen through JarLib.
		builder.setCancelable(false);
		builder.setTitle("使用确认").setMessage("您的金币不足10，无法选择“高音质”，\n换金币去").setPositiveButton("后退", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("前进", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				JarLib.showOffers(that);
			}
		}).show();

	}
}
