/*
 * Download manager screen with two pages in a ViewPager: completed downloads grouped by parent id
 * (page 0) and unfinished downloads (page 1). Records are read from DownloadDao and split by load
 * status, with "4" going to the completed list and everything else to the downloading list;
 * handleShus then folds the completed records into one group per parent id. Task control goes
 * through the DownloadService binder, which arrives asynchronously after bindService. Three things
 * re-render the lists: a broadcast receiver reloads both lists, a Handler loop redraws the
 * downloading page every two seconds, and onResume rebuilds the groups.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.download.DownloadMrgAdapter;
import cn.ixtato.adapter.download.DownloadingAdapter;
import cn.ixtato.services.DownloadService;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.db.DownloadShusBean;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.M3u8ParserUtils;
import cn.bririrel.xiqumi.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载管理页面
 */
public class DownLoadMrgActivity extends BaseActivity {
	private TabPageIndicator mTabPageIndicator;
	private ViewPager mVodViewPager;
	private LinearLayout mMemoryLinearLayout, mBtnLinearLayout, mLoadingLayout;
	private TextView mMemoryTextView;
	private Button mAllStartButton, mAllStopButton, mCancelButton, mCleanButton, mEditButton;
	private XListView mXListView1, mXListView2;
	private MyPagerAdapter mMyPagerAdapter;
	private int mPageCount;
	/**
	 * Period of the Handler refresh loop that redraws the downloading list.
	 */
	private final int Duration = 2000;// 时间间隔(单位 毫秒)
	private List<String> sectionTitles = new ArrayList<String>();
	/**
	 * Selected page index, kept by the page listener: 0 is the completed page and 1 is the
	 * downloading page, which decides what the clean button empties.
	 */
	private int cuIndex = 0;
	private Context mContext;
	private List<View> viewList;
	private DownloadingAdapter mLoadingAdapter;
	private DownloadMrgAdapter mLoadedAdapter;
	private String vsetid;
	private DownloadService.DownloadBinder binder;
	private MyReceiver receiver;
	/**
	 * One entry per parent id built from mLoadedBeans by handleShus; this same list object is
	 * passed to the completed adapter.
	 */
	private List<DownloadShusBean> mShuBeans = new ArrayList<DownloadShusBean>();
	private List<DownloadBean> mLoadingBeans = new ArrayList<DownloadBean>();
	private List<DownloadBean> mLoadedBeans = new ArrayList<DownloadBean>();
	private MainApplication mainApplication;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The binding is requested before the views exist. This is harmless because
		// onServiceConnected runs on the main thread and cannot fire until onCreate has returned.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_mrg);
		mainApplication = (MainApplication) getApplicationContext();
		Intent intent = new Intent(this, DownloadService.class);
		bindService(intent, conn, BIND_AUTO_CREATE);
		mContext = this;
		// The order matters: initView finds the widgets, initAction attaches listeners to them,
		// and initData fills the lists before building the pager adapters from them.
		initView();
		initAction();
		initData();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_RECEIVER_xjs");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void initAction() {
		super.initAction();
		mAllStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// binder stays null until the service connects, so a tap before then only redraws
				// the list.
				if (binder != null) {
					binder.startAll();
				}
				if (mLoadingAdapter != null) {
					mLoadingAdapter.notifyDataSetChanged();
				}
			}
		});
		mAllStopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (binder != null) {
					binder.stopAll();
				}
				if (mLoadingAdapter != null) {
					mLoadingAdapter.notifyDataSetChanged();
				}
			}
		});
		// Edit mode puts both adapters into delete mode. The clean button's visibility doubles as
		// the edit-mode flag, and the row click handlers check it to ignore taps while editing.
		mEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadedAdapter != null) {
					mLoadedAdapter.setDeleleItemProperty(true);
					mLoadedAdapter.notifyDataSetChanged();
				}
				if (mLoadingAdapter != null) {
					mLoadingAdapter.setDeleleItemProperty(true);
					mLoadingAdapter.notifyDataSetChanged();
				}
				mEditButton.setVisibility(View.INVISIBLE);
				mCancelButton.setVisibility(View.VISIBLE);
				mCleanButton.setVisibility(View.VISIBLE);
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadedAdapter != null) {
					mLoadedAdapter.setDeleleItemProperty(false);
					mLoadedAdapter.notifyDataSetChanged();
				}
				if (mLoadingAdapter != null) {
					mLoadingAdapter.setDeleleItemProperty(false);
					mLoadingAdapter.notifyDataSetChanged();
				}
				mEditButton.setVisibility(View.VISIBLE);
				mCancelButton.setVisibility(View.INVISIBLE);
				mCleanButton.setVisibility(View.INVISIBLE);
			}
		});
		mCleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空视频
				if (cuIndex == 1) {
					cleanLoading();
				} else {
					cleanLoaded();
				}
			}
		});
	}

	/**
	 * 清空已缓存视频
	 **/
	protected void cleanLoaded() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		// The positive button carries the cancel label and does nothing; the deletion runs from
		// the negative button labelled confirm.
		builder.setTitle("清空确认？").setMessage("是否删除所有缓存的视频？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// For each group, every record under its parent id is queried again, so all
				// episodes of the group lose their file and database row, not only those loaded at
				// startup.
				for (int i = 0; i < mShuBeans.size(); i++) {
					DownloadShusBean bean2 = mShuBeans.get(i);
					DownloadDao dao = new DownloadDao(mContext);
					List<DownloadBean> beans = dao.queryInfoByParentId(bean2.getParentId());
					for (int k = 0; k < beans.size(); k++) {
						File file1 = new File(beans.get(k).getSave_url());
						delete(file1);
						dao.deletePidInfo(beans.get(k).getPid());
					}
					dao.close();
				}
				mShuBeans.clear();
				mLoadedAdapter.notifyDataSetChanged();
				mEditButton.setVisibility(View.VISIBLE);
				mCancelButton.setVisibility(View.INVISIBLE);
				mCleanButton.setVisibility(View.INVISIBLE);
			}
		}).show();
	}

	/**
	 * 清空正在下载
	 **/
	protected void cleanLoading() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("清空确认？").setMessage("是否删除所有正在缓存的视频？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The service is told to clear its queue before files and rows are removed. If
				// binder is null, no file or row is deleted, yet the on-screen list is still
				// cleared.
				if (binder != null) {
					binder.clearAll();
				}
				for (int position = 0; position < mLoadingBeans.size(); position++) {
					DownloadBean bean = mLoadingBeans.get(position);
					if (binder != null) {
						DownloadDao downloadDao = new DownloadDao(mContext);
						if (bean.getSave_url() != null && !bean.getSave_url().equals("")) {
							String pathString = bean.getSave_url();
							Logs.e("jsx==filepath=", pathString + "");
							File file = new File(pathString);
							delete(file);
						}
						downloadDao.deletePidInfo(bean.getPid());
						downloadDao.close();
					}
				}
				mLoadingBeans.clear();
				mLoadingAdapter.notifyDataSetChanged();
				mEditButton.setVisibility(View.VISIBLE);
				mCancelButton.setVisibility(View.INVISIBLE);
				mCleanButton.setVisibility(View.INVISIBLE);
			}
		}).show();
	}

	@Override
	protected void initView() {
		super.initView();
		mMemoryLinearLayout = (LinearLayout) findViewById(R.id.llMemory);
		mBtnLinearLayout = (LinearLayout) findViewById(R.id.llBtn);
		mAllStartButton = (Button) findViewById(R.id.tvStart);
		mAllStopButton = (Button) findViewById(R.id.tvSTop);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
		mMemoryTextView = (TextView) findViewById(R.id.tvMemory);
		mCancelButton = (Button) findViewById(R.id.btnDownloadCancel);
		mCleanButton = (Button) findViewById(R.id.btnDownloadClear);
		mEditButton = (Button) findViewById(R.id.head_edit_button);
		// 初始化控件
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mVodViewPager = (ViewPager) findViewById(R.id.vod_view_pager);
		// setOverScrollMode exists only from API 9, hence the check for versions above FROYO.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			mVodViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// With only two pages, a limit of 2 keeps both pages attached, so neither list is torn
		// down when the user swipes.
		mVodViewPager.setOffscreenPageLimit(2);
		Button	btnTopBack = (Button) findViewById(R.id.head_back_button);
		btnTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 显示加载layout
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		// Titles are looked up by page index in getPageTitle, so their order must match viewList:
		// completed first, then downloading.
		sectionTitles.add("已完成");
		sectionTitles.add("正在下载");
		DownloadDao dao = new DownloadDao(mContext);
		List<DownloadBean> beans = dao.queryInfo();
		dao.close();
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getLoadStatus().equals("4")) {
				mLoadedBeans.add(beans.get(i));
			} else {
				mLoadingBeans.add(beans.get(i));
			}
		}
		handleShus();
		// Reverses the order returned by queryInfo for display; handleShus reads only
		// mLoadedBeans, so it is not affected by where the reverse happens.
		Collections.reverse(mLoadingBeans);
		// 对view初始化
		initViewPager();
		SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
		String sdorpath = Environment.getExternalStorageDirectory().getPath();
		String path;
		// The default for the "path" preference depends on storage. If MainActivity.SDPath equals
		// the external storage directory the default is "sd", otherwise "phone". A stored value
		// always wins.
		if (MainActivity.SDPath != null) {
			if (MainActivity.SDPath.equals(sdorpath)) {
				path = spt.getString("path", "sd");
			} else {
				path = spt.getString("path", "phone");
			}
		} else {
			path = spt.getString("path", "phone");
		}
		if (path.equals("sd")) {
			String pathString = MainActivity.SDPath;
			String ableMemory = M3u8ParserUtils.getAvailableSpace(pathString, this);// 获取可用内存
			String totalMemory = M3u8ParserUtils.getTotalSpace(pathString, this);// 获取总共内存
			String localMemory = "0M";//获得本地已缓存的内存
			try {
				// The cached size is the size of <storage>/Android/data/<package>/download. Any
				// exception leaves the text at "0M".
				localMemory = GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSize(new File(pathString+"/Android/data/" + getPackageName() + "/download")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMemoryTextView.setText("SD卡可用内存：" + ableMemory + "；SD卡总内存: " + totalMemory+"；本地已缓存: "+localMemory);
		} else {
			String pathString = MainActivity.phonePath;
			String ableMemory = M3u8ParserUtils.getAvailableSpace(pathString, this);// 获取可用内存
			String totalMemory = M3u8ParserUtils.getTotalSpace(pathString, this);// 获取总共内存
			String localMemory = "0M";//获得本地已缓存的内存
			try {
				localMemory = GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSize(new File(pathString+"/Android/data/" + getPackageName() + "/download")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMemoryTextView.setText("手机可用内存：" + ableMemory + "；手机总内存: " + totalMemory+"；本地已缓存: "+localMemory);
		}
	}

	// 处理书集合
	private void handleShus() {
		// Groups are found by a linear search on parent id; the first record of a group supplies
		// its image, name and description. Example: records for parent A with sizes "100", "x" and
		// "50" give one group with count 3 and size 150, since the unparsable "x" leaves the sum
		// unchanged.
		if (mShuBeans != null) {
			mShuBeans.clear();
		}
		for (int i = 0; i < mLoadedBeans.size(); i++) {
			DownloadBean bean = mLoadedBeans.get(i);
			boolean isExist = false;
			int index = 0;
			for (int j = 0; j < mShuBeans.size(); j++) {
				if (bean.getParentId().equals(mShuBeans.get(j).getParentId())) {
					isExist = true;
					index = j;
					break;
				}
			}
			if (isExist) {
				DownloadShusBean shusBean = mShuBeans.get(index);
				int count = shusBean.getCount();
				shusBean.setCount(count + 1);
				long size = shusBean.getSize();
				try {
					size = size + Long.valueOf(bean.getSize());
				} catch (Exception e) {
				}
				shusBean.setSize(size);
			} else {
				DownloadShusBean shusBean = new DownloadShusBean();
				shusBean.setCount(1);
				shusBean.setImg(bean.getImg_url());
				shusBean.setParentId(bean.getParentId());
				shusBean.setParentName(bean.getParentName());
				shusBean.setDesc(bean.getDes());
				try {
					// A new group whose first size cannot be parsed starts from 0.
					shusBean.setSize(Long.valueOf(bean.getSize()));
				} catch (Exception e) {
					shusBean.setSize(0);
				}
				mShuBeans.add(shusBean);
			}
		}
	}

	// 初始化viewPager
	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<View>();
		LinearLayout pagerLinearLayout1 = (LinearLayout) inflater.inflate(R.layout.download_xuanji_pager, null);
		mXListView1 = (XListView) pagerLinearLayout1.findViewById(R.id.xlvDownload);
		mXListView1.setVisibility(View.VISIBLE);
		mXListView1.setPullLoadEnable(false);// 关闭加载更多
		mXListView1.setPullRefreshEnable(false);// 关闭刷新
		GridView jiShuGridView = (GridView) pagerLinearLayout1.findViewById(R.id.vod_jishu_gridview);
		jiShuGridView.setVisibility(View.GONE);
		mLoadingAdapter = new DownloadingAdapter(mContext);
		mLoadingAdapter.setItems(mLoadingBeans);
		mXListView1.setAdapter(mLoadingAdapter);
		// Starts the two-second refresh loop; handleMessage reposts message 1 each time until
		// onDestroy removes it.
		handler.sendEmptyMessageDelayed(1, Duration);
		mLoadingAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
			@Override
			public void onDeleteItemCallback() {

			}

			@Override
			public void onDeleteDownloadItemCallback(int position) {
				DownloadBean bean = mLoadingBeans.get(position);
				if (binder != null) {
					binder.deletTask(bean.getPid());
					DownloadDao downloadDao = new DownloadDao(mContext);
					if (bean.getSave_url() != null && !bean.getSave_url().equals("")) {
						String pathString = bean.getSave_url();
						Logs.e("jsx==filepath=", pathString + "");
						File file = new File(pathString);
						delete(file);
					}
					downloadDao.deletePidInfo(bean.getPid());
					downloadDao.close();
					mLoadingBeans.remove(position);
					mLoadingAdapter.notifyDataSetChanged();
				}
			}
		});
		LinearLayout pagerLinearLayout2 = (LinearLayout) inflater.inflate(R.layout.download_xuanji_pager, null);
		mXListView2 = (XListView) pagerLinearLayout2.findViewById(R.id.xlvDownload);
		mXListView2.setVisibility(View.VISIBLE);
		GridView jiShuGridView2 = (GridView) pagerLinearLayout2.findViewById(R.id.vod_jishu_gridview);
		jiShuGridView2.setVisibility(View.GONE);
		mXListView2.setPullLoadEnable(false);// 关闭加载更多
		mXListView2.setPullRefreshEnable(false);// 关闭刷新
		mLoadedAdapter = new DownloadMrgAdapter(mContext);
		mLoadedAdapter.setItems(mShuBeans);
		mXListView2.setAdapter(mLoadedAdapter);
		mLoadedAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
			@Override
			public void onDeleteItemCallback() {

			}

			@Override
			public void onDeleteDownloadItemCallback(int position) {
				// Exceptions, for example a stale position, are swallowed, leaving the list
				// unchanged.
				try {
					DownloadShusBean bean2 = mShuBeans.get(position);
					DownloadDao dao = new DownloadDao(mContext);
					List<DownloadBean> beans = dao.queryInfoByParentId(bean2.getParentId());
					for (int i = 0; i < beans.size(); i++) {
						File file1 = new File(beans.get(i).getSave_url());
						delete(file1);
						dao.deletePidInfo(beans.get(i).getPid());
					}
					dao.close();
					mShuBeans.remove(position);
					mLoadedAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
		// The completed page goes in first so it becomes page 0 and the downloading page becomes
		// page 1.
		viewList.add(pagerLinearLayout2);
		viewList.add(pagerLinearLayout1);
		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mVodViewPager.setAdapter(mMyPagerAdapter);
		mTabPageIndicator.setViewPager(mVodViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		mVodViewPager.setVisibility(View.VISIBLE);
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int index) {
				// Page 0 shows the memory summary; the downloading page shows the start-all and
				// stop-all buttons instead.
				cuIndex = index;
				if (cuIndex == 0) {
					mMemoryLinearLayout.setVisibility(View.VISIBLE);
					mBtnLinearLayout.setVisibility(View.GONE);
				} else {
					mMemoryLinearLayout.setVisibility(View.GONE);
					mBtnLinearLayout.setVisibility(View.VISIBLE);
				}

			}
		});
		// 正在下载点击，开始或者停止
		mXListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mCleanButton.getVisibility() != View.VISIBLE) {
					// Rows below position 1 are ignored, and the bean index is position - 1, so
					// position 1 maps to the first bean.
					if (position >= 1) {
						DownloadDao dao = new DownloadDao(mContext);
						String pidString = mLoadingBeans.get(position - 1).getPid();
						String titleString = mLoadingBeans.get(position - 1).getParentName();
						// The status is read from the database rather than the bean. Statuses "1"
						// and "3" change to "2", and "3" also stops the current task. Status "2"
						// changes to "1" and moves to the front of the queue when the service is
						// busy with more than one task; otherwise it changes to "3" and starts at
						// once.
						String loadStatus = dao.getLoadStatusInfo(pidString);
						if (loadStatus.equals("1")) {
							DialogUtils.getInstance().showToast(mContext, "已将“" + titleString + "”移除下载队列");
							dao.UpdateStatusByPid(pidString, "2");
							if (binder != null) {
								binder.setLoadStatus(pidString, "2");
							}
						} else if (loadStatus.equals("3")) {
							DialogUtils.getInstance().showToast(mContext, "已将“" + titleString + "”移除下载队列");
							dao.UpdateStatusByPid(pidString, "2");
							if (binder != null) {
								binder.setLoadStatus(pidString, "2");
								binder.stopCurTask();
							}
						} else if (loadStatus.equals("2")) {
							DialogUtils.getInstance().showToast(mContext, "已将“" + titleString + "”加入下载队列");
							if (binder != null) {
								if (binder.isTaskProceing() && binder.getListData() != null && binder.getListData().size() > 1) {
									dao.UpdateStatusByPid(pidString, "1");
									binder.setLoadStatus(pidString, "1");
									binder.removeToFront(pidString);
								} else {
									dao.UpdateStatusByPid(pidString, "3");
									binder.startTask(pidString, mLoadingBeans.get(position - 1));
								}
							}
						} else if (loadStatus.equals("4")) {
						}
						dao.close();
						if (mLoadingAdapter != null) {
							mLoadingAdapter.setItems(mLoadingBeans);
							mLoadingAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

		// 已下载完成
		mXListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				if (mCleanButton.getVisibility() != View.VISIBLE) {
					LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							// Runs after the click animation ends; the same position - 1 offset
							// applies, and the group's id, name, image and description are passed
							// to the detail screen.
							if (position >= 1) {
								DownloadShusBean bean = mShuBeans.get(position - 1);
								Intent intent = new Intent();
								intent.putExtra("id", bean.getParentId());
								intent.putExtra("title", bean.getParentName());
								intent.putExtra("img", bean.getImg());
								intent.putExtra("desc", bean.getDesc());
								intent.setClass(mContext, DownLoadedShuActivity.class);
								mContext.startActivity(intent);
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver and bindService calls made in onCreate.
		unregisterReceiver(receiver);
		unbindService(conn);
		// Stops the refresh loop before handler is nulled, because handleMessage reposts through
		// the handler field.
		handler.removeMessages(1);
		handler = null;
		mLoadedAdapter = null;
		mLoadingAdapter = null;
		if (mLoadedBeans != null) {
			mLoadedBeans.clear();
			mLoadedBeans = null;
		}
		if (mLoadingBeans != null) {
			mLoadingBeans.clear();
			mLoadingBeans = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mLoadedAdapter already exists at the first resume after onCreate, so this re-query runs
		// on every resume. It also runs when the user comes back from the group detail screen, and
		// only the completed groups are rebuilt.
		if (mLoadedAdapter != null) {
			DownloadDao dao = new DownloadDao(mContext);
			if (mLoadedBeans != null) {
				mLoadedBeans.clear();
			} else {
				mLoadedBeans = new ArrayList<DownloadBean>();
			}
			List<DownloadBean> beans = dao.queryInfo();
			dao.close();
			for (int i = 0; i < beans.size(); i++) {
				if (beans.get(i).getLoadStatus().equals("4")) {
					mLoadedBeans.add(beans.get(i));
				}
			}
			handleShus();
			mLoadedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Serves a fixed list of page views. Each view is its own key, so isViewFromObject compares
	 * identity and destroyItem detaches the view at that index.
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
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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
			Logs.e("jsx===instantiateItem==", position + "");
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so nothing is restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
	}

	// 定时刷新正在下载列表
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mLoadingAdapter != null) {
					mLoadingAdapter.notifyDataSetChanged();
				}
				handler.sendEmptyMessageDelayed(1, Duration);
				break;
			default:
				break;
			}
		}
	};
	//删除文件   
	public void delete(File file){  
	    // A path that is neither file nor directory, such as one that does not exist, is left
	    // alone. Directories are emptied depth-first and then removed, and the results of
	    // File.delete are ignored.
	    if(file.isFile()){  
	        file.delete();  
	        return;  
	    }  
	    if(file.isDirectory()){  
	        File[] childFiles = file.listFiles();  
	        if (childFiles == null || childFiles.length == 0) {  
	            file.delete();  
	            return;  
	        }  
	          
	        for (int i = 0; i < childFiles.length; i++) {  
	            delete(childFiles[i]);  
	        }  
	        file.delete();  
	    }  
	}  

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// From here on, the button and row handlers that check binder can reach the service.
			binder = (DownloadService.DownloadBinder) service;
			mLoadingLayout.setVisibility(View.GONE);
			mVodViewPager.setVisibility(View.VISIBLE);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Shows the loading layout again while the service is gone.
			mLoadingLayout.setVisibility(View.VISIBLE);
			DialogUtils.getInstance().showToast(mContext, "数据获取失败，请重试！！！");
		}
	};

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds both lists from the database on each broadcast, reversing the downloading
			// list as initData does. It copes with lists that are null or were nulled in onDestroy
			// by creating new ones.
			if (intent.getAction().equals("android.intent.action.MY_RECEIVER_xjs")) {
				intent.getExtras().getString("pid");
				DownloadDao dao = new DownloadDao(mContext);
				if (mLoadedBeans != null) {
					mLoadedBeans.clear();
				} else {
					mLoadedBeans = new ArrayList<DownloadBean>();
				}
				if (mLoadingBeans != null) {
					mLoadingBeans.clear();
				} else {
					mLoadingBeans = new ArrayList<DownloadBean>();
				}
				List<DownloadBean> beans = dao.queryInfo();
				dao.close();
				for (int i = 0; i < beans.size(); i++) {
					if (beans.get(i).getLoadStatus().equals("4")) {
						mLoadedBeans.add(beans.get(i));
					} else {
						mLoadingBeans.add(beans.get(i));
					}
				}
				Collections.reverse(mLoadingBeans);
				handleShus();
				if (mLoadingAdapter != null) {
					mLoadingAdapter.notifyDataSetChanged();
				}
				if (mLoadedAdapter != null) {
					mLoadedAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
