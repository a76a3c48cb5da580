/*
 * Shows a popup with three pages of one channel's program schedule, for yesterday, today and
 * tomorrow. The constructor inflates the layout and binds the pager, tab indicator and loading
 * view. It then builds a schedule URL from the channel id and three day numbers and puts the
 * request at the front of MainService's queue. When a result arrives, dealData fills in missing
 * end times and turns each entry's clock times into absolute st/et values for its own date, and
 * initViewPager then builds one list per day. A tap compares the current time in seconds with the
 * entry's st/et to replay a past program, toggle a reservation for a future one, or play the live
 * stream, using cuIndex to know which day's list was tapped.
 */
package cn.bririrel.fm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.ixtato.adapter.main.EpgAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.main.ChannelCctvCommand;
import cn.ixtato.command.main.EpgCommand;
import cn.ixtato.services.MainService;
import cn.ixtato.services.MyAlarmManager;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.MyViewPage;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.beans.main.ChannelDetailBean;
import cn.bririrel.beans.main.EpgBean;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.ResDao;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Popup that owns the fetched schedule (mEpgBean and the three day lists) and the per-page list
 * views and adapters built from it; the context passed in must be a MainActivity, because taps
 * cast it to call playFromPopupWindow, and its application must be a MainApplication.
 */
public class EpgPopupWindow extends PopupWindow {

	private List<View> viewList;
	/**
	 * Sizes the list and adapter arrays, the page loop and the pager's offscreen limit; it must
	 * not exceed the three titles in sectionTitles, because getPageTitle indexes that list by page
	 * position.
	 */
	private int mPageCount = 3;
	private EpgAdapter[] mEpgAdapter;
	/**
	 * Path tail holding the three comma-separated day numbers, appended after the channel id.
	 */
	private String mEpgEnd;
	private EpgBean mEpgBean;
	/**
	 * Schedule entries for page 0 (yesterday), 1 (today) and 2 (tomorrow); they are filled only
	 * when a result arrives, so they stay null until then.
	 */
	private List<EpgDayBean> day1Beans;
	private List<EpgDayBean> day2Beans;
	private List<EpgDayBean> day3Beans;
	private Context mContext;
	private View mView;
	private XListView[] mListViews;
	private LayoutInflater mInflater;
	private TabPageIndicator mTabPageIndicator;
	private MyViewPage mViewPager;
	private LinearLayout mLoadingLayout;
	private MyPagerAdapter mMyPagerAdapter;
	private List<String> sectionTitles = new ArrayList<String>();
	/**
	 * 当前索引和上一个索引
	 */
	private int exIndex = 0;
	/**
	 * Starts at 1 because initViewPager selects page 1 before it registers the page listener, so
	 * that first selection never reaches onPageSelected.
	 */
	private int cuIndex = 1;

	private String mChannelId;
	private MainApplication mMainApplication;
	private static final String epgUrlHead = "http://api.qingting.fm/api/qtradiov2/livechannelplaying?ids=";
	/**
	 * epgHead + channel id + mEpgEnd forms the schedule request sent from initData.
	 */
	private static final String epgHead = "http://api2.qingting.fm/v5/media/livechannels/";
	private static final String epgTail = "/liveprograms/day/";
	private static final String epgUrlEnd = "&current_time=";

	private static final String proviceHead = "http://api2.qingting.fm/v5/media/categories/";

	private static final String proviceEnd = "/livechannels/curpage/1/pagesize/512";
	private static final String liveHead = "http://110.76.47.134";
	private static final String backPlay = "http://203.195.143.168/cache?id=386&start=15M1D4h04m00s0&end=15M1D4h04m30s0&deviceid=ffffffff-f927-9068-96d9-94361099180a&useip=1&bitrate=64";
	/**
	 * Appended to both the replay and live URLs, and a bitrate number is added after it; if the
	 * bitrate array is empty, the URL ends with no bitrate value.
	 */
	private static final String backPlay2 = "&useip=1&bitrate=";
	/**
	 * initView must run before initData, because the request callback uses mViewPager,
	 * mTabPageIndicator and mLoadingLayout.
	 */
	public EpgPopupWindow(Context context, String channelID) {
		super(context);
		this.mChannelId = channelID;
		mContext = context;
		mMainApplication = (MainApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.epg_list_popupwindow, null);
		this.setContentView(mView);
		// A focusable popup takes key events, so the back key can dismiss it.
		this.setFocusable(true);
		// 可见时点击屏幕其它地方不让隐藏，即不让窗口消失
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.style.popupAnimationAlpha);
		initView();
		initAction();
		// 初始化数据
		initData();
	}

	/**
	 * The arrays are created here, before the request is queued, so they already exist when the
	 * callback fills them.
	 */
	private void initData() {
		sectionTitles.add("昨天");
		sectionTitles.add("今天");
		sectionTitles.add("明天");
	
		mListViews = new XListView[mPageCount];
		mEpgAdapter = new EpgAdapter[mPageCount];
		viewList = new ArrayList<View>();
		
		// Offsets of -1, 0 and +1 days from now match the order of the three titles above.
		Date day1 =StringTools.getDay(new Date(System.currentTimeMillis()),-1);
		Date day2 =StringTools.getDay(new Date(System.currentTimeMillis()),0);
		Date day3 =StringTools.getDay(new Date(System.currentTimeMillis()),1);
		String d1 = StringTools.getWeekOfDateNum(day1);
		String d2 = StringTools.getWeekOfDateNum(day2);
		String d3 = StringTools.getWeekOfDateNum(day3);
		Logs.e("jsx=d1=", d1);
		Logs.e("jsx=d2=", d2);
		Logs.e("jsx=d3=", d3);
		
		// With day numbers a, b and c, the tail is "/liveprograms/day/a,b,c", so one request
		// covers all three pages.
		mEpgEnd = epgTail + d1 + ","+ d2 +","+ d3;
		getEpgDayInfo(epgHead + mChannelId + mEpgEnd);
	}

	
	/**
	 * 获取EPG数据
	 *
	 */
	private void getEpgDayInfo(String url) {
		// A null result only shows a timeout toast, which leaves the loading view visible and
		// builds no pages; otherwise the data is normalized first and the pages are built after
		// that, because the adapters read the normalized lists.
		EpgCommand cmd = new EpgCommand(url);
		cmd.addCallBack("ChannelCctvCommand", new ICallBack<EpgBean>() {
			
			@Override
			public void callBack(AbstractCommand<EpgBean> command,
					EpgBean result, Exception ex) {
				if (result == null) {
					DialogUtils.getInstance().showToast(mContext, "连接超时");
					return;
				}
				mEpgBean = result;
				dealData();

				initViewPager();
			}

		});
		// Placed ahead of the tasks already waiting in the service queue.
		MainService.addTaskAtFirst(cmd);
	

	}

	/**
	 * Runs the same normalization once for each day list, prefixing clock times with that list's
	 * own yyyyMMdd date so that st/et are absolute values.
	 */
	protected void dealData() {
		Date d1 =StringTools.getDay(new Date(System.currentTimeMillis()),-1);
		Date d2 =StringTools.getDay(new Date(System.currentTimeMillis()),0);
		Date d3 =StringTools.getDay(new Date(System.currentTimeMillis()),1);
		SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
		
		String s1 = simple.format(d1);
		String s2 = simple.format(d2);
		String s3 = simple.format(d3);
		try {
			day1Beans = mEpgBean.getDay1Beans();
			day2Beans = mEpgBean.getDay2Beans();
			day3Beans = mEpgBean.getDay3Beans();
			for (int i =0;i< day1Beans.size();i++) {
				EpgDayBean mayDayBean = day1Beans.get(i);
				// A missing end time is taken from the next entry's start time, and the last entry
				// gets 23:59; for example, an 08:00 entry with no end, followed by one at 09:30,
				// ends at 09:30.
				if (mayDayBean.getBroadcastendtime() == null || mayDayBean.getBroadcastendtime().equals("")) {
					if (i == day1Beans.size()-1) {
						mayDayBean.setBroadcastendtime("23:59");
					}else {
						//拿到当前数据的下一个数据，并把结束时间设置为下一个数据的开始时间
						mayDayBean.setBroadcastendtime(day1Beans.get(i+1).getBroadcasttime());
					}
				}else {
					// An end of midnight is moved to 23:59 on the same date; otherwise et would
					// fall at the start of that day, before st.
					if (mayDayBean.getBroadcastendtime().equals("00:00") || mayDayBean.getBroadcastendtime().equals("0:00")) {
						mayDayBean.setBroadcastendtime("23:59");
					}
				}
				
				// Pads a single-digit midnight start so the combined string has the same
				// "yyyyMMddHH:mm" shape as the other times.
				if (mayDayBean.getBroadcasttime().equals("0:00")) {
					mayDayBean.setBroadcasttime("00:00");
				}
				// st and et are later compared with System.currentTimeMillis()/1000, both here in
				// initViewPager and in the tap handler.
				mayDayBean.setSt(StringTools.getDateSeconds(s1+mayDayBean.getBroadcasttime()));
				mayDayBean.setEt(StringTools.getDateSeconds(s1+mayDayBean.getBroadcastendtime()));
				// Copies the channel's id and name into each entry, so an entry carries its
				// channel when it is handed on, for example to ResDao or MyAlarmManager.
				mayDayBean.setParentId(mEpgBean.getId());
				mayDayBean.setParentName(mEpgBean.getName());
			}
			
			for (int i =0;i< day2Beans.size();i++) {
				EpgDayBean mayDayBean = day2Beans.get(i);
				if (mayDayBean.getBroadcastendtime() == null || mayDayBean.getBroadcastendtime().equals("")) {
					if (i == day2Beans.size()-1) {
						mayDayBean.setBroadcastendtime("23:59");
					}else {
						//拿到当前数据的下一个数据，并把结束时间设置为下一个数据的开始时间
						mayDayBean.setBroadcastendtime(day2Beans.get(i+1).getBroadcasttime());
					}
				}else {
					if (mayDayBean.getBroadcastendtime().equals("00:00") || mayDayBean.getBroadcastendtime().equals("0:00")) {
						mayDayBean.setBroadcastendtime("23:59");
					}
				}
				if (mayDayBean.getBroadcasttime().equals("0:00")) {
					mayDayBean.setBroadcasttime("00:00");
				}
				mayDayBean.setSt(StringTools.getDateSeconds(s2+mayDayBean.getBroadcasttime()));
				mayDayBean.setEt(StringTools.getDateSeconds(s2+mayDayBean.getBroadcastendtime()));
				mayDayBean.setParentId(mEpgBean.getId());
				mayDayBean.setParentName(mEpgBean.getName());

			}
			
			for (int i =0;i< day3Beans.size();i++) {
				EpgDayBean mayDayBean = day3Beans.get(i);
				if (mayDayBean.getBroadcastendtime() == null || mayDayBean.getBroadcastendtime().equals("")) {
					if (i == day3Beans.size()-1) {
						mayDayBean.setBroadcastendtime("23:59");
					}else {
						//拿到当前数据的下一个数据，并把结束时间设置为下一个数据的开始时间
						mayDayBean.setBroadcastendtime(day3Beans.get(i+1).getBroadcasttime());
					}
				}else {
					if (mayDayBean.getBroadcastendtime().equals("00:00") || mayDayBean.getBroadcastendtime().equals("0:00")) {
						mayDayBean.setBroadcastendtime("23:59");
					}
				}
				if (mayDayBean.getBroadcasttime().equals("0:00")) {
					mayDayBean.setBroadcasttime("00:00");
				}
				mayDayBean.setSt(StringTools.getDateSeconds(s3+mayDayBean.getBroadcasttime()));
				mayDayBean.setEt(StringTools.getDateSeconds(s3+mayDayBean.getBroadcastendtime()));
				mayDayBean.setParentId(mEpgBean.getId());
				mayDayBean.setParentName(mEpgBean.getName());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initViewPager() {
		// Stays 0 when no entry of today covers the current time, so the today list then opens at
		// its top.
		int lastIndex = 0;
		for (int i = 0; i < mPageCount; i++) {
			RelativeLayout lv = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.main_pager, null);
			mListViews[i] = (XListView) lv.findViewById(R.id.lanmu_detail_xlistview);
			LinearLayout loaddingView = (LinearLayout) lv.findViewById(R.id.loading_view_top);
			// Each page's own loading view is hidden, because its data is already present.
			loaddingView.setVisibility(View.GONE);
			viewList.add(lv);
			// Pulling to refresh or load more is turned off, because the whole day was fetched in
			// one request.
			mListViews[i].setPullLoadEnable(false);
			mListViews[i].setPullRefreshEnable(false);
			mListViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position >= 1) {// 因为列表里多了一个headview，所以实际真实的位置需要position-1
						
						Date day1 =StringTools.getDay(new Date(System.currentTimeMillis()),-1);
						Date day2 =StringTools.getDay(new Date(System.currentTimeMillis()),0);
						Date day3 =StringTools.getDay(new Date(System.currentTimeMillis()),1);
						Date date = null;
						
						EpgDayBean epgDayBean = null;
						// The list is chosen by cuIndex and not by the loop index, so all three
						// listeners behave the same; for example, on page 2 a tap at position 3
						// reads day3Beans.get(2).
						if(cuIndex ==0){//说明点了昨天
							date = day1 ;
							epgDayBean = day1Beans.get(position-1);
						}else if(cuIndex ==1){
							date = day2 ;
							epgDayBean = day2Beans.get(position-1);
						}else {
							date = day3 ;
							epgDayBean = day3Beans.get(position-1);
						}
						
						/**
						 * 根据当前时间监测过去的节目，未来的预约和现在正在播放的节目 来更新并监测预约状态
						 */
						long current = System.currentTimeMillis()/1000;//获取当前时间的秒数
						// Past program: the replay URL gets start and end values from
						// getRadioString for that date, the device id, and the last, which is the
						// highest, bitrate.
						if (current > epgDayBean.getEt()) {
							//说明选的节目是以往的节目，则进行回放播出
							FavBean playhistoryInfo = new FavBean();
							// The saved record stores the first bitrate, while the URL uses the
							// last one.
							playhistoryInfo.setBitrate(mEpgBean.getBitrate().length > 0 ? ""+mEpgBean.getBitrate()[0] : "");
							playhistoryInfo.setDown_url(mEpgBean.getDownload());
							playhistoryInfo.setHls_url(mEpgBean.getTranscode().getHls());
							playhistoryInfo.setReplay_url(mEpgBean.getReplay().getHls());
							playhistoryInfo.setTitle(mEpgBean.getName());
							playhistoryInfo.setId(""+mEpgBean.getId());
							playhistoryInfo.setPlayingEpg(epgDayBean.getName());
							String mUri = mEpgBean.getReplay().getHls() + "&start=" +StringTools.getRadioString(date, epgDayBean.getBroadcasttime()) +"&end="+ StringTools.getRadioString(date, epgDayBean.getBroadcastendtime())+"&deviceid="+mMainApplication.getDeviceId_2()+backPlay2;
							// 使用最高码率
							if (mEpgBean.getBitrate().length > 0) {
								mUri = mUri + mEpgBean.getBitrate()[mEpgBean.getBitrate().length-1];
							}
							((MainActivity)mContext).playFromPopupWindow(playhistoryInfo,mUri,false);
						} else {
							// Future program: a tap toggles its reservation.
							if (current < epgDayBean.getSt()) {
								// 说明选的节目是未来的节目，则进行预约
								ResDao dao = new ResDao(mContext);
								// An entry that is already reserved is removed from the database
								// and its alarm is cancelled.
								if (dao.hasInfo(epgDayBean.getId()+"")) {
									dao.deleteInfo(epgDayBean.getId()+"");
									DialogUtils.getInstance().showToast(mContext,
											"取消预约");
									
									/**
									 * 取消当前节目的预约定时播放
									 */
									MyAlarmManager.getInstance().stopSigleAlarmTime(mContext,epgDayBean);

								} else {
									// Nothing is stored within 180 seconds of the start; st − now
									// = 120 gives the toast, while 600 stores the entry and sets
									// an alarm.
									if ((epgDayBean.getSt() - current) < 60 * 3) {
										DialogUtils.getInstance().showToast(mContext,
												"节目即将播出，不需要预约");
									} else {
										dao.addInfo(epgDayBean);
										
										/**
										 * 开启当前节目的预约定时播放
										 */
										MyAlarmManager.getInstance().startSigleAlarmTime(mContext,epgDayBean);
										DialogUtils.getInstance().showToast(mContext,
												"预约成功");

									}
									
								}
								// The DAO is closed on both branches, and only the tapped page's
								// list is redrawn.
								dao.close();
								mEpgAdapter[cuIndex].notifyDataSetChanged();
							} else {
								// 说明选的节目是正在播出的节目
								FavBean playhistoryInfo = new FavBean();
								playhistoryInfo.setBitrate(mEpgBean.getBitrate().length > 0 ? ""+mEpgBean.getBitrate()[0] : "");
								playhistoryInfo.setDown_url(mEpgBean.getDownload());
								playhistoryInfo.setHls_url(mEpgBean.getTranscode().getHls());
								playhistoryInfo.setReplay_url(mEpgBean.getReplay().getHls());
								playhistoryInfo.setTitle(mEpgBean.getName());
								playhistoryInfo.setId(""+mEpgBean.getId());
								playhistoryInfo.setPlayingEpg(epgDayBean.getName());
								// Live program: the transcode stream is used, and the bitrate
								// comes from the entry's own array, not the channel's.
								String mUri = mEpgBean.getTranscode().getHls()+"?deviceId="+mMainApplication.getDeviceId_2()+backPlay2;
								// 根据保存的码率设置选择最低或最高码率
								SharedPreferences sp = mContext.getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
								int bite = sp.getInt("bite", 0);
								// A saved "bite" value of 0 selects the first bitrate, and any
								// other value selects the last.
								if(bite == 0){
									if (epgDayBean.getBitrate().length > 0) {
										mUri = mUri + epgDayBean.getBitrate()[0];
									}
								}else if (epgDayBean.getBitrate().length > 0) {
									mUri = mUri + epgDayBean.getBitrate()[epgDayBean.getBitrate().length-1];
								}
								((MainActivity)mContext).playFromPopupWindow(playhistoryInfo,mUri,true);
							}
						}
					}
				}
			});
			// One adapter per page, holding the matching day list.
			mEpgAdapter[i] = new EpgAdapter(mContext);
			if (i==0) {
				mEpgAdapter[i].setItems(day1Beans);
			}else if (i ==1) {
				mEpgAdapter[i].setItems(day2Beans);
				
				// 找到今天正在播出的节目位置
				for (int t =0;t<day2Beans.size();t++){
					EpgDayBean bean = day2Beans.get(t);
					long current = System.currentTimeMillis()/1000;
					if ( (current <= bean.getEt()) && (current >= bean.getSt())) {
						lastIndex = t;
						break;
						
					}
				}
				
			}else if (i==2) {
				mEpgAdapter[i].setItems(day3Beans);
			}
			
			mListViews[i].setAdapter(mEpgAdapter[i]);
			if (i == 1) {
				mListViews[i].setSelection(lastIndex);	
			}
		}
		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(mMyPagerAdapter);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		// With a limit equal to the page count, all three pages stay attached once they are
		// created.
		mViewPager.setOffscreenPageLimit(mPageCount);
		// The popup opens on today's page.
		mViewPager.setCurrentItem(1);
		// ViewPager切换时记录当前和上一个索引
		mTabPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int index) {
						// exIndex keeps the previous page and cuIndex the current one; the tap
						// handlers read only cuIndex.
						exIndex = cuIndex;
						cuIndex = index;
					}
				});
		initListAction();
		
		// The top loading view is hidden only after every page has been built.
		mLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Serves the fixed, prebuilt page views; instantiateItem returns the view itself as the page
	 * key, which is why isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			mViews =  views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// 此方法用来显示tab上的名字
			return sectionTitles.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Uses the default position result, so pages are never moved or rebuilt when data
			// changes.
			return super.getItemPosition(object);
		}

		@Override
		public void startUpdate(View container) {

		}
		/**
		 * Removes the view from the pager but keeps it in mViews, so the same view can be added
		 * again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mViews.get(position));
			Logs.e("jsx===destroyItem==", position+"");
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Logs.e("jsx===instantiateItem==", position+"");
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * Returning null means the pager saves no state for these pages.
		 */
		@Override
		public Parcelable saveState() {

			return null;
		}

	}

	private void initListAction() {
	}

	private void initAction() {
	}

	/**
	 * Looks up the views used later by initViewPager; it must run before the request callback.
	 */
	private void initView() {

		mLoadingLayout = (LinearLayout) mView.findViewById(R.id.loading_view_top);
		mViewPager = (MyViewPage) mView.findViewById(R.id.pager);
		mTabPageIndicator = (TabPageIndicator) mView.findViewById(R.id.indicator);

		// 取消不必要的滑动
		mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

	}

	
	
	private void getCctvInfor(String cctvurl2) {
		
		ChannelCctvCommand cmd = new ChannelCctvCommand(cctvurl2);
		cmd.addCallBack("ChannelCctvCommand", new ICallBack<List<ChannelDetailBean>>() {
			
			@Override
			public void callBack(AbstractCommand<List<ChannelDetailBean>> command,
					List<ChannelDetailBean> result, Exception ex) {
				if (result == null) {
					DialogUtils.getInstance().showToast(mContext, "连接超时");
					return;
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	
	}

	

}
