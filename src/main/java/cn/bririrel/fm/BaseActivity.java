/*
 * A base Activity for subclasses to extend: it hides the title bar, keeps the MainApplication,
 * reports each resume and pause to the Umeng analytics agent, and offers helpers for strings,
 * progress dialogs, toasts and network checks. The instance helpers reach resources and services
 * through the activity field, so a subclass must assign it before calling them. When no network is
 * found, checkNetWork shows a dialog that opens the system wireless settings or, if the page needs
 * the network, closes the page on cancel.
 */
package cn.bririrel.fm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.bririrel.constants.Constants;
import cn.bririrel.xiqumi.R;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Description: 基类  使用好处：1.抽取共性...2：统一管理..3：需要的时候统一修改..
 */

public class BaseActivity extends Activity {
	protected ProgressDialog dialog;
	protected Activity activity;
	protected MainApplication application;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature below must run before any setContentView, so subclasses should set
		// their content only after calling super.onCreate.
		super.onCreate(savedInstanceState);
		// 去除标题栏.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The cast holds only while the manifest names MainApplication as the application class;
		// otherwise it throws ClassCastException.
		application = (MainApplication) getApplication();
	}




	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs this call paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		MobclickAgent.onPause(this);
		// Runs only when an activity is held in Constants.mActivity and
		// MainApplication.isShowGetAd is set; the null check keeps a pause with nothing registered
		// from throwing.
		if (Constants.mActivity != null && MainApplication.isShowGetAd) {
			Constants.mActivity.isNeedShowNotify();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

	}

	/**
	 * 初始化内存中的值.
	 */
	protected void initData() {

	}

	/**
	 * 注册或者实现方法.
	 */
	protected void initAction() {

	}

	/**
	 * 初始化视图.
	 */
	protected void initView() {
	}

	/**
	 * 刷新，整体结果是更新本类的所有组件.
	 */
	protected void refresh(Object... params) {

	}

	/**
	 * 获取资源字符串
	 * @param resId
	 */
	protected String getResString(int resId) {
		// Resolves through the activity field, so that field must be non-null here.
		return activity.getResources().getString(resId);
	}

	/**
	 * 创建可取消的进度对话框
	 */
	public ProgressDialog createProgress(String content) {
		// The dialog is returned without being shown, so the caller must call show(); being
		// cancelable, the back key dismisses it.
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage(content);
		progress.setIndeterminate(false);
		progress.setCancelable(true);
		return progress;
	}

	/**
	 * 创建可取消的进度对话框
	 */
	public ProgressDialog createProgress(int id) {
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage(getResString(id));
		progress.setIndeterminate(false);
		progress.setCancelable(true);
		return progress;
	}


	/**
	 * @Title: toastLong
	 * @Description: 以长时间显示Toast
	 * @param content
	 */
	protected void toastLong(String content) {
		Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * @Title: toastLong
	 * @Description: 以长时间显示Toast
	 * @param id
	 */
	protected void toastLong(int id) {
		Toast.makeText(activity, getResString(id), Toast.LENGTH_LONG).show();
	}


	/**
	 * @Title: toastShort
	 * @Description: 以短时间显示Toast
	 * @param content
	 */
	protected void toastShort(String content) {
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Title: toastShort
	 * @Description: 以短时间显示Toast
	 * @param id
	 */
	protected void toastShort(int id) {
		Toast.makeText(activity, getResString(id), Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Title: isNetWork
	 * @Description: 判断网络是否畅通
	 * @return
	 */
	protected boolean isNetWork() {
		boolean newWorkOK = false;
		ConnectivityManager connectManager = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// This only checks that some active network exists; it does not test whether that network
		// reaches a server.
		if (connectManager.getActiveNetworkInfo() != null) {
			newWorkOK = true;
		}
		return newWorkOK;
	}

	/**
	 * 判断网络是否畅通，不通时提示进入网络设置
	 */
	protected boolean checkNetWork() {
		// Same test as isNetWork, then the settings dialog with isMustNet false, so cancelling
		// only closes the dialog.
		boolean newWorkOK = false;
		ConnectivityManager connectManager = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (connectManager.getActiveNetworkInfo() != null) {
			newWorkOK = true;
		}
		if (!newWorkOK) {
			setNetworkMethod(activity,false);
		}
		return newWorkOK;
	}


	/**
	 * 判断网络是否畅通，不通时提示进入网络设置；isMustNet为true时取消即关闭页面
	 */
	protected boolean checkNetWork(boolean isMustNet) {
		boolean newWorkOK = false;
		ConnectivityManager connectManager = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (connectManager.getActiveNetworkInfo() != null) {
			newWorkOK = true;
		}
		if (!newWorkOK) {
			setNetworkMethod(activity,isMustNet);
		}
		return newWorkOK;
	}

	/**
	 * 进入网络设置
	 */
	public  static void setNetworkMethod(final Activity activity,final boolean isMustNet) {
		// Static so any Activity can use it; the dialog shows at once and the method returns
		// before the user chooses.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.base_dialog_title)
				.setMessage(R.string.base_dialog_content)
				.setPositiveButton(R.string.base_dialog_btn_set, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 根据不同的Android版本来打开不同的网络设置
						Intent intent = null;
						// API 11 and above, after GINGERBREAD_MR1 (API 10), use the public
						// wireless settings action; older releases target the Settings app's
						// WirelessSettings screen by component.
						if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
							intent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							ComponentName comp = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(comp);
							intent.setAction("android.intent.action.VIEW");
						}
						activity.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With isMustNet true, cancelling closes the calling activity as well as
						// the dialog.
						if(isMustNet==true){
							activity.finish();
						}
						dialog.dismiss();
					}
				}).show();
	}
	/**
	 * Returns true only when this app's process entry has importance IMPORTANCE_BACKGROUND; a
	 * listed process with any other importance, or no matching process, gives false. The loop
	 * stops at the first process named after the package.
	 */
	public boolean isBackground(Context context) {
		boolean bool = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					bool = true;
				} else {
					Log.i("前台", appProcess.processName);
					bool = false;
				}
				break;
			}
		}
		return bool;
	}
}
