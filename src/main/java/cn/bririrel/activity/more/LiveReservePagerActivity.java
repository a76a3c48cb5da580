/*
 * Shows the stored program reservations on a three-page ViewPager, sorting them at load time into
 * reserving, playing and timed-out lists. onCreate builds the views, then a worker thread reads
 * every reservation from ResDao, sorts each bean into one of three lists and posts
 * MSG_READ_DATA_SUCCESS to the main-thread handler. The handler attaches an adapter to each page
 * and shows either its list or its no-data layout. Tapping a row builds a stream URL from its bean
 * and passes it to Constants.mActivity.playFromPopupWindow. Header buttons enter or leave a delete
 * mode across all three adapters, or wipe every reservation and its alarms; the three empty flags
 * and mIsDeleteItemStatus are the state they share with the adapters' delete callbacks.
 */
package cn.bririrel.activity.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.more.LiveReserveListViewAdapter;
import cn.ixtato.services.MyAlarmManager;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.ResDao;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

import com.a.lib.JarLib;
import com.lemon.android.animation.LemonAnimationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveReservePagerActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * The only what value the handler acts on; the reader thread sends it once the three bean
	 * lists are filled.
	 */
	private static final int MSG_READ_DATA_SUCCESS 	= 1;
	
	private MainApplication mApplication;
	
	private ViewPager mViewPager;
	private Button mReservingButton;
	private Button mPlayingButton;
	private Button mTimeoutButton;
	
	private LinearLayout mReservingLinearLayout;
	private RelativeLayout mReservingNoDataRelativeLayout;
	private LinearLayout mPlayingLinearLayout;
	private RelativeLayout mPlayingNoDataRelativeLayout;
	private LinearLayout mTimeoutLinearLayout;
	private RelativeLayout mTimeoutNoDataRelativeLayout;
	
	private ListView mReservingListView;
	private ListView mPlayingListView;
	private ListView mTimeoutListView;
	
	private RelativeLayout mShowStatusRelativeLayout;
	private RelativeLayout mEditStatusRelativeLayout;
	

	
	/**
	 * True while the edit header is shown and the adapters show delete controls. The edit button
	 * sets it; cancel, delete-all, and a delete that empties all three pages clear it.
	 */
	private boolean mIsDeleteItemStatus = false;
	
	private LiveReserveListViewAdapter mReservingListViewAdapter;
	/**
	 * Each empty flag is set to true when its page is empty at load or after a delete, and no code
	 * here sets it back to false. The callbacks and the edit button read all three flags together.
	 */
	private boolean mIsReservingDataEmpty = false;
	/**
	 * Filled by the reader thread and then handed to the adapter through setItems. The click
	 * handlers read it by row position, so its order must match the adapter's rows.
	 */
	private List<EpgDayBean> mReservingListViewAdapterBeans = new ArrayList<EpgDayBean>();
	
	private LiveReserveListViewAdapter mPlayingListViewAdapter;
	private boolean mIsPlayingDataEmpty = false;
	private List<EpgDayBean> mPlayingListViewAdapterBeans = new ArrayList<EpgDayBean>();
	
	
	private LiveReserveListViewAdapter mTimeoutListViewAdapter;
	private boolean mIsTimeoutDataEmpty = false;
	private List<EpgDayBean> mTimeoutListViewAdapterBeans = new ArrayList<EpgDayBean>();
	
	/**
	 * Holds every row returned by ResDao.queryInfo before sorting; it is only released in
	 * onDestroy.
	 */
	private List<EpgDayBean> mLiveReservationBeansTogether;
	
	/**
	 * Cleared in finish and onDestroy, so a read that completes after the screen closes posts a
	 * message that is ignored instead of touching views that are gone.
	 */
	private boolean mIsActivityAlive = true;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
    		if(!mIsActivityAlive){
    			return;
    		}
			switch (msg.what) {
			case MSG_READ_DATA_SUCCESS:
				handleReadDataSuccess();
				break;
				
			default:
				// Any other what value goes to the base Handler, which does nothing with it.
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	/**
	 * Builds one adapter per page in a fixed order: set the status the adapter renders, attach the
	 * delete callback, give it the bean list, attach it to the ListView, then record whether the
	 * page is empty. Visibility for all three pages is set only after every adapter exists. The
	 * method relies on initView having created the ListViews and on the reader thread having
	 * filled the lists.
	 */
	private void handleReadDataSuccess() {
		mReservingListViewAdapter = new LiveReserveListViewAdapter(this);
		mReservingListViewAdapter.setLiveReserveStatus(LiveReserveListViewAdapter.LiveReserveStatus.RESERVE);
		mReservingListViewAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
			
			@Override
			public void onDeleteItemCallback() {
				if(mReservingListViewAdapterBeans.size() == 0){
					mReservingListView.setVisibility(View.GONE);
					mReservingNoDataRelativeLayout.setVisibility(View.VISIBLE);
					mIsReservingDataEmpty = true;
				}
				if(mIsReservingDataEmpty && mIsPlayingDataEmpty && mIsTimeoutDataEmpty){
					mIsDeleteItemStatus = false;
					mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
					mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void onDeleteDownloadItemCallback(int position) {
				
			}
		});
		mReservingListViewAdapter.setItems(mReservingListViewAdapterBeans);
		mReservingListView.setAdapter(mReservingListViewAdapter);
		if(mReservingListViewAdapterBeans.size() == 0){
			mIsReservingDataEmpty = true;
		}
		
		mPlayingListViewAdapter = new LiveReserveListViewAdapter(this);
		mPlayingListViewAdapter.setLiveReserveStatus(LiveReserveListViewAdapter.LiveReserveStatus.PLAYING);
		mPlayingListViewAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
					
			@Override
			public void onDeleteItemCallback() {
				if(mPlayingListViewAdapterBeans.size() == 0){
					mPlayingListView.setVisibility(View.GONE);
					mPlayingNoDataRelativeLayout.setVisibility(View.VISIBLE);
					mIsPlayingDataEmpty = true;
				}
				if(mIsReservingDataEmpty && mIsPlayingDataEmpty && mIsTimeoutDataEmpty){
					mIsDeleteItemStatus = false;
					mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
					mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
				}
			}
					
			@Override
			public void onDeleteDownloadItemCallback(int position) {
						
			}
		});
		mPlayingListViewAdapter.setItems(mPlayingListViewAdapterBeans);
		mPlayingListView.setAdapter(mPlayingListViewAdapter);
		if(mPlayingListViewAdapterBeans.size() == 0){
			mIsPlayingDataEmpty = true;
		}
		
		mTimeoutListViewAdapter = new LiveReserveListViewAdapter(this);
		mTimeoutListViewAdapter.setLiveReserveStatus(LiveReserveListViewAdapter.LiveReserveStatus.TIMEOUT);
		mTimeoutListViewAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
					
			@Override
			public void onDeleteItemCallback() {
				if(mTimeoutListViewAdapterBeans.size() == 0){
					mTimeoutListView.setVisibility(View.GONE);
					mTimeoutNoDataRelativeLayout.setVisibility(View.VISIBLE);
					mIsTimeoutDataEmpty = true;
				}
				if(mIsReservingDataEmpty && mIsPlayingDataEmpty && mIsTimeoutDataEmpty){
					mIsDeleteItemStatus = false;
					mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
					mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
				}
			}
					
			@Override
			public void onDeleteDownloadItemCallback(int position) {
						
			}
		});
		mTimeoutListViewAdapter.setItems(mTimeoutListViewAdapterBeans);
		mTimeoutListView.setAdapter(mTimeoutListViewAdapter);
		if(mTimeoutListViewAdapterBeans.size() == 0){
			mIsTimeoutDataEmpty = true;
		}
		
		
		// For example, 2 reserving, 0 playing and 1 timed-out bean show the reserving list, the
		// playing no-data layout and the timeout list.
		if(mIsReservingDataEmpty){
			mReservingListView.setVisibility(View.GONE);
			mReservingNoDataRelativeLayout.setVisibility(View.VISIBLE);
		}
		else {
			mReservingListView.setVisibility(View.VISIBLE);
			mReservingNoDataRelativeLayout.setVisibility(View.GONE);
		}
		
		if(mIsPlayingDataEmpty){
			mPlayingListView.setVisibility(View.GONE);
			mPlayingNoDataRelativeLayout.setVisibility(View.VISIBLE);
		}
		else {
			mPlayingListView.setVisibility(View.VISIBLE);
			mPlayingNoDataRelativeLayout.setVisibility(View.GONE);
		}
		
		if(mIsTimeoutDataEmpty){
			mTimeoutListView.setVisibility(View.GONE);
			mTimeoutNoDataRelativeLayout.setVisibility(View.VISIBLE);
		}
		else {
			mTimeoutListView.setVisibility(View.VISIBLE);
			mTimeoutNoDataRelativeLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_reserve_pager);
		mApplication = (MainApplication) getApplication();
		initView();
		initData();
		initAction();
		
		selectReserving();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initAction() {
		mReservingListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				View clickAnimationView = view.findViewById(R.id.click_animation_linear_layout);
				LemonAnimationUtils.doingClickAnimation(clickAnimationView, new LemonAnimationUtils.DoingAnimationListener() {
					@Override
					public void onDoingAnimationEnd() {
						// The bean is looked up when the animation ends, not when the tap happens.
						EpgDayBean epgDayBean = mReservingListViewAdapterBeans.get(position);
						FavBean channel = new FavBean();
						// Stores the first bitrate as text, or an empty string when the bitrate
						// array has no entries.
						channel.setBitrate(epgDayBean.getBitrate().length > 0 ? epgDayBean.getBitrate()[0] + "" : "");
						channel.setHls_url(epgDayBean.getTranscode().getHls());
						channel.setReplay_url(epgDayBean.getReplay().getHls());
						channel.setTitle(epgDayBean.getParentName());
						channel.setId(epgDayBean.getParentId() + "");
						// The live URL is built as the HLS address plus
						// ?deviceId=<id>&useip=1&bitrate=, with a bitrate value appended after
						// this.
						StringBuffer sb = new StringBuffer();
						sb.append(epgDayBean.getTranscode().getHls());
						sb.append("?deviceId=" + mApplication.getDeviceId_2());
						sb.append("&useip=1");
						sb.append("&bitrate=");
						SharedPreferences sharedPreferences = getSharedPreferences("ad_on_off", MODE_PRIVATE);
						// The bite preference selects the bitrate. With 0, the default, the first
						// entry is used; any other value uses the last. For example, bitrates {32,
						// 64, 128} give ...&bitrate=32 for 0 and ...&bitrate=128 otherwise. With
						// an empty array the URL ends in &bitrate= with no value.
						int bite = sharedPreferences.getInt("bite", 0);
						String url = sb.toString();
						if(bite == 0){
							if (epgDayBean.getBitrate().length > 0) {
								url += epgDayBean.getBitrate()[0];
							}
						}else if (epgDayBean.getBitrate().length > 0) {
							url += epgDayBean.getBitrate()[epgDayBean.getBitrate().length-1];
						}
						// Both live pages pass true as the last argument; the timeout page passes
						// false.
						Constants.mActivity.playFromPopupWindow(channel, url,true);
					}
				});
			}
		});
		
		mPlayingListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				View clickAnimationView = view.findViewById(R.id.click_animation_linear_layout);
				LemonAnimationUtils.doingClickAnimation(clickAnimationView, new LemonAnimationUtils.DoingAnimationListener() {
					@Override
					public void onDoingAnimationEnd() {
						EpgDayBean epgDayBean = mPlayingListViewAdapterBeans.get(position);
						FavBean channel = new FavBean();
						channel.setBitrate(epgDayBean.getBitrate().length > 0 ? epgDayBean.getBitrate()[0] + "" : "");
						channel.setHls_url(epgDayBean.getTranscode().getHls());
						channel.setReplay_url(epgDayBean.getReplay().getHls());
						channel.setTitle(epgDayBean.getParentName());
						channel.setId(epgDayBean.getParentId() + "");
						// Unlike the reserving page, this page also records the program name as
						// the one now playing.
						channel.setPlayingEpg(epgDayBean.getName());
						StringBuffer sb = new StringBuffer();
						sb.append(epgDayBean.getTranscode().getHls());
						sb.append("?deviceId=" + mApplication.getDeviceId_2());
						sb.append("&useip=1");
						sb.append("&bitrate=");
						SharedPreferences sharedPreferences = getSharedPreferences("ad_on_off", MODE_PRIVATE);
						int bite = sharedPreferences.getInt("bite", 0);
						String url = sb.toString();
						if(bite == 0){
							if (epgDayBean.getBitrate().length > 0) {
								url += epgDayBean.getBitrate()[0];
							}
						}else if (epgDayBean.getBitrate().length > 0) {
							url += epgDayBean.getBitrate()[epgDayBean.getBitrate().length-1];
						}
						Constants.mActivity.playFromPopupWindow(channel, url,true);
					}
				});
			}
		});
		
		
		mTimeoutListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// For timed-out rows, when isShowAd is set and totalScore is below 10, the score
				// dialog is shown and nothing plays. A score of exactly 10 goes on to play.
				if(MainApplication.isShowAd && MainApplication.totalScore < 10 ){
					showOpenScoreDialog();
				}
				else{
					View clickAnimationView = view.findViewById(R.id.click_animation_linear_layout);
					LemonAnimationUtils.doingClickAnimation(clickAnimationView, new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							EpgDayBean epgDayBean = mTimeoutListViewAdapterBeans.get(position);
							FavBean channel = new FavBean();
							channel.setBitrate(epgDayBean.getBitrate().length > 0 ? epgDayBean.getBitrate()[0] + "" : "");
							channel.setHls_url(epgDayBean.getTranscode().getHls());
							channel.setReplay_url(epgDayBean.getReplay().getHls());
							channel.setTitle(epgDayBean.getParentName());
							channel.setId(epgDayBean.getParentId() + "");
							channel.setPlayingEpg(epgDayBean.getName());
							StringBuffer sb = new StringBuffer();
							// Timed-out rows use the replay address instead of the live one. The
							// start and end come from StringTools.getRadioString, given the bean's
							// start and end seconds converted to milliseconds and its broadcast
							// time strings. The long literal 1000l makes the multiply run in long
							// arithmetic.
							sb.append(epgDayBean.getReplay().getHls());
							sb.append("&start=" + StringTools.getRadioString(new Date(epgDayBean.getSt() * 1000l), epgDayBean.getBroadcasttime()));
							sb.append("&end=" + StringTools.getRadioString(new Date(epgDayBean.getEt() * 1000l), epgDayBean.getBroadcastendtime()));
							// Every parameter here, starting with start, is joined with '&'
							// directly after the replay address.
							sb.append("&deviceid=" + mApplication.getDeviceId_2());
							sb.append("&useip=1");
							sb.append("&bitrate=");
							SharedPreferences sharedPreferences = getSharedPreferences("ad_on_off", MODE_PRIVATE);
							int bite = sharedPreferences.getInt("bite", 0);
							String url = sb.toString();
							if(bite == 0){
								if (epgDayBean.getBitrate().length > 0) {
									url += epgDayBean.getBitrate()[0];
								}
							}else if (epgDayBean.getBitrate().length > 0) {
								url += epgDayBean.getBitrate()[epgDayBean.getBitrate().length-1];
							}
							Constants.mActivity.playFromPopupWindow(channel, url,false);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Shows a dialog the user cannot dismiss by tapping outside, saying the score is under 10. The
	 * positive button only closes it; the negative button calls JarLib.showOffers with this
	 * activity.
	 */
	protected void showOpenScoreDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(LiveReservePagerActivity.this);
			builder.setCancelable(false);
			builder.setTitle("使用确认").setMessage(
				"您的金币不足10，无法回听以前的节目，\n" + "赶紧去看看？")
				.setPositiveButton("后退", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
								int which) {
							}
						})
				.setNegativeButton("前进", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								JarLib.showOffers(LiveReservePagerActivity.this);
							}
						}).show();
		
	}

	@Override
	protected void initData() {
		readDataFromDB();
	}
	
	/**
	 * The read runs on a new thread so the database query stays off the UI thread. If anything
	 * throws, the thread ends without sending the message, so the adapters stay null and the edit
	 * button returns early.
	 */
	private void readDataFromDB() {
		Thread getReservationVideoThread = new Thread(){
			public void run(){
				try {
					ResDao myReservationDao = new ResDao(LiveReservePagerActivity.this);
					mLiveReservationBeansTogether  = myReservationDao.queryInfo();
					// The DAO is closed right after the query; the sorting below works only on the
					// returned list.
					myReservationDao.close();
					
					int size = mLiveReservationBeansTogether.size();
					for(int i = 0;i < size;i++){
						EpgDayBean epgDayBean = mLiveReservationBeansTogether.get(i);
						// Each bean is classified once, against the current time in seconds; for
						// example, 1,700,000,000,123 ms gives 1,700,000,000. A row keeps its page
						// until the screen is created again. Beans with any other status go to no
						// page.
						EpgDayBean.ReservationStatus reservationStatus = epgDayBean.getReservationVideoStatus(System.currentTimeMillis() / 1000);
						if(reservationStatus == EpgDayBean.ReservationStatus.RESERVATING){
							mReservingListViewAdapterBeans.add(epgDayBean);
						}
						else if(reservationStatus == EpgDayBean.ReservationStatus.PLAYING){
							mPlayingListViewAdapterBeans.add(epgDayBean);
						}
						else if(reservationStatus == EpgDayBean.ReservationStatus.TIMEOUT){
							mTimeoutListViewAdapterBeans.add(epgDayBean);
						}
					}
					mHandler.sendEmptyMessage(MSG_READ_DATA_SUCCESS);
				} catch (Exception e) {
				}
			};
		};
		getReservationVideoThread.start();
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initView() {
		mShowStatusRelativeLayout = (RelativeLayout) findViewById(R.id.show_status_relative_layout);
		mEditStatusRelativeLayout = (RelativeLayout) findViewById(R.id.edit_status_relative_layout);
		Button headBackButton = (Button) findViewById(R.id.head_back_button);
		headBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveReservePagerActivity.this.finish();
			}
		});
		
		Button headEditButton = (Button) findViewById(R.id.head_edit_button);
		headEditButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before data arrives the reserving adapter is null, and handleReadDataSuccess
				// creates all three adapters together, so checking one is enough. When all pages
				// are empty there is nothing to edit.
				if(mReservingListViewAdapter == null || mIsReservingDataEmpty && mIsPlayingDataEmpty && mIsTimeoutDataEmpty){
					return;
				}
				
				if(mIsDeleteItemStatus){
					return;
				}
				// Entering edit mode swaps the header layouts and makes every adapter redraw its
				// rows with delete controls.
				mIsDeleteItemStatus = true;
				mShowStatusRelativeLayout.setVisibility(View.INVISIBLE);
				mEditStatusRelativeLayout.setVisibility(View.VISIBLE);
				
				mReservingListViewAdapter.setDeleleItemProperty(true);
				mReservingListViewAdapter.notifyDataSetChanged();
				mPlayingListViewAdapter.setDeleleItemProperty(true);
				mPlayingListViewAdapter.notifyDataSetChanged();
				mTimeoutListViewAdapter.setDeleleItemProperty(true);
				mTimeoutListViewAdapter.notifyDataSetChanged();
			}
		});
		Button headCancelButton = (Button) findViewById(R.id.head_cancel_button);
		headCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only in edit mode. It restores the normal header and turns the delete
				// controls off in all three adapters.
				if(mIsDeleteItemStatus){
					mIsDeleteItemStatus = false;
					mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
					mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
					mReservingListViewAdapter.setDeleleItemProperty(false);
					mReservingListViewAdapter.notifyDataSetChanged();
					mPlayingListViewAdapter.setDeleleItemProperty(false);
					mPlayingListViewAdapter.notifyDataSetChanged();
					mTimeoutListViewAdapter.setDeleleItemProperty(false);
					mTimeoutListViewAdapter.notifyDataSetChanged();
				}
			}
		});
		Button headDeleteAllButton = (Button) findViewById(R.id.head_delete_all_button);
		headDeleteAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog can be cancelled. Its negative button performs the wipe: it
				// stops every scheduled alarm first, then deletes all stored rows, then clears the
				// in-memory lists and refreshes each adapter.
				AlertDialog.Builder builder = new AlertDialog.Builder(LiveReservePagerActivity.this);
				builder.setCancelable(true);
				builder.setTitle("确认").setMessage(R.string.delete_all_reserve_video)
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setNegativeButton("清空", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ResDao liveReservationDao = new ResDao(LiveReservePagerActivity.this);
										MyAlarmManager.getInstance().stopAllAlarmTime(LiveReservePagerActivity.this);
										liveReservationDao.deleteAll();
										liveReservationDao.close();
										mIsReservingDataEmpty = true;
										mReservingListViewAdapterBeans.clear();
										mReservingListViewAdapter.notifyDataSetChanged();
										mIsPlayingDataEmpty = true;
										mPlayingListViewAdapterBeans.clear();
										mPlayingListViewAdapter.notifyDataSetChanged();
										mIsTimeoutDataEmpty = true;
										mTimeoutListViewAdapterBeans.clear();
										mTimeoutListViewAdapter.notifyDataSetChanged();
										
										// All three flags were set just above, so this block runs
										// every time. It shows each page's no-data layout and
										// leaves edit mode.
										if(mIsReservingDataEmpty && mIsPlayingDataEmpty && mIsTimeoutDataEmpty){
											mReservingListView.setVisibility(View.GONE);
											mReservingNoDataRelativeLayout.setVisibility(View.VISIBLE);
											mPlayingListView.setVisibility(View.GONE);
											mPlayingNoDataRelativeLayout.setVisibility(View.VISIBLE);
											mTimeoutListView.setVisibility(View.GONE);
											mTimeoutNoDataRelativeLayout.setVisibility(View.VISIBLE);
											mIsDeleteItemStatus = false;
											mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
											mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
										}
									}
								}).show();
			}
		});
		
		mReservingButton = (Button) findViewById(R.id.reservate_button);
		mReservingButton.setOnClickListener(this);
		mPlayingButton = (Button) findViewById(R.id.playing_button);
		mPlayingButton.setOnClickListener(this);
		mTimeoutButton = (Button) findViewById(R.id.timeout_button);
		mTimeoutButton.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.reservation_view_pager);
		// Turns off the overscroll glow at the pager edges; each ListView does the same in
		// initViewPager.
		mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		initViewPager();
	}
	
	@SuppressLint("InflateParams")
	private void initViewPager(){
		LayoutInflater layoutInflater = getLayoutInflater();
		List<View> layoutViewList = new ArrayList<View>();

		// Inflated with no parent because the pager adapter adds the view to the ViewPager itself
		// in instantiateItem.
		mReservingLinearLayout = (LinearLayout) layoutInflater.inflate(R.layout.pager_live_collection_item, null);
		mReservingNoDataRelativeLayout = (RelativeLayout) mReservingLinearLayout.findViewById(R.id.container_empty_data_relative_layout);
		mReservingListView = (ListView) mReservingLinearLayout.findViewById(R.id.live_collection_listview);
		mReservingListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		layoutViewList.add(mReservingLinearLayout);
		
		mPlayingLinearLayout = (LinearLayout) layoutInflater.inflate(R.layout.pager_live_collection_item, null);
		mPlayingNoDataRelativeLayout = (RelativeLayout) mPlayingLinearLayout.findViewById(R.id.container_empty_data_relative_layout);
		mPlayingListView = (ListView) mPlayingLinearLayout.findViewById(R.id.live_collection_listview);
		mPlayingListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		layoutViewList.add(mPlayingLinearLayout);
		
		mTimeoutLinearLayout = (LinearLayout) layoutInflater.inflate(R.layout.pager_live_collection_item, null);
		mTimeoutNoDataRelativeLayout = (RelativeLayout) mTimeoutLinearLayout.findViewById(R.id.container_empty_data_relative_layout);
		mTimeoutListView = (ListView) mTimeoutLinearLayout.findViewById(R.id.live_collection_listview);
		mTimeoutListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		layoutViewList.add(mTimeoutLinearLayout);
		
		mViewPager.setAdapter(new MyPagerAdapter(layoutViewList));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/** 选择预约视频 */
	private void selectReserving() {
		Resources res = getResources();
		// Only recolors the tab buttons; the caller decides whether the pager page changes.
		mReservingButton.setTextColor(res.getColor(R.color.blue));
		mReservingButton.setTextColor(res.getColor(R.color.text_selected));
		
		mPlayingButton.setTextColor(res.getColor(R.color.white));
		mTimeoutButton.setTextColor(res.getColor(R.color.white));
	}
	
	/** 选择直播视频 */
	private void selectPlaying() {
		Resources res = getResources();
		mReservingButton.setTextColor(res.getColor(R.color.white));
		
		mPlayingButton.setTextColor(res.getColor(R.color.blue));
		mPlayingButton.setTextColor(res.getColor(R.color.text_selected));
		mTimeoutButton.setTextColor(res.getColor(R.color.white));
	}
	
	/** 选择回听视频 */
	private void selectTimeout() {
		Resources res = getResources();
		mReservingButton.setTextColor(res.getColor(R.color.white));
		
		mPlayingButton.setTextColor(res.getColor(R.color.white));
		mTimeoutButton.setTextColor(res.getColor(R.color.blue));
		mTimeoutButton.setTextColor(res.getColor(R.color.text_selected));
	}
	
	@Override
	public void onClick(View v) {
		if (v == mReservingButton) {
			selectReserving();
			mViewPager.setCurrentItem(0);
		} else if (v == mPlayingButton) {
			selectPlaying();
			mViewPager.setCurrentItem(1);
		} else if (v == mTimeoutButton) {
			selectTimeout();
			mViewPager.setCurrentItem(2);
		}
	}
	
	/**
	 * Keeps the tab highlight in step when the user swipes between pages instead of tapping a tab.
	 */
	private class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				selectReserving();
			}
			else if (position == 1) {
				selectPlaying();
			}
			else if (position == 2) {
				selectTimeout();
			}
		};
	}
	
	/**
	 * Serves a fixed list of already inflated pages. instantiateItem adds the stored view and
	 * returns that same view as the page key, which is why isViewFromObject compares by identity.
	 * destroyItem removes the view, but the list keeps it, so the page can be added again later.
	 */
	private static class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			this.mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// The base implementation returns POSITION_UNCHANGED, so pages are never rebuilt when
			// the pager adapter is notified of changes.
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager has no adapter state to save or restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		mIsActivityAlive = false;
		overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsActivityAlive = false;
		
		mShowStatusRelativeLayout	= null;
		mEditStatusRelativeLayout	= null;
		
		mReservingListView	= null;
		mPlayingListView	= null;
		mTimeoutListView 	= null;
		
		mReservingListViewAdapter = null;
		if(mReservingListViewAdapterBeans != null){
			mReservingListViewAdapterBeans.clear();
			mReservingListViewAdapterBeans = null;
		}
		mPlayingListViewAdapter = null;
		if(mPlayingListViewAdapterBeans != null){
			mPlayingListViewAdapterBeans.clear();
			mPlayingListViewAdapterBeans = null;
		}
		mTimeoutListViewAdapter = null;
		if(mTimeoutListViewAdapterBeans != null){
			mTimeoutListViewAdapterBeans.clear();
			mTimeoutListViewAdapterBeans = null;
		}
		
		if(mLiveReservationBeansTogether != null){
			mLiveReservationBeansTogether.clear();
			mLiveReservationBeansTogether = null;
		}
	}
}
