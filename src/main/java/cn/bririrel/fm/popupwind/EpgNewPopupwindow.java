/*
 * Shows the episode list of one on-demand channel in a popup, split into tabs of pagesize items
 * each. Construction fetches page 1. Its callback records the total, requests channel details,
 * then builds a list view, adapter and loading view for every tab and shows page 1 at once.
 * Selecting another tab fetches its page only while that tab's slot in mShuEpgBeans is still null.
 * The collect button toggles a favourites record for id, and the download button hands every
 * loaded item to the download screen through the application object.
 */
package cn.bririrel.fm.popupwind;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.ixtato.adapter.shu.EpgNewAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.popup.EpgNewCommand;
import cn.ixtato.command.popup.ShuDetailCommand;
import cn.ixtato.services.MainService;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.MyViewPage;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.activity.more.DownLoadActivity;
import cn.bririrel.beans.popup.ShuDetailBean;
import cn.bririrel.beans.popup.ShuEpgBean;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.FavDao;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.xiqumi.R;

import java.util.ArrayList;
import java.util.List;

public class EpgNewPopupwindow extends PopupWindow {

	private Button mDetailButton;
	private Button mCollectButton;
	private Button mDownloadButton;
	/** 共几个数据 */
	private int mTotal;
	/**
	 * Page URLs are built as st1 + id + st2 + page number + "/pagesize/" + pagesize, with pages
	 * counted from 1.
	 */
	public static String st1 = "http://api2.qingting.fm/v6/media/channelondemands/";
	public static String st2 = "/programs/curpage/";
	private int mPageSize = 100;
	/** ----逻辑计算所需的参数 */
	private int count = 0;// 方法中加载的次数
	/**
	 * Alternate host prefix, used only for one retry of page 1 when the primary host answers with
	 * a nonzero error number.
	 */
	private String st11 = "http://42.120.60.147/v6/media/channelondemands/";
	private String detailHead = "http://api2.qingting.fm/v6/media/channelondemands/";
	/**
	 * Number of tabs; initFirstView replaces it with ceil(mTotal / pagesize), capped at 1000.
	 */
	private int mPageCount = 3;
	/** Title */
	private List<String> sectionTitles = new ArrayList<String>();
	/** 之前选择的索引 */
	private int exIndex = 0;
	/** 当前选择的索引 */
	private int cuIndex = 0;

	/**
	 * Pages already shown in the first tab: it becomes 1 when page 1 arrives and rises with each
	 * getMorePager success, so the next page to fetch is cuPager + 1.
	 */
	private int cuPager = 0;
	/**
	 * These retries cover only page 1; later pages show a timeout toast instead of retrying.
	 */
	private int tryTotal = 3;// 加载失败总共几次
	private int tryCount = 0;// 尝试几次加载
	private MainApplication mMainApplication;

	private View mView;
	private LayoutInflater mInflater;
	/** 多页布局 */
	private List<View> viewList;
	private MyViewPage mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private MyPagerAdapter mMyPagerAdapter;
	/** 多个ListView */
	private XListView[] mListViews;
	/** 多个Adapter */
	private EpgNewAdapter[] mEpgAdapter;
	/** 多个加载动画 */
	private LinearLayout[] mLoadingLayoutIndex;

	/** 上下文 */
	private Context mContext;
	private LinearLayout mLoadingLayout;

	private String id;

	/** 第一次的数据包 */
	private ShuEpgBean mFirstBeans;
	/**
	 * One slot per tab, where index i holds page i + 1 and null means not loaded yet; both
	 * onPageSelected and the download button test for null.
	 */
	private ShuEpgBean mShuEpgBeans[];

	private ShuListBean bean;
	private String des;
	private String authors;
	private String broadcasters;
	/**
	 * Items per requested page, parsed from MainApplication.pagesize.
	 */
	private int pagesize;

	/**
	 * initView must run before initData, because initData sets the collect button's text and
	 * starts the load whose callbacks fill the views.
	 */
	public EpgNewPopupwindow(Context mContext, String id, String des,
			ShuListBean bean) {
		super(mContext);
		this.id = id;
		this.des = des;
		this.mContext = mContext;
		this.bean = bean;
		mMainApplication = (MainApplication) mContext.getApplicationContext();
		mInflater = LayoutInflater.from(mContext);
		mView = mInflater.inflate(R.layout.epg_list_popupwindow, null);
		setContentView(mView);
		// 设置按钮可以点击
		setFocusable(true);
		setOutsideTouchable(false);// 防止其他地方点击
		setAnimationStyle(R.style.popupAnimationAlpha);// 设置动画
		// Any parse failure, such as a non-numeric value, falls back to 30 items per page.
		try {
			pagesize = Integer.valueOf(MainApplication.pagesize);
		} catch (Exception e) {
			pagesize = 30;
		}
		initView();
		initData();
	}

	private void initData() {
		FavDao fDao = new FavDao(mContext);
		if (fDao.hasInfo(id)) {
			mCollectButton.setText("已收藏");
		} else {
			mCollectButton.setText("收藏");
		}
		fDao.close();
		// Page 1 with index 0, meaning the primary host.
		getFirstInfor(
				new StringBuilder().append(st1).append(id).append(st2)
						.append("1/pagesize/").append(pagesize).toString(), 0);
	}

	/**
	 * 加载第一个页面
	 * 
	 * @param url
	 */
	private void getFirstInfor(String url, final int index) {
		Logs.e("jsx=getFirstInfor=", url + "url");
		// index 0 marks a request to the st1 host and 1 a request to the st11 host, so the
		// fallback host is tried at most once per chain.
		EpgNewCommand epgCommand = new EpgNewCommand(url);
		epgCommand.addCallBack("getPlayingEpg", new ICallBack<ShuEpgBean>() {

			@Override
			public void callBack(AbstractCommand<ShuEpgBean> command,
					ShuEpgBean result, Exception ex) {
				if (result != null) {
					Logs.e("jsx==dd", "cc");
					try {
						// The value is used as an item count: initFirstView divides it by pagesize
						// and getMorePager compares it with the loaded item count. An unparsable
						// value gives 0.
						mTotal = Integer.valueOf(result.getTotalPage());
					} catch (Exception e) {
						mTotal = 0;
					}

					// A nonzero error number from the primary host triggers one request to the
					// alternate host; the response from that host is never redirected again.
					if (index == 0
							&& result.getErrorno() != null
							&& !result.getErrorno().equals("0")) {
						getFirstInfor(new StringBuilder().append(st11)
								.append(id).append(st2).append("1/pagesize/")
								.append(pagesize).toString(), 1);
					} else if (mTotal != 0) {
						// A total of 0 ends here: no tabs are built and the loading view stays
						// visible.
						cuPager++;
						mFirstBeans = result;
						// Details load separately and only update des, authors, broadcasters and
						// empty fields of bean.
						getDetailInfo(new StringBuilder().append(detailHead)
								.append(id).toString());
						initFirstView();
					}
				} else {
					// A null result from either host restarts on the primary host, up to tryTotal
					// extra times, then gives up with a toast.
					if (tryCount < tryTotal) {
						tryCount++;
						getFirstInfor(
								new StringBuilder().append(st1).append(id)
										.append(st2).append("1/pagesize/")
										.append(pagesize).toString(), 0);
					} else {
						DialogUtils.getInstance()
								.showToast(mContext, "连接超时");
					}
				}
			}
		}); // 执行任务
		MainService.addTaskAtFirst(epgCommand);
	}

	/**
	 * 获取详情信息
	 * 
	 * @param url
	 */
	protected void getDetailInfo(String url) {
		Logs.e("jsx=getDetailInfo=", url + "url");
		ShuDetailCommand epgCommand = new ShuDetailCommand(url);
		epgCommand.addCallBack("getPlayingEpg", new ICallBack<ShuDetailBean>() {

			@Override
			public void callBack(AbstractCommand<ShuDetailBean> command,
					ShuDetailBean result, Exception ex) {
				if (result != null) {

					// Only empty values are filled, so a description passed to the constructor and
					// a name or thumbnail already in bean are kept.
					if (des == null || "".equals(des)) {
						des = result.getDesc();
						bean.setDesc(des);
					}
					authors = result.getAuthors();
					broadcasters = result.getBroadcasters();
					if (bean.getThumb() == null || "".equals(bean.getThumb())) {
						bean.setThumb(result.getImg());
					}
					if (bean.getName() == null || "".equals(bean.getName())) {
						bean.setName(result.getTitle());
					}
				}
			}
		}); // 执行任务
		MainService.addTaskAtFirst(epgCommand);

	}

	/**
	 * 加载第一个页面成功后的处理延迟
	 */
	protected void initFirstView() {
		// For example, mTotal 250 with pagesize 30 gives 250 / 30 = 8.33, rounded up to 9 tabs.
		mPageCount = (int) Math.ceil((double) mTotal / pagesize);
		if (mPageCount > 1000) {
			mPageCount = 1000;
		}
		// 1、初始化数组
		mListViews = new XListView[mPageCount];
		mEpgAdapter = new EpgNewAdapter[mPageCount];
		mLoadingLayoutIndex = new LinearLayout[mPageCount];
		mShuEpgBeans = new ShuEpgBean[mPageCount];
		// 初始化Tab布局
		viewList = new ArrayList<View>();

		// 2、设置加载View不可见
		mLoadingLayout.setVisibility(View.GONE);

		// 3、初始化第一个数据列
		mShuEpgBeans[0] = mFirstBeans;

		// 4、Title
		for (int i = 0; i < mPageCount; i++) {
			if (i == 0) {
				// With pagesize 30, tab 0 is titled "1-30" and tab 2 "61-90". The last tab always
				// shows a full range, so 250 items give "241-270".
				sectionTitles.add(1 + "-" + pagesize);
			} else {
				sectionTitles.add((i * pagesize + 1) + "-" + (pagesize * (i + 1)));
			}
		}

		// 5、ViewPage
		for (int i = 0; i < mPageCount; i++) {
			// Each tab inflates its own layout, and its list view and loading view are stored at
			// the tab's index.
			RelativeLayout mLinearLayout0 = (RelativeLayout) LayoutInflater
					.from(mContext).inflate(R.layout.main_pager, null);
			mListViews[i] = (XListView) mLinearLayout0
					.findViewById(R.id.lanmu_detail_xlistview);
			mLoadingLayoutIndex[i] = (LinearLayout) mLinearLayout0
					.findViewById(R.id.loading_view_top);
			viewList.add(mLinearLayout0);
			mListViews[i].setPullLoadEnable(false);
			mListViews[i].setPullRefreshEnable(false);
			// 设置OnItem点击监听
			mListViews[i]
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							try {
								// The listener reads the currently selected tab (cuIndex), not the
								// tab it was created for. Item positions start at 1, so position 0
								// is ignored and item k is at position k + 1.
								if (position < 1
										|| mShuEpgBeans[cuIndex] == null
										|| mShuEpgBeans[cuIndex].getItems() == null
										|| mShuEpgBeans[cuIndex].getItems()
												.get(position - 1) == null) {
									return;
								}
								// Stamps every item of the tab with the parent id, description and
								// name before the whole list goes to playFromPop.
								for (int i = 0; i < mShuEpgBeans[cuIndex]
										.getItems().size(); i++) {
									mShuEpgBeans[cuIndex].getItems().get(i)
											.setParentId(id);
									mShuEpgBeans[cuIndex].getItems().get(i)
											.setDes(des);
									mShuEpgBeans[cuIndex].getItems().get(i)
											.setParentname(bean.getName());
								}
								/* 数据包、集数的索引值 */
								Constants.mActivity.playFromPop(
										mShuEpgBeans[cuIndex].getItems().get(
												position - 1), position - 1,
										mShuEpgBeans[cuIndex].getItems());
							} catch (Exception e) {
								
							}
						}
					});

			// 设置适配器
			mEpgAdapter[i] = new EpgNewAdapter(mContext);
		}

		// 6、加载第一页
		mLoadingLayoutIndex[0].setVisibility(View.GONE);
		// Only page 1 gets its parent name and cover here; other pages get them in getOtherInfor.
		for (int i = 0; i < mShuEpgBeans[0].getItems().size(); i++) {
			ShuEpgListBean shuEpgListBean = mShuEpgBeans[0].getItems().get(i);
			shuEpgListBean.setParentname(bean.getName());
			shuEpgListBean.setParentcover(bean.getThumb());
		}
		mEpgAdapter[0].setItems(mShuEpgBeans[0].getItems());
		mListViews[0].setAdapter(mEpgAdapter[0]);

		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(mMyPagerAdapter);

		// Bind the title indicator to the adapter
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		// A limit equal to the tab count keeps every tab view alive instead of destroying and
		// re-creating them on swipe.
		mViewPager.setOffscreenPageLimit(mPageCount);
		mViewPager.setCurrentItem(0);
		mTabPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int index) {
						// exIndex keeps the previous tab before cuIndex moves to the new one.
						exIndex = cuIndex;
						cuIndex = index;
						// 该页尚未加载时请求数据
						if (mShuEpgBeans[index] == null) {
							// The page number is the tab index + 1, so selecting tab 2 requests
							// page 3.
							getOtherInfor(
									new StringBuilder().append(st1).append(id)
											.append(st2)
											.append(cuIndex + 1)
											.append("/pagesize/")
											.append(pagesize).toString(),
									cuIndex);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		initAction();
	}

	/**
	 * 加载其他页面
	 * 
	 * @param str
	 */
	protected void getOtherInfor(String str, final int index) {
		// On success the callback fills the tab's slot, hides its loading view and binds its
		// adapter. On a null result it shows a toast and the slot stays null, so selecting the tab
		// again repeats the request.
		EpgNewCommand epgCommand = new EpgNewCommand(str);
		epgCommand.addCallBack("getPlayingEpg11",
				new ICallBack<ShuEpgBean>() {

					@Override
					public void callBack(
							AbstractCommand<ShuEpgBean> command,
							ShuEpgBean result, Exception ex) {
						if (result != null) {
							mShuEpgBeans[index] = result;

							// If the items list is null, the exception skips the stamping, and the
							// adapter still receives whatever getItems returns.
							try {
								for (int i = 0; i < mShuEpgBeans[index].getItems()
										.size(); i++) {
									ShuEpgListBean shuEpgListBean = mShuEpgBeans[index]
											.getItems().get(i);
									shuEpgListBean.setParentname(bean
											.getName());
									shuEpgListBean.setParentcover(bean
											.getThumb());
								}
							} catch (Exception e) {
								
							}

							mLoadingLayoutIndex[index].setVisibility(View.GONE);
							mEpgAdapter[index]
									.setItems(mShuEpgBeans[index].getItems());
							mListViews[index]
									.setAdapter(mEpgAdapter[index]);
						} else {
							DialogUtils.getInstance()
									.showToast(mContext, "连接超时");
						}
					}
				}); // 执行任务
		MainService.addTaskAtFirst(epgCommand);
	}

	/**
	 * 为类别添加ListView的事件监听
	 */
	private void initAction() {

		// Only the first tab gets a load-more listener, and it appends further pages to that tab's
		// list.
		mListViews[0].setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRightSlip() {
			}

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// After page 1 only, cuPager is 1, so this requests page 2.
				int page = cuPager + 1;
				getMorePager(new StringBuilder().append(st1).append(id)
						.append(st2).append(page).append("/pagesize/")
						.append(pagesize).toString());
			}

			@Override
			public void onLeftSlip() {
			}
		});
		mDetailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail window opens on the downloaded-items activity when Constants holds
				// one, and otherwise on the main activity.
				if (Constants.mDownLoadedShuActivity != null) {
					Logs.e("jsx=mDownLoadedShuActivity=",
							"mDownLoadedShuActivity");
					Constants.mDownLoadedShuActivity.showDetailWindow(
							bean.getThumb(), bean.getName(), bean.getDesc(), authors, broadcasters);
				} else {
					Constants.mActivity.showDetailWindow(bean.getThumb(),
							bean.getName(), bean.getDesc(), authors, broadcasters);
				}
			}
		});
		mCollectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the favourite: it adds bean when id is absent and otherwise deletes by
				// id, with the same button texts initData uses.
				FavDao fDao = new FavDao(mContext);
				if (!fDao.hasInfo(id)) {
					fDao.addInfo(bean);
					mCollectButton.setText("已收藏");
					DialogUtils.getInstance()
							.showToast(mContext, "收藏成功！");
				} else {
					fDao.deleteInfo(id);
					mCollectButton.setText("收藏");
					DialogUtils.getInstance()
							.showToast(mContext, "取消收藏！");
				}
				fDao.close();
			}
		});
	}

	/**
	 * Serves the tab views built in initFirstView. Each page is keyed by its view itself, and
	 * titles come from sectionTitles at the same index.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return sectionTitles.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
			Logs.e("jsx===destroyItem==", position + "");
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Attaches the stored view and returns that same view as the page key, which
			// isViewFromObject matches by identity.
			Logs.e("jsx===instantiateItem==", position + "");
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state, so restoreState has nothing to
			// restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * Appends the next page to the first tab's list and refreshes its adapter. Pull-to-load stays
	 * enabled while the loaded count is below mTotal: with mTotal 250 and 30 per page, two pages
	 * (60 items) keep it on.
	 */
	protected void getMorePager(String str) {
		EpgNewCommand epgCommand = new EpgNewCommand(str);
		epgCommand.addCallBack("getMorePager", new ICallBack<ShuEpgBean>() {

			@Override
			public void callBack(AbstractCommand<ShuEpgBean> command,
					ShuEpgBean result, Exception ex) {
				if (result != null) {
					// 1、添加数据
					mShuEpgBeans[0].getItems().addAll(result.getItems());
					// 2、dataset更新
					mEpgAdapter[0].notifyDataSetChanged();
					cuPager++;
					if (mTotal <= mShuEpgBeans[0].getItems().size()) {
						// 3、停止加载
						mListViews[0].setPullLoadEnable(false);
					} else {
						// 3、加载按钮
						mListViews[0].setPullLoadEnable(true);
					}

				} else {
					DialogUtils.getInstance()
							.showToast(mContext, "连接超时");
				}
			}
		}); // 执行任务
		MainService.addTaskAtFirst(epgCommand);
	}

	private void initView() {
		mLoadingLayout = (LinearLayout) mView
				.findViewById(R.id.loading_view_top);
		mViewPager = (MyViewPage) mView.findViewById(R.id.pager);
		mTabPageIndicator = (TabPageIndicator) mView
				.findViewById(R.id.indicator);
		mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);// 滑动没有效果

		mDetailButton = (Button) mView.findViewById(R.id.btnDetail);
		mCollectButton = (Button) mView.findViewById(R.id.btnCollect);
		LinearLayout mAdLinearLayout0 = (LinearLayout) mView
				.findViewById(R.id.AdLinearLayoutOther);
		mDownloadButton = (Button) mView.findViewById(R.id.btnDownload);
		mDownloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mShuEpgBeans stays null until page 1 has been processed. isnull turns false only
				// when at least one page has a non-null item list.
				boolean isnull = true;
				List<ShuEpgListBean> items = new ArrayList<ShuEpgListBean>();
				if (mShuEpgBeans != null) {
					for (int i = 0; i < mShuEpgBeans.length; i++) {
						if (mShuEpgBeans[i] != null
								&& mShuEpgBeans[i].getItems() != null) {
							isnull = false;
							items.addAll(mShuEpgBeans[i].getItems());
						}
					}
				}
				if (isnull) {
					DialogUtils.getInstance()
							.showToast(mContext, "请等待数据加载完成！");
				} else {
					// The item list travels through the application field, while the intent
					// carries only the channel id.
					mMainApplication.items = items;
					Intent intent = new Intent();
					intent.putExtra("id", id);
					intent.setClass(mContext, DownLoadActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
	}
}
