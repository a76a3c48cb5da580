package com.a.jar;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.waps.AdInfo;
import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import java.lang.reflect.Method;
import java.util.List;

public class JarLoader {

	private AppConnect appConnect;
	private AdInfo adInfo;
	private List<AdInfo> adInfoList;

	/**
	 * 初始化万普互动广告服务
	 * @param c 上下文
	 * @param appId 应用Id
	 * @return 之前是否已经初始化过
	 */
	public boolean init(Context c, String appId){
		boolean result=false;
		if(appConnect!=null){
			result=true;
		}else{
			appConnect = AppConnect.getInstance(appId, getChannel(c), c);
			initADInfo();
		}
		return result;
	}
	
	/**
	 * 关闭服务
	 */
	public void close(){
		if(appConnect!=null){
			 appConnect.close();
			 appConnect=null;
		}
	}

	/**
	 * 获取服务器参数信息
	 * @param pKey 关键字
	 * @param pDefault 默认值
	 * @return 返回参数值
	 */
	public String getConfig(String pKey, String pDefault){
		return appConnect.getConfig(pKey, pDefault);
	}
	
	/**
	 * 设置广告条背景色
	 * @param color 背景颜色
	 */
	public void setAdBackColor(int color)
	{
		appConnect.setAdBackColor(color);
	}

	/**
	 * 设置广告条文字色
	 * @param color 文字颜色
	 */
	public void setAdForeColor(int color)
	{
		appConnect.setAdForeColor(color);
	}
	
	/**
	 * 在界面中动态添加广告条视图
	 * @param context 当前界面上下文
	 * @param parent 承载广告条的父界面
	 */
	public void showADView(android.content.Context context, LinearLayout parent)
	{
		appConnect.showBannerAd(context, parent);
	}
	
	/**
	 * 在界面中动态添加迷你广告视图
	 * @param context 当前界面上下文
	 * @param linearLayout 承载迷你广告的父界面
	 * @param duration 显示时长
	 */
	public void showMiniADView(android.content.Context context, LinearLayout linearLayout, int duration){
		appConnect.showMiniAd(context, linearLayout, duration);
	}

	/**
	 * 初始化广告 预先请求好广告数据，加快展现速度
	 */
	public void initADInfo(){
		appConnect.initAdInfo();
	}
	/**
	 * 显示弹出广告
	 * @param c 当前界面上下文
	 */
	public void showPopDialog(Context c){
		appConnect.showPopAd(c);
	}

	/**
	 * 获得弹出广告对话框的对象
	 * @return 弹出广告对话框的对象
	 */
	public Dialog getPopDialog(){
		return appConnect.getPopAdDialog();
	}
	
	/**
	 * 获得默认尺寸弹出广告对话框的View对象
	 * @param c 界面上下文
	 * @return 获得默认尺寸的View
	 */
	public View getDefaultPopDialogView(Context c){
		return appConnect.getPopAdView(c);
	}
	
	/**
	 * 获得指定尺寸弹出广告对话框的View对象
	 * @param c 界面上下文
	 * @param assetImageWidth 对话框的宽度
	 * @param assetImageHeight 对话框的高度
	 * @return 特定尺寸的弹出广告View
	 */
	public View getCustomPopDialogView(Context c, int assetImageWidth, int assetImageHeight){
		return appConnect.getPopAdView(c, assetImageWidth, assetImageHeight);
	}
	
	/**
	 * 查询是否有弹出广告
	 * @param c 界面上下文
	 * @return 有是true，否是false
	 */
	public boolean hasPopAd(Context c){
		return appConnect.hasPopAd(c);
	}
	
	/**
	 * 显示推荐应用界面
	 * @param c 当前动作或窗口的上下文
	 */
	public void showOffers(Context c){
		appConnect.showAppOffers(c);
	}
   
	public void initFunAd(Context c){
		appConnect.initFunAd(c);
	}
	
	/**
	 * 打开指定网址
	 * @param c 界面上下文
	 * @param url 网址
	 */
	public void showBrowser(Context c, String url){
		appConnect.showBrowser(c, url);
	}
	
	/**
	 * 打开指定的网址
	 * @param c 界面上下文
	 * @param url 网址
	 * @param openInWapsBrowser 浏览器选项
	 */
	public void showBrowser(Context c, String url, boolean openInWapsBrowser){
		appConnect.showBrowser(c, url, openInWapsBrowser);
	}
	
	/**
	 * 显示用户反馈界面
	 * @param c 界面上下文
	 */
	public void showFeedback(Context c){
		appConnect.showFeedback(c);
	}
	
	/**
	 * 显示推荐应用更多应用的功能
	 * @param c 界面上下文
	 */
	public void showMore(Context c){
		appConnect.showMore(c);
	}
	
	/**
	 * 获取用户账户积分，结果通过反射回调到c上的同名方法
	 * @param listener 声明getUpdatePoints/getUpdatePointsFailed方法的类
	 * @param c 界面上下文，同时是回调方法的调用对象
	 */
	public void getPoints(final Class listener, final Context c){
		appConnect.getPoints(new UpdatePointsNotifier() {
			@Override
			public void getUpdatePointsFailed(String error) {
				try {
					Method method=listener.getDeclaredMethod("getUpdatePointsFailed", new Class[]{String.class});
					method.invoke(c, new Object[]{error});
				} catch (Exception e) {
					Log.e("getPoints222",e.toString());
				}
			}
			
			@Override
			public void getUpdatePoints(String pointTotal, int pointEarn) {
				try {
					Method method=listener.getDeclaredMethod("getUpdatePoints", new Class[]{String.class, Integer.TYPE});
					method.invoke(c, new Object[]{pointTotal, pointEarn});
				} catch (Exception e) {
					Log.e("getPoints333",e.toString());
				}
			}
		});
	}
	/**
	 * 获取渠道名
	 * @param context 上下文
	 * @return 清单中UMENG_CHANNEL的值，读取失败时为空串
	 */
	private static String getChannel(Context context) {
		String umengChannel = "";
		try {
			ApplicationInfo localApplicationInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			Object objUmengChannel = localApplicationInfo.metaData
					.get("UMENG_CHANNEL");
			if (objUmengChannel != null) {
				umengChannel = String.valueOf(objUmengChannel);
			}
		} catch (Exception e) {
		}
		return umengChannel;
	}

	/**
	 * 初始化卸载广告
	 * @param context 当前界面上下文
	 */
	public void initUninstallAd(Context context){
		appConnect.initUninstallAd(context);
	}
	
	/**
	 * 获得AdInfo
	 */
	public void getAdInfo(){
		adInfo = appConnect.getAdInfo();
	}
	
	/**
	 * 获取广告的ID
	 * @return 广告id
	 */
	public String getAdInfoAdId(){
		if(adInfo != null)
			return adInfo.getAdId();
		return null;
	}
	
	/**
	 * 获取广告的名称
	 * @return 广告名称
	 */
	public String getAdInfoAdName(){
		if(adInfo != null)
			return adInfo.getAdName();
		return null;
	}
	
	/**
	 * 获取广告的描述
	 * @return 广告描述信息
	 */
	public String getAdInfoAdDescription(){
		if(adInfo != null)
			return adInfo.getDescription();
		return null;
	}
	
	/**
	 * 获取广告图标的Bitmap图片
	 * @return 图标图片
	 */
	public Bitmap getAdInfoAdIcon(){
		if(adInfo != null)
			return adInfo.getAdIcon();
		return null;
	}
	
	/**
	 * 获取扩展广告信息的广告语
	 * @return 广告语
	 */
	public String getAdInfoAdText(){
		if(adInfo != null)
			return adInfo.getAdText();
		return null;
	}

	/**
	 * 获取广告的动作类型
	 * @return 广告Action动作
	 */
	public String getAdInfoAdAction(){
		if(adInfo != null)
			return adInfo.getAction();
		return null;
	}
	
	/**
	 * 获取需要顺序展示的图片url列表
	 * @return 图片url
	 */
	public String[] getImageUrls(){
		if(adInfo != null)
			return adInfo.getImageUrls();
		return null;
	}
	
	/**
	 * 获取广告应用的包名
	 * @return 广告包名
	 */
	public String getAdPackage(){
		if(adInfo != null)
			return adInfo.getAdPackage();
		return null;
	}
	
	/**
	 * 返回adinfo的list的长度
	 * @return list的长度
	 */
	public int getAdInfoList(){
		adInfoList = appConnect.getAdInfoList();
		if(adInfoList == null)
			return 0;
		return adInfoList.size();
	}
	
	/**
	 * 获取List中指定位置的AdInfo<br />
	 * 调用此方法前，请先调用getAdInfoList()方法，判断长度
	 * @param index 列表位置
	 */
	public void getAdInfoListIndex(int index){
		if(adInfoList != null && adInfoList.size() > index)
			adInfo = adInfoList.get(index);
		else
			adInfo = null;
	}
	
	/**
	 * 下载广告
	 * @param context 上下文
	 * @param adId 广告id
	 */
	public void downloadAd(Context context, String adId){
		appConnect.downloadAd(context, adId);
	}
	
	/**
	 * 点击广告
	 * @param context 上下文
	 * @param adId 广告id
	 */
	public void clickAd(Context context, String adId){
		appConnect.clickAd(context, adId);
	}
	
	/**
	 * 显示分享推荐界面
	 * @param context 上下文
	 */
	public void showShareOffers(Context context){
		appConnect.showShareOffers(context);
	}
	
	/**
	 * 显示在线播放
	 * @param c 界面上下文
	 * @param url 网址
	 */
	public void showPlayer(Context c, String url){
		appConnect.showPlayer(c,url);
	}
}
