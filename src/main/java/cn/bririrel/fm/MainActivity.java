/*
 * Drives the app's main screen: five swipeable tabs (picks, categories, search, favourites,
 * history), the network lookups that fill them, and playback of one audio program through a single
 * IMediaPlayer. Startup is staged: onCreate waits for the online-config callback or a 5-second
 * fallback, startView sets hosts, flags and the category ID, and binding MainService triggers
 * initViewPager. From there getCategory, getSectionNewInfo, getCatList and initCatView chain
 * through callbacks on commands passed to MainService.addTaskAtFirst. Playback state is shared by
 * openVideo, the player listeners and the handler tick: mPlayingBean, mEpgListBeans with epgIndex,
 * playIndex into PlayUrl, and the resume position mPlayTime.
 */
package cn.bririrel.fm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.adapter.main.CatShuListAdapter;
import cn.ixtato.adapter.more.RecViewFlowAdapter;
import cn.ixtato.adapter.more.RecommendListAdapter;
import cn.ixtato.adapter.search.SearchChannelAdapter;
import cn.ixtato.adapter.search.SearchHisAdapter;
import cn.ixtato.adapter.search.SearchHotAdapter;
import cn.ixtato.adapter.search.SearchProgramAdapter;
import cn.ixtato.adapter.shu.FavNewAdapter;
import cn.ixtato.adapter.shu.HisAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.main.BigImgCommand;
import cn.ixtato.command.main.CatListCommand;
import cn.ixtato.command.main.CatShuListCommand;
import cn.ixtato.command.main.CategoryCommand;
import cn.ixtato.command.main.IpCommand;
import cn.ixtato.command.popup.EpgNewCommand;
import cn.ixtato.command.rec.SectionCommand;
import cn.ixtato.command.rec.SectionNewCommand;
import cn.ixtato.command.search.OneShuCommand;
import cn.ixtato.command.search.SearchCommand;
import cn.ixtato.services.DownloadService;
import cn.ixtato.services.MainService;
import cn.ixtato.services.MyAlarmManager;
import cn.ixtato.views.CircleFlowIndicator;
import cn.ixtato.views.MyGridview;
import cn.ixtato.views.MyListView;
import cn.ixtato.views.ViewFlow;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.MyViewPage;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.activity.more.DownLoadMrgActivity;
import cn.bririrel.activity.more.SettingActivity;
import cn.bririrel.beans.main.CatListBean;
import cn.bririrel.beans.main.CatShuBean;
import cn.bririrel.beans.main.CatShuListBean;
import cn.bririrel.beans.main.CategoryBean;
import cn.bririrel.beans.main.IPBean;
import cn.bririrel.beans.popup.ShuEpgBean;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.beans.provice.ProviceInfoBean;
import cn.bririrel.beans.rec.RecommendBigImgBean;
import cn.bririrel.beans.rec.SectionBean;
import cn.bririrel.beans.rec.SectionItemBean;
import cn.bririrel.beans.rec.SectionNewBean;
import cn.bririrel.beans.rec.SectionSameBean;
import cn.bririrel.beans.search.SearchBean;
import cn.bririrel.beans.search.SearchBeans;
import cn.bririrel.constants.Constants;
import cn.bririrel.constants.Variables;
import cn.bririrel.db.ClockDao;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.db.HisDao;
import cn.bririrel.db.SearchHisDao;
import cn.bririrel.fm.popupwind.DetailPopupwindow;
import cn.bririrel.fm.popupwind.EpgNewPopupwindow;
import cn.bririrel.fm.popupwind.FavPopupwindow;
import cn.bririrel.fm.popupwind.ShuListPopupwindow;
import cn.bririrel.fm.popupwind.TopicPopupWindow;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DevMountInfo;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

import cntv.player.media.player.IMediaPlayer;
import cntv.player.media.player.KooMediaPlayer;
import cntv.player.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

import com.a.lib.JarLib;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * The initView, initAction and initData overrides are not run from onCreate but from startView,
 * which itself waits for remote config or a timeout, so views found there are null until startView
 * has run.
 */
public class MainActivity extends BaseActivity {
	/**
	 * Charset that getFromAssets uses to turn the raw asset bytes into a String.
	 */
	public static final String ENCODING = "UTF-8";
	private Button btnHisCancelContent;
	private Button btnHisClearContent;
	private Button btnHisEditContent;
	private Button btnSearchCancel;
	private XListView cListView;
	private XListView pListView;

	private static final String cctvUrl = "http://api2.qingting.fm/v5/media/categories/54/livechannels/curpage/1/pagesize/512";
	private static final String networkUrl = "http://api2.qingting.fm/v5/media/categories/60/livechannels/curpage/1/pagesize/512";
	private static final String networkUrl1 = "http://api2.qingting.fm/v5/media/categories/32/livechannels/curpage/1/pagesize/512";

	/**
	 * Prefix joined as proviceHead + ID + suffix by getBigImg and getSectionInfo, e.g. ID "3276"
	 * gives a path ending in "/categories/3276/recommend/main".
	 */
	private static final String proviceHead = "http://api2.qingting.fm/v5/media/categories/";
	private static final String proviceUrl = "http://api2.qingting.fm/v5/media/categories/9";
	private static final String proviceEnd = "/livechannels/curpage/1/pagesize/512";
	/**
	 * getSearchResult builds the search request as SearchHead + URL-encoded keyword + SearchHail +
	 * device id + "&city=" + encoded city.
	 */
	private static final String SearchHead = "http://search.qingting.fm/api/newsearch/findvt?k=";
	private static final String SearchHail = "&groups=all&type=newcms&curpage=1&pagesize=10&deviceid=";

	private static final String OneShuHead = "http://api2.qingting.fm/v5/media/programs/";

	private static final String epg = "http://api2.qingting.fm/v5/media/livechannels/386/liveprograms/day/7,1,2";

	private static final String epgUrlHead = "http://api.qingting.fm/api/qtradiov2/livechannelplaying?ids=";
	private static final String epgUrlEnd = "&current_time=";

	/**
	 * These four hosts are the fallback contents of PlayUrl, used when MainApplication supplies no
	 * play-host list.
	 */
	public static final String liveHead1 = "http://upod.qingting.fm";
	public static final String liveHead2 = "http://wsod.qingting.fm";
	public static final String liveHead3 = "http://upod.qingting.fm";
	public static final String liveHead4 = "http://upod.qingting.fm";

	/**
	 * Shared list of host prefixes for relative stream paths; openVideo prefixes
	 * PlayUrl.get(playIndex), and each player error moves playIndex to the next host until the
	 * list runs out.
	 */
	public static final List<String> PlayUrl = new ArrayList<String>();

	private static final String backPlay = "http://203.195.143.168/cache?id=386&start=15M1D4h04m00s0&end=15M1D4h04m30s0&deviceid=ffffffff-f927-9068-96d9-94361099180a&useip=1&bitrate=64";
	private String urlPlayString = "http://110.76.47.134/live/1947.m3u8?deviceId=ffffffff-f927-9068-96d9-94361099180a&useip=1&bitrate=24";

	private List<CatListBean> mCatListBeans;
	private List<SectionBean> mSectionBeans;
	private List<RecommendBigImgBean> mRecommendBigImgBeans;
	private List<CategoryBean> mCategoryBeans;
	private List<ProviceInfoBean> mProviceInfoBeans;
	/**
	 * Per-category-tab flag, index-aligned with viewListCat, saying whether pull-to-load-more is
	 * enabled; recomputed after every page fetch.
	 */
	private boolean[] mCanLoadMore;

	/**
	 * Episode list of the book being played; epgIndex points at the current episode in it, the
	 * completion listener plays epgIndex + 1, and null means there is nothing to advance to.
	 */
	private List<ShuEpgListBean> mEpgListBeans;

	private TabPageIndicator mTabPageIndicator;
	private MyViewPage mViewPager;
	private XListView mCatXListView;
	private LinearLayout mLoadingLinearLayoutCat;
	private CatShuListAdapter mCatShuListAdapter;
	private TextView mViewFlowTitle;
	private TextView mAutoTextView;

	private XListView favListView;
	private XListView hisListView;
	private TextView mFavNoDataTextView;
	private TextView mHisNoDataTextView;

	private EditText mInputEditText;
	private Button mSearchCloseButton;
	private ScrollView mHotHisScrollView;
	private TextView mTotalTextView;
	private TextView mTimeTextView;
	private SeekBar mProgressSeekBar;
	private RelativeLayout mProgressRelativeLayout;
	private TextView mChannelNameTextView;
	private TextView mPlayingTextView;
	private TextView mTuiTextView;
	private TextView mKuaiTextView;
	private Button epgButton;
	private Button playButton;
	private Button mClearButton;

	private LinearLayout mResultLinearLayout;
	// 搜索结果分类页面变量
	private MyViewPage mViewPagerResult;
	private TabPageIndicator mTabPageIndicatorResult;
	private LinearLayout mLoadingLinearLayout;
	private List<View> viewListResult;
	private MyPagerResultAdapter mMyPagerAdapterResult;

	private SearchHisAdapter mContentSearchHisAdapter;
	private SearchHotAdapter mContentSearchHotAdapter;

	private MyGridview mSearchHotContentGridView;
	private MyListView mSearchHisContentListView;
	private int mCat = 2;
	/** 通用Adapter */
	private MyPagerAdapter mMyPagerAdapter;
	private List<View> viewList;

	private List<ShuListBean> mFavBeans;
	private List<ShuEpgListBean> mHisBeans;

	private HisAdapter mHisAdapter;
	private FavNewAdapter mFavAdapter;
	private List<SearchBean> pBeans;
	private List<SearchBean> cBeans;

	/**
	 * The only player instance; openVideo replaces it, and release() and stopPlayer() set it back
	 * to null, so every non-listener use checks for null first.
	 */
	private IMediaPlayer mMediaPlayer = null;
	/**
	 * Counts progress ticks since the last openVideo; initData shows it as mCurrentPosition * 1000
	 * ms before any playback.
	 */
	private int mCurrentPosition = 0;

	/**
	 * Duration from the player, refreshed each tick and used by the seek bar to turn a 0–100
	 * progress into milliseconds.
	 */
	private long mTotalTime = 0;

	/**
	 * Main-tab titles, index-aligned with viewList: "精选" is added in startView and the other four
	 * in initViewPager, so that call order gives five titles for five pages.
	 */
	private List<String> sectionTitles = new ArrayList<String>();
	/**
	 * Previous and current main-tab index, updated on every page selection.
	 */
	private int exIndex = 0;
	private int cuIndex = 0;

	private String mKeyString;
	private String sectionId;

	private XListView mRecListView;

	/**
	 * True while playing; the play button uses it to choose between pause and resume.
	 */
	private boolean isPlaying = false;

	/**
	 * The episode currently loaded or last played; history, notifications and the EPG button all
	 * read their text from it.
	 */
	private ShuEpgListBean mPlayingBean;

	private List<SectionItemBean> bigBeans = new ArrayList<SectionItemBean>();
	private List<String> hotList = new ArrayList<String>();
	private MyPagerCat mMyPagerCat;
	private String mPlayingChannelId;
	private MyViewPage mViewPagerCat;
	private TabPageIndicator mTabPageIndicatorCat;
	
	/**
	 * Resume or seek target in milliseconds: openVideo loads it from history, onPrepared seeks to
	 * it and zeroes it, and the skip buttons overwrite it.
	 */
	long mPlayTime;
	/**
	 * Set on exit; stops isNeedShowNotify, late next-episode callbacks and score saving from
	 * acting on a finished screen.
	 */
	private boolean isDestroy = false;
	private boolean isClock = false;
	private Context mContext;
	private boolean isServiceRegister = false;
	private String videoUrl;
	private MainApplication mMainApplication;
	/**
	 * Index into PlayUrl for the current attempt; reset to 0 before each new program and advanced
	 * by mErrorListener.
	 */
	private int playIndex = 0;
	int adScroceInt = 0;
	/**
	 * Becomes true after startView has initialised ads; onResume skips its ad and rating prompts
	 * until then.
	 */
	private boolean isLoadAdOver = false;
	private boolean isLoadUmTimeout = false;
	/**
	 * exCu holds the position from the previous tick and passTime counts consecutive ticks without
	 * movement, for stall detection.
	 */
	private long exCu = 0;
	private int passTime = 0;
	/**
	 * Set when a program row in search results is tapped; getOneShuInfor only plays its result
	 * while this is true, and openVideo clears it.
	 */
	private boolean isSearchOnePlay = false;
	/**
	 * Position of mPlayingBean inside mEpgListBeans; -1 means the list starts with the next
	 * episode.
	 */
	private int epgIndex = 0;
	private int mPageCount;
	private static HttpHandler httpHandler;
	
	static HttpUtils http = new HttpUtils();
	public static String ID = "3276";
	public static boolean isShowFav = false;

	/**
	 * Skip step in seconds for the rewind and fast-forward buttons; onResume reloads it from the
	 * "timeInter" preference, default 30.
	 */
	public static int InterTime = 30;
	/**
	 * Set by startView when the first-launch time window has passed or the remote flags force it;
	 * feeds the isShowAd and isShowGetAd decisions.
	 */
	public static boolean isNeedshowAd = false;
	/**
	 * Type key under which SearchHisDao stores and reads keyword history; every search path here
	 * uses it.
	 */
	public static String SEARCH_BY_CONTENT = "2";

	public static boolean isDownAd = false;
	public static int totalScore = 0;
	private LinearLayout mLoadingLayout;
	private LinearLayout mMainLoadingLayout;
    public static String SDPath;
    public static String phonePath;
	private String downUrlString = "http://upod.qingting.fm/vod/00/00/0000000000000000000024796844_24.m4a";

	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;
	private IMediaPlayer.OnInfoListener mOnInfoListener;
	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

	/**
	 * Main-thread handler: what 1 is the one-second progress tick, 2 the delayed background
	 * notification, 3 the startup config timeout, 9090 the timed-pause notice.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// 刷新播放进度，长时间卡住时重新打开
				mCurrentPosition = mCurrentPosition + 1;
				// Reads the position each tick; the branch below only shows it when it lies
				// between 0 and 72,000,000 ms (20 hours), so a negative or bogus value shows
				// 00:00.
				long cu = mMediaPlayer.getCurrentPosition();
				mTotalTime = mMediaPlayer.getDuration();

				if (cu >= 0 && cu <= 72000000) {
					mTimeTextView.setText(StringTools.fromTimeToString(cu));
					mPlayTime = cu;
					mTotalTextView.setText("总时长："
							+ StringTools.fromTimeToString(mTotalTime));

					// Progress as a percentage, e.g. 90,000 ms of 600,000 ms gives 15; a zero
					// duration gives 0 to avoid division by zero.
					long progress = mTotalTime != 0 ? (cu * 100) / mTotalTime : 0;
					mProgressSeekBar.setProgress((int) progress);
				} else {
					mTimeTextView.setText("00:00");
					mTotalTextView.setText("00:00");
				}
				// Reposted before the stall check so the tick keeps running; if a restart happens,
				// openVideo removes this message and onPrepared posts a new one.
				handler.sendEmptyMessageDelayed(1, 1000);
				// Stall detection: the same position on more than 10 ticks in a row (about 11 s)
				// reopens videoUrl on the current host; any movement resets the counter.
				if (cu == exCu) {
					passTime = passTime + 1;
					if (passTime > 10) {
						stopPlayer();
						openVideo(videoUrl);
						passTime = 0;
					}
				} else {
					passTime = 0;
				}
				exCu = cu;
				break;
			}
			// Posted by isNeedShowNotify two seconds after the app is sent back, so the
			// notification appears only if another app is really on top.
			case 2:
				if (isBackground(mContext) && mPlayingBean != null) {
					showNotification();
				}
				break;
			// Fallback after 5 seconds without online config: the flag makes a late config
			// callback skip its own startView call, so startView runs once.
			case 3:
				isLoadUmTimeout = true;
				startView();
				Logs.e("jsx=isLoadUmTimeout=", "isLoadUmTimeout");
				break;
			// Sent by pausePlayer when a timer fires; only updates the button icon and shows a
			// toast, since the player is already paused.
			case 9090:
				if (playButton != null) {
					playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
					DialogUtils.getInstance().showToast(mContext, "定时到，暂停播放");
					Logs.e("jsx==pause", "定时到，暂停播放");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets shared statics, starts the download service and the update check, then shows the
	 * loading view and waits; the real screen setup happens later in startView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Constants.mActivity = MainActivity.this;
		mMainApplication = (MainApplication) getApplicationContext();
		// Resets the timed-close value and cancels any running close timer left from a previous
		// session.
		MainApplication.closeTime = 0;
		mMainApplication.cancelTimerClock();
		DevMountInfo.getInstance().init(mContext); 
		Intent downintent = new Intent(MainActivity.this,
				DownloadService.class);
		startService(downintent);

		UmengUpdateAgent.setDefault();
		UmengUpdateAgent
				.setUpdateListener(new com.umeng.update.UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {

						// Status 0 means an update is available: the dialog is shown and
						// MainApplication.hasNew is set; other statuses are ignored.
						switch (updateStatus) {
						case 0:
							UmengUpdateAgent.showUpdateDialog(mContext,
									updateInfo);
							MainApplication.hasNew = true;
							break;
						default:
							break;
						}
					}
				});
		UmengUpdateAgent.forceUpdate(this);
		MobclickAgent.updateOnlineConfig(this);
		// An alarm launch passes "isclock"; the first ClockDao row then becomes the program to
		// play, and initData opens it once startView has run.
		isClock = getIntent().getBooleanExtra("isclock", false);

		if (isClock) {
			ClockDao dao = new ClockDao(mContext);
			mPlayingBean = dao.queryInfo().get(0);
			dao.close();
		}
		this.setContentView(R.layout.activity_main);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_view_top);
		mLoadingLayout.setVisibility(TextView.VISIBLE);
		// Whichever comes first, this timeout or the config callback below, calls startView; the
		// callback removes message 3 and the timeout sets isLoadUmTimeout.
		handler.sendEmptyMessageDelayed(3, 5000);
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

			@Override
			public void onDataReceived(JSONObject data) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Runs on the UI thread because startView inflates and changes views;
						// removing message 3 first cancels the fallback call.
						handler.removeMessages(3);
						if(!isLoadUmTimeout){
							startView();
						}
					}
				});
				
			}
		});

		MyAlarmManager.getInstance().startAllAlarmTime(mContext);

		// Screen size is stored in Variables for other screens to lay out against.
		DisplayMetrics dms = new DisplayMetrics();
	        Display display = this.getWindowManager().getDefaultDisplay();
	        display.getMetrics(dms);

		Variables.screenW = dms.widthPixels;
		Variables.screenH = dms.heightPixels;
	}

	/**
	 * Completes startup once remote config is available: chooses stream hosts, builds views and
	 * listeners, computes ad flags from preferences and remote values, settles the category ID,
	 * and binds MainService.
	 */
	private void startView() {
		boolean isDown = getIntent().getBooleanExtra("isDownload", false);
		if (isDown) {
			Intent intent = new Intent();
			intent.setClass(this, DownLoadMrgActivity.class);
			startActivity(intent);
		}		

		// The remote play-host value is a "&&"-separated list, e.g. "hostA&&hostB" gives two
		// entries.
		if (mMainApplication.getPlayUrl() != null
				&& !"".equals(mMainApplication.getPlayUrl())) {
			String playUrl = mMainApplication.getPlayUrl();
			try {
				String[] urString = playUrl.split("&&");

				// Cleared before refilling so a repeated startView does not append duplicate
				// hosts.
				PlayUrl.clear();
				for (int i = 0; i < urString.length; i++) {
					PlayUrl.add(urString[i]);
				}
			} catch (Exception e) {
			}
			
		}
		
		// With no remote hosts, the four built-in hosts are used so openVideo always has a prefix
		// for relative paths.
		if (PlayUrl.size() == 0) {
			Logs.e("jsx==取本地URL", "PlayUrl.size() == 0");
			PlayUrl.add(liveHead1);
			PlayUrl.add(liveHead2);
			PlayUrl.add(liveHead3);
			PlayUrl.add(liveHead4);
		}


		// Order matters: initView finds the views, initAction attaches listeners to them, and
		// initData writes the last-played program into them.
		initView();
		initAction();
		initData();

		// Set before bindMainService is called below so onDestroy knows to unbind.
		isServiceRegister = true;

		Logs.e("jsx=onDataReceived=", "onDataReceivedUM");
		String adScroce = mMainApplication.notShowAdScroce();
		String hitWord = mMainApplication.hitWords();
		// The "ad_on_off" preferences keep counters across launches; ad_count is read into
		// startTimeDb and then stored one higher for the next launch.
		SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
		int dbScroce = spt.getInt("ad_scroce", 0);
		MainApplication.startTimeDb = spt.getInt("ad_count", 0);
		spt.edit().putInt("ad_count", MainApplication.startTimeDb + 1).commit();
		// xjs_startbyhour holds the first-launch time; once more than timenoad minutes (default
		// 60) have passed, ads are enabled, e.g. "120" means 7,200,000 ms.
		long startByHour = spt.getLong("xjs_startbyhour", 0);
		int timenoadUm = 60;
		try {
			timenoadUm = Integer.valueOf(mMainApplication.timenoad());
		} catch (Exception e) {

		}

		// Zero means this is the first launch, so only the start time is stored and no ads are
		// enabled this time.
		if (startByHour == 0) {
			spt.edit()
					.putLong("xjs_startbyhour", System.currentTimeMillis())
					.commit();
		} else {

			if ((System.currentTimeMillis() - startByHour) > 1000 * 60
					* timenoadUm) {
				MainApplication.startTimeDb = 1000;
				isNeedshowAd = true;
			}
		}
		
		// A remote isUm flag or a timenoad of 0 enables ads immediately, whatever the elapsed
		// time.
		if(MainApplication.isUm||timenoadUm==0){
			isNeedshowAd =true;
			MainApplication.startTimeDb = 1000;
		}

		String exHitword = spt.getString("hit_word", "xjs");

		// Both parses share one catch, so a non-numeric startCount also resets adScroceInt to 0
		// even if the score threshold parsed.
		adScroceInt = 0;
		try {
			adScroceInt = Integer.valueOf(adScroce);
			int startcount = Integer.valueOf(mMainApplication.startCount());
		} catch (Exception e) {
			adScroceInt = 0;
		}

		// Ads are hidden when the stored score reaches the threshold, e.g. stored 120 against
		// threshold 100; with stored 50 they show only if isNeedshowAd is set.
		if (dbScroce >= adScroceInt) {
			MainApplication.isShowAd = false;
		} else {
			if (isNeedshowAd) {
				MainApplication.isShowAd = true;
			} else {
				MainApplication.isShowAd = false;
			}
		}

		// The extra text view and the reward offer depend on isNeedshowAd and a remote
		// isShowRemoveAd value equal to one.
		if (isNeedshowAd) {
			if (StringTools.isEqualOne(mMainApplication.isShowRemoveAd())) {
				MainApplication.isShowGetAd = true;
				mAutoTextView.setVisibility(View.VISIBLE);

			} else {
				MainApplication.isShowGetAd = false;
				mAutoTextView.setVisibility(View.GONE);
			}
		} else {
			MainApplication.isShowGetAd = false;
			mAutoTextView.setVisibility(View.GONE);
		}

		if (StringTools.isEqualOne(mMainApplication.downadbackground())) {
			isDownAd = true;
		} else {
			isDownAd = false;
		}

		// isLoadAdOver is set only after initAd so onResume does not call JarLib before it is set
		// up.
		initAd();
		isLoadAdOver = true;

		LinearLayout layout = (LinearLayout) findViewById(R.id.AdLinearLayoutOther);

		if (MainApplication.isShowAd) {
			JarLib.showADView(mContext, layout);
		}

		// A remote message is shown once per distinct text: it is stored as hit_word after
		// showing, and "xjs", empty or null mean no message.
		if (MainApplication.isShowGetAd) {
			if (hitWord != null && !hitWord.equals("") && !hitWord.equals("xjs")) {
				if (!hitWord.equals(exHitword)) {
					showHitDialog(hitWord);
					spt.edit().putString("hit_word", hitWord).commit();
				}
			}
		}

		// "xjs" is the sentinel for a missing preference value here and in the split below.
		String dbId = spt.getString("bsid", "xjs");
		String dbName = spt.getString("bsName", "xjs");

		String idString = mMainApplication.getId();
		String bianshengString = mMainApplication.getBianSheng();
		List<String> typeId = new ArrayList<String>();
		// The remote value alternates name and id around "xjs" markers; odd indices are ids, e.g.
		// "A xjs 12 xjs B xjs 34" yields ids 12 and 34.
		String[] biansStrings = bianshengString.split("xjs");
		for (int i = 0; i < biansStrings.length; i++) {
			if (i % 2 != 0) {
				typeId.add(biansStrings[i]);
			}
		}

		// A saved category id is kept only while it still appears in the remote id list.
		boolean isFindID = false;
		for (int i = 0; i < typeId.size(); i++) {
			if (typeId.get(i).equals(dbId)) {
				isFindID = true;
				break;
			}
		}
		// ID is chosen in order: a saved id that is still valid, else the remote id, else the
		// existing default; the result is saved as bsid.
		if (isFindID && !dbId.equals("xjs")) {
			ID = dbId;
		} else {
			if (idString != null && !idString.equals("")) {
				ID = idString;
				Logs.e("jsx=idString=", "" + idString + "dd");
			} else {
				if (MainApplication.isShowGetAd) {
					
				}
			}
			spt.edit().putString("bsid", ID).commit();
		}

		// The tab label falls back to "戏曲" when no name was saved.
		if (!dbName.equals("xjs")) {
			MainApplication.IDName = dbName;
		} else {
			MainApplication.IDName = "戏曲";
		}

		// First main-tab title; initViewPager adds the remaining four after the service connects.
		sectionTitles.add("精选");
		MainApplication.ID = ID;
		// Binding leads to onServiceConnected, which builds the tabs; nothing below depends on the
		// binding having finished.
		bindMainService();
		MainApplication.pagesize = mMainApplication.getpagesize();
		
		// External and internal storage roots kept as statics for the download screens.
		SDPath = DevMountInfo.getInstance().getExternalSDCardPath();
		phonePath = DevMountInfo.getInstance().getInternalSDCardPath();
		Logs.e("jsx=SDPath=", "="+SDPath);
		Logs.e("jsx=phonePath=", "="+phonePath);
		// Called only for its side effect; any exception is ignored.
		try {
			getExternalFilesDir(null);
		} catch (Exception e) {
		}
		
	}

	/**
	 * Non-cancelable notice showing the remote message; its only button closes the dialog.
	 */
	private void showHitDialog(String hitWord) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("温馨提示").setMessage(hitWord)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				}).show();
	}

	/**
	 * One-time JarLib setup guarded by adInited; any exception is swallowed so startView continues
	 * without ads.
	 */
	private void initAd() {
		try {
			if (!JarLib.adInited()) {
				JarLib.init(this, "YOUR_AD_APP_KEY",
						"addex0710.jar", "");
				JarLib.initFunAd(this);
				if (MainApplication.isShowAd) {
					JarLib.initADInfo();
				}
			}
		} catch (Exception e) {
			
		}

	}

	/**
	 * Wires the seek bar, history clearing, settings, EPG and skip buttons; runs after initView
	 * because every listener targets a view found there.
	 */
	@Override
	protected void initAction() {
		super.initAction();

		initSeekBar();
		// Clearing history deletes every HisDao row, then hides the list and the clear button and
		// shows the empty-state text.
		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.quit_hit)
						.setMessage(R.string.search_clear)
						.setPositiveButton(R.string.clear,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										HisDao dao = new HisDao(mContext);
										dao.deleteAll();
										mHisAdapter.notifyDataSetChanged();

										hisListView
												.setVisibility(View.GONE);
										mHisNoDataTextView
												.setVisibility(View.VISIBLE);
										mClearButton.setVisibility(View.GONE);
										dao.close();
									}
								})
						.setNegativeButton(R.string.quit_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();

			}
		});

		Button settingButton = (Button) findViewById(R.id.btnSetting);
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, SettingActivity.class);
				startActivity(intent);
			}
		});

		// Builds a ShuListBean from the playing episode's parent fields, so the popup lists the
		// whole book rather than the single episode.
		epgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayingBean != null) {
					ShuListBean bean = new ShuListBean();
					bean.setDesc(mPlayingBean.getDes());
					bean.setDisplayname(mPlayingBean.getParentname());
					bean.setName(mPlayingBean.getParentname());
					bean.setThumb(mPlayingBean.getParentcover());
					bean.setId(mPlayingBean.getParentId());

					showEpgPopup(mPlayingBean.getParentId(),
							mPlayingBean.getDes(), bean);
				}
			}
		});

		// Rewind by InterTime seconds, clamped at 0: with InterTime 30, position 95,000 ms seeks
		// to 65,000 and 20,000 ms seeks to 0.
		mTuiTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long cu = mMediaPlayer.getCurrentPosition();
				if ((cu - InterTime * 1000) < 0) {
					mPlayTime = 0;
				} else {
					mPlayTime = (int) (cu - InterTime * 1000);
				}

				Logs.e("jsx=T=cu=", cu + "");
				Logs.e("jsx=T=Time=", mPlayTime + "");
				mMediaPlayer.seekTo(mPlayTime);
				DialogUtils.getInstance().showToast(MainActivity.this,
						"后退" + MainActivity.InterTime + "秒");
			}
		});

		// Fast-forward by InterTime seconds unless that passes the duration, in which case the
		// seek target stays at the current position.
		mKuaiTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long cu = mMediaPlayer.getCurrentPosition();
				long to = mMediaPlayer.getDuration();
				if (cu + InterTime * 1000 > to) {
					mPlayTime = cu;
				} else {
					mPlayTime = cu + InterTime * 1000;
				}
				Logs.e("jsx=K=cu=", cu + "");
				Logs.e("jsx=K=time=", mPlayTime + "");
				Logs.e("jsx=K=to=", to + "");
				mMediaPlayer.seekTo(mPlayTime);
				DialogUtils.getInstance().showToast(MainActivity.this,
						"快进" + MainActivity.InterTime + "秒");
			}
		});
	}

	/**
	 * Only the end of a drag seeks; starting and moving the thumb change nothing.
	 */
	private void initSeekBar() {
		mProgressSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						if (mMediaPlayer != null) {
							handler.removeMessages(1);
							int progress = seekBar.getProgress();
							mProgressSeekBar.setProgress(progress);
							// Percent to milliseconds, e.g. progress 40 of 1,800,000 ms gives
							// 720,000; ticks are stopped during the seek and restarted at once.
							int position = (int) ((progress * mTotalTime) / 100);
							Logs.e("jsx=onStartTrackingTouch=", progress
									+ "=progress");
							Logs.e("jsx=onStartTrackingTouch=", mTotalTime
									+ "=mTotalTime");
							Logs.e("jsx=onStartTrackingTouch=", position
									+ "=position");

							if (mMediaPlayer != null) {
								mMediaPlayer.seekTo(position);
							}
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed; connection results arrive in
	 * mServiceConnection.
	 */
	private void bindMainService() {
		Intent mainServiceIntent = new Intent(this, MainService.class);
		bindService(mainServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * The main tabs are built only in onServiceConnected, so until the service connects only the
	 * loading view is shown; disconnection is ignored.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MainService mainService = ((MainService.MainServiceBinder) service)
					.getService();
			Logs.e("jsx=onServiceConnected=", "onServiceConnected");
			initViewPager();
		}
	};

	/**
	 * Finds the player-bar views and sets the play button; the main pager adapter is set later in
	 * initViewPager.
	 */
	@Override
	protected void initView() {
		super.initView();
		mProgressRelativeLayout = (RelativeLayout) findViewById(R.id.llProgress);
		mProgressRelativeLayout.setVisibility(View.GONE);
		mProgressSeekBar = (SeekBar) findViewById(R.id.sbProgress);

		mTotalTextView = (TextView) findViewById(R.id.tvTimeTotal);
		mAutoTextView = (TextView) findViewById(R.id.tvAutoText);
		mViewPager = (MyViewPage) findViewById(R.id.pager);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// Disables the over-scroll edge glow on versions that support it (above API 8).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		mClearButton = (Button) findViewById(R.id.btnClear);
		mClearButton.setVisibility(View.GONE);

		mChannelNameTextView = (TextView) findViewById(R.id.tvChannelTi);
		mTimeTextView = (TextView) findViewById(R.id.tvChannelTime);
		mPlayingTextView = (TextView) findViewById(R.id.tvChannelPlaying);
		mTuiTextView = (TextView) findViewById(R.id.tvTui);
		mKuaiTextView = (TextView) findViewById(R.id.tvKuai);

		epgButton = (Button) findViewById(R.id.btnEpg);
		playButton = (Button) findViewById(R.id.btnPlay);
		
		// Play button states: no player rebuilds the URI from the stored bitrate URL and starts
		// over, playing pauses and stops the tick, paused resumes and restarts the tick.
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPlayingBean!=null){
					// e.g. a stored bitrate path plus "?deviceId=" plus the device id; openVideo
					// then adds a host if the path is relative.
					if (mMediaPlayer==null) {
						String biString = mPlayingBean.getBitrateUrl();			

						String mUri = biString + "?deviceId=" + mMainApplication.getDeviceId_2();
						playIndex = 0;
						getNextProgram();
						stopPlayer();
						openVideo(mUri);
					}else if(isPlaying){
						isPlaying = false;
						playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
						if (mMediaPlayer != null) {
							mMediaPlayer.pause();
						}
						handler.removeMessages(1);
						
					}else {
						
						// Resuming starts the tick one second later so the display catches up with
						// the player.
						isPlaying = true;
						playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
						if (mMediaPlayer != null) {
							mMediaPlayer.start();
						}
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, 1000);
					}
					
				}
			}
		});
	}

	/**
	 * Restores the last-played program from history as the current bean without playing it, loads
	 * favourites, and plays immediately only for an alarm launch.
	 */
	@Override
	protected void initData() {		
		super.initData();

		// 初始化历史播放列表

		mHisAdapter = new HisAdapter(mContext);
		// HisDao's first row is treated as the most recent entry and shown in the player bar.
		HisDao daoHis = new HisDao(mContext);
		mHisBeans = daoHis.queryInfo();
		daoHis.close();

		// An alarm launch has already set mPlayingBean in onCreate, so history does not override
		// it.
		if (mHisBeans != null && mHisBeans.size() > 0) {
			if(mPlayingBean==null){
				mPlayingBean = mHisBeans.get(0);

				mChannelNameTextView.setText(mPlayingBean.getParentname());
				mTimeTextView.setText((StringTools
						.fromTimeToString(mCurrentPosition * 1000)));
				mPlayingChannelId = mPlayingBean.getId();
				String st = mPlayingBean.getCutime();

				// The stored history time is parsed as the resume position; a non-numeric value
				// leaves 0.
				mPlayTime = 0;
				try {
					mPlayTime = Integer.valueOf(st);
				} catch (Exception e) {
				}

				if (mPlayingBean != null) {
					mPlayingTextView.setText(mPlayingBean.getName());
					// Names longer than 8 characters get smaller text: 14 instead of 17 for the
					// book, 10 instead of 14 for the episode; openVideo uses the same rule.
					if ((mPlayingBean.getParentname() != null && mPlayingBean
							.getParentname().length() > 8)) {
						mChannelNameTextView.setTextSize(14);
					} else {
						mChannelNameTextView.setTextSize(17);
					}

					if ((mPlayingBean.getName() != null && mPlayingBean
							.getName().length() > 8)) {
						mPlayingTextView.setTextSize(10);
					} else {
						mPlayingTextView.setTextSize(14);
					}
					
				}
				if (epgButton != null) {
					epgButton.setVisibility(View.VISIBLE);
				}
								
			}
			
		}

		FavDao dao = new FavDao(mContext);
		mFavBeans = dao.queryInfo();
		dao.close();

		mFavAdapter = new FavNewAdapter(mContext);
		
		// The alarm path plays at once and posts the alarm notification; playIndex 0 starts from
		// the first host.
		if (isClock) {
			if (mPlayingBean != null) {
				String mUri = mPlayingBean.getBitrateUrl() + "?deviceId=" + mMainApplication.getDeviceId_2();	
				playIndex = 0;
				openVideo(mUri);			
				this.showClockNotification(mContext);
			}

		}

	}

	/**
	 * Builds the five main pages in the fixed order picks, categories, search, favourites,
	 * history; the page listener's indices 3 and 4 depend on that order.
	 */
	private void initViewPager() {
		// Hot search words come from the remote search parameter split on "xjs"; the two fixed
		// words are used only if splitting throws.
		if(mMainApplication.searchParmes()!=null){
			try {
				String[] tList = mMainApplication.searchParmes().split("xjs");
				for(int i=0;i<tList.length;i++){
					hotList.add(tList[i]);
				}
			} catch (Exception e) {
				hotList.add("湖南卫视");
				hotList.add("楚国八百年");
			}
		}

		// The other four titles are added here so sectionTitles lines up with the five views added
		// to viewList below.
		mLoadingLayout.setVisibility(TextView.GONE);
		// 设置标题
		sectionTitles.add("分类");
		sectionTitles.add("搜索");
		sectionTitles.add("收藏");
		sectionTitles.add("历史");
		viewList = null;
		viewList = new ArrayList<View>();

		RelativeLayout mLinearLayout0 = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.pager_main, null);
		mRecListView = (XListView) mLinearLayout0
				.findViewById(R.id.vod_play_listview);
		mMainLoadingLayout = (LinearLayout) mLinearLayout0.findViewById(R.id.loading_view_top);
		mMainLoadingLayout.setVisibility(View.VISIBLE);
		Button downButton = (Button) mLinearLayout0.findViewById(R.id.btnDownMain);
		if (MainApplication.isShowGetAd) {
			downButton.setVisibility(View.VISIBLE);
		} else {
			downButton.setVisibility(View.GONE);
		}
		downButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, DownLoadMrgActivity.class);
				startActivity(intent);
			}

		});
		viewList.add(mLinearLayout0);

		mRecListView.setPullLoadEnable(false);
		mRecListView.setPullRefreshEnable(false);
		mLoadingLayout.setVisibility(TextView.GONE);

		
		RelativeLayout mContainerCat = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.pager_cat, null);
		
		mViewPagerCat = (MyViewPage) mContainerCat.findViewById(R.id.pager);
		mTabPageIndicatorCat = (TabPageIndicator) mContainerCat
				.findViewById(R.id.indicator);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			mViewPagerCat.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}			
		mLoadingLinearLayoutCat =  (LinearLayout) mContainerCat.findViewById(R.id.llCatprogressContainer);			
		viewList.add(mContainerCat);

		RelativeLayout mContainer = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.pager_search, null);
		mViewPagerResult = (MyViewPage) mContainer.findViewById(R.id.pager);
		mTabPageIndicatorResult = (TabPageIndicator) mContainer
				.findViewById(R.id.indicator);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			mViewPagerResult.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mHotHisScrollView = (ScrollView) mContainer
				.findViewById(R.id.svFirstView);

		mSearchHotContentGridView = (MyGridview) mContainer
				.findViewById(R.id.mgvSearchHot);
		mSearchHisContentListView = (MyListView) mContainer
				.findViewById(R.id.mlvSearchHis);
		btnHisEditContent = (Button) mContainer.findViewById(R.id.btnHisEdit);
		btnHisClearContent = (Button) mContainer.findViewById(R.id.btnHisClear);
		btnHisCancelContent = (Button) mContainer
				.findViewById(R.id.btnHisCancel);

		mLoadingLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llSearchprogressContainer);
		mResultLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llMain);

		mInputEditText = (EditText) mContainer.findViewById(R.id.etInput);
		mInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s == null || s.length() == 0) {
					mSearchCloseButton.setVisibility(View.INVISIBLE);
				} else {
					mSearchCloseButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mSearchCloseButton = (Button) mContainer
				.findViewById(R.id.btnSearchClose);
		btnSearchCancel = (Button) mContainer.findViewById(R.id.btnSearchCancel);
		initSearchView();
		viewList.add(mContainer);

		RelativeLayout mLinearLayout1 = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.main_pager, null);
		favListView = (XListView) mLinearLayout1
				.findViewById(R.id.lanmu_detail_xlistview);

		mFavNoDataTextView = (TextView) mLinearLayout1
				.findViewById(R.id.tvNoData);
		// Either the list or the "no data" text is visible, depending on whether any favourites
		// are stored.
		if (mFavBeans == null || mFavBeans.size() < 1) {
			favListView.setVisibility(View.GONE);
			mFavNoDataTextView.setVisibility(View.VISIBLE);
		} else {
			favListView.setVisibility(View.VISIBLE);
			mFavNoDataTextView.setVisibility(View.GONE);
		}
		favListView.setPullLoadEnable(false);
		favListView.setPullRefreshEnable(false);
		((LinearLayout) mLinearLayout1
				.findViewById(R.id.loading_view_top)).setVisibility(TextView.GONE);
		viewList.add(mLinearLayout1);
		mFavAdapter.setItems(mFavBeans);
		favListView.setAdapter(mFavAdapter);
		// XListView puts a header at position 0, so data rows start at 1 and are read with
		// position - 1; here and in the other list clicks, position 0 is ignored.
		favListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				LemonAnimationUtils.doingClickAnimation(view,
						new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								if (position >= 1) {
									ShuListBean bean = mFavBeans
											.get(position - 1);
									showEpgPopup(bean.getId(), bean.getDesc(),
											bean);
								}
							}
						});
			}
		});

		RelativeLayout mLinearLayout2 = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.main_pager, null);
		hisListView = (XListView) mLinearLayout2
				.findViewById(R.id.lanmu_detail_xlistview);
		mHisNoDataTextView = (TextView) mLinearLayout2
				.findViewById(R.id.tvNoData);
		if (mHisBeans == null || mHisBeans.size() < 1) {
			hisListView.setVisibility(View.GONE);
			mHisNoDataTextView.setVisibility(View.VISIBLE);
		} else {
			hisListView.setVisibility(View.VISIBLE);
			mHisNoDataTextView.setVisibility(View.GONE);
		}
		hisListView.setPullLoadEnable(false);
		hisListView.setPullRefreshEnable(false);
		((LinearLayout) mLinearLayout2
				.findViewById(R.id.loading_view_top)).setVisibility(TextView.GONE);

		viewList.add(mLinearLayout2);
		mHisAdapter.setItems(mHisBeans);
		hisListView.setAdapter(mHisAdapter);

		hisListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, final int position, long id) {
						LemonAnimationUtils.doingClickAnimation(view,
								new LemonAnimationUtils.DoingAnimationListener() {
									@Override
									public void onDoingAnimationEnd() {
										// Before switching, the current program's position and
										// duration are written to history so it can resume later.
										if (position >= 1
												&& mHisBeans != null
												&& mHisBeans.size() >= position) {
											if (mPlayingBean != null) {
												HisDao dao = new HisDao(mContext);
												long cu = 0;
												long duration = 0;
												if (mMediaPlayer != null) {
													cu = mMediaPlayer
															.getCurrentPosition();
													duration = mMediaPlayer
															.getDuration();
												}
												dao.addInfo(mPlayingBean, cu,
														duration);
												dao.close();
											}
											
											mAutoTextView.setText("");
											
											ShuEpgListBean bean = mHisBeans
													.get(position - 1);
											epgIndex = position-1;
											mEpgListBeans = null;
											mPlayTime = 0;
											mPlayingBean = bean;
											playIndex = 0;
											
											if (mPlayingBean != null) {	
												getNextProgram();
												
												String biString = mPlayingBean.getBitrateUrl();			

												String mUri = biString + "?deviceId="
														+ mMainApplication.getDeviceId_2();
												playIndex = 0;
												openVideo(mUri);
											}
										}
									}
								});

					}
				});
		// The adapter shares viewList with this method; the pager reuses these five view instances
		// and never inflates new ones.
		mMyPagerAdapter = new MyPagerAdapter(viewList);


		mViewPager.setAdapter(mMyPagerAdapter);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		// An offscreen limit of 5 keeps all five pages attached, so the views held in fields are
		// never removed by destroyItem.
		mViewPager.setOffscreenPageLimit(5);
		mTabPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					// Favourites (index 3) and history (index 4) are reloaded from the database on
					// each visit, so changes made in popups show up; the clear button appears only
					// on a non-empty history tab.
					@Override
					public void onPageSelected(int index) {
						exIndex = cuIndex;
						cuIndex = index;

						mClearButton.setVisibility(View.GONE);
						if (index == 3) {
							FavDao dao = new FavDao(mContext);
							mFavBeans = dao.queryInfo();
							dao.close();

							if (mFavAdapter != null) {
								mFavAdapter.setItems(mFavBeans);
								mFavAdapter.notifyDataSetChanged();
							}

							if (mFavBeans == null || mFavBeans.size() < 1) {
								favListView.setVisibility(View.GONE);
								mFavNoDataTextView.setVisibility(View.VISIBLE);
							} else {
								favListView.setVisibility(View.VISIBLE);
								mFavNoDataTextView.setVisibility(View.GONE);
							}

						} else if (index == 4) {
							HisDao dao = new HisDao(mContext);
							mHisBeans = dao.queryInfo();
							dao.close();

							if (mHisAdapter != null) {
								mHisAdapter.setItems(mHisBeans);
								mHisAdapter.notifyDataSetChanged();
							}

							if (mHisBeans == null || mHisBeans.size() < 1) {
								hisListView.setVisibility(View.GONE);
								mHisNoDataTextView.setVisibility(View.VISIBLE);
								mClearButton.setVisibility(View.GONE);
							} else {
								hisListView.setVisibility(View.VISIBLE);
								mHisNoDataTextView.setVisibility(View.GONE);
								mClearButton.setVisibility(View.VISIBLE);
							}

						}

					}
				});

		// Starts the chain: categories give the section id, then sections, then the category tabs;
		// the IP lookup runs alongside and is used only for search.
		getCategory("http://api2.qingting.fm/v6/media/categories");
		getIp("http://ip.qingting.fm/");
	}
	
	/**
	 * Stores the city from the IP lookup in MainApplication.IP; getSearchResult falls back to a
	 * fixed city when it is still empty.
	 */
	private void getIp(String url) {
		Logs.e("jsx=getIp=", url + "=");
		IpCommand cmd = new IpCommand(url);
		cmd.addCallBack("getIp", new ICallBack<IPBean>() {

			@Override
			public void callBack(AbstractCommand<IPBean> command,
					IPBean result, Exception ex) {
				if (result != null) {
					MainApplication.IP = result.getCity();
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}
	
	/**
	 * Categories from the server are appended to any list already built from sections; initCatView
	 * runs only on a non-empty result, otherwise the category tab keeps its loading view.
	 */
	private void getCatList(String url) {
		Logs.e("jsx=getCatList=", url + "=");
		CatListCommand cmd = new CatListCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<List<CatListBean>>() {

			@Override
			public void callBack(
					AbstractCommand<List<CatListBean>> command,
					List<CatListBean> result, Exception ex) {
				if (result != null && result.size() > 0) {				
						if(mCatListBeans!=null){
							mCatListBeans.addAll(result);
						}else {
							mCatListBeans = result;
						}					
							initCatView();
						
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}
	
	/**
	 * Builds one page per category plus a leading "全部" page, so tab i > 0 maps to
	 * mCatListBeans.get(i - 1); e.g. 3 categories give 4 tabs and arrays of length 4.
	 */
	private void initCatView() {
		mLoadingLinearLayoutCat.setVisibility(View.GONE);
		catListTitleList.add("全部");
		for(int i=0;i<mCatListBeans.size();i++){
			catListTitleList.add(mCatListBeans.get(i).getName());
		}
		
		// Every per-tab array is sized to mCatCount and reset here, so any index from the pager is
		// valid in all of them.
		mCatCount = mCatListBeans.size()+1;
		viewListCat = new ArrayList<View>();
		viewListCat.clear();
		mTotalCount = new int[mCatCount];
		mCuCount = new int[mCatCount];
		mCanLoadMore = new boolean[mCatCount];
		mCatShuBean = new CatShuBean[mCatCount];


		for (int i = 0; i < mCatCount; i++) {
			mTotalCount[i] = 0;
			mCuCount[i] = 0;
			mCanLoadMore[i] = false;
			mCatShuBean[i] = new CatShuBean();
			
			RelativeLayout mLinearLayout0 = (RelativeLayout) LayoutInflater.from(
					mContext).inflate(R.layout.shu_popupwindow, null);
			
			viewListCat.add(mLinearLayout0);
		}
		
		// Titles and views are passed in as lists, so their order must match: "全部" first, then
		// categories in list order.
		mMyPagerCat = new MyPagerCat(viewListCat, catListTitleList);
		mViewPagerCat.setAdapter(mMyPagerCat);
		mTabPageIndicatorCat.setViewPager(mViewPagerCat);
		mTabPageIndicatorCat.setVisibility(View.VISIBLE);
		// Only neighbouring pages stay attached; a tab's data lives in mCatShuBean and is rebound
		// by updatePager when revisited.
		mViewPagerCat.setOffscreenPageLimit(1);
		mTabPageIndicatorCat.notifyDataSetChanged();
		mTabPageIndicatorCat
		.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Lazy loading: the first visit to a tab fetches page 1, later visits only rebind
			// cached rows.
			@Override
			public void onPageSelected(final int index) {
				mCatCurIndex = index;
				if (mCatShuBean[index].getItemsBeans() == null || mCatShuBean[index].getItemsBeans().size() == 0) {
					if(index == 0){
						getCatShuListInfor("http://api2.qingting.fm/v6/media/categories/"+ID+"/channels/order/0/curpage/1/pagesize/"+mCatPageSize, index);
					}else{
						// A category whose attribute id is "0" loads the unfiltered list, the same
						// as the "全部" tab.
						if(mCatListBeans.get(index-1).getId().equals("0")){
							getCatShuListInfor("http://api2.qingting.fm/v6/media/categories/"+ID+"/channels/order/0/curpage/1/pagesize/"+mCatPageSize, index);
						}else{
							getCatShuListInfor("http://api2.qingting.fm/v6/media/categories/"+ID+"/channels/order/0/attr/"+mCatListBeans.get(index-1).getId()+"/curpage/1/pagesize/"+mCatPageSize, index);
						}
						
					}
				} else {
					updatePager(index);
				}
			}
		});

		// Tab 0 is loaded here because selecting the already-current item does not fire
		// onPageSelected.
		mTabPageIndicatorCat.setCurrentItem(0);
		getCatShuListInfor("http://api2.qingting.fm/v6/media/categories/"+ID+"/channels/order/0/curpage/1/pagesize/"+mCatPageSize, 0);
	
	}
	
	/**
	 * Loads the first page of one category tab into mCatShuBean[index] and decides whether more
	 * pages can be fetched.
	 */
	protected void getCatShuListInfor(String url, final int index) {
		Logs.e("jsx=getCatList=", url + "=");
		CatShuListCommand cmd = new CatShuListCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<List<CatShuListBean>>() {

			@Override
			public void callBack(
					AbstractCommand<List<CatShuListBean>> command,
					List<CatShuListBean> result, Exception ex) {
				if (result != null && result.size() > 0) {		
					mCatShuBean[index].setItemsBeans(result);
					
					// mCuCount counts pages loaded; the total comes from the first row's total
					// field and becomes 0 if it is not a number.
					mCuCount[index]++;
					try {
						mTotalCount[index] = Integer.valueOf(result.get(0).getTotal());
					} catch (Exception e) {
						mTotalCount[index] = 0;
					}
					
					
					// More pages are allowed only if the count of loaded pages differs from the
					// total and the page was full, e.g. 30 rows with total "5" after 1 page
					// enables loading; 12 rows disables it.
					if ((mCuCount[index] != mTotalCount[index])
							&& (result.size() >= mCatPageSize)) {
						mCanLoadMore[index] = true;
					} else {
						mCanLoadMore[index] = false;
					}
					
					// Results for a tab that is no longer shown are kept but not drawn;
					// updatePager draws them when that tab is selected.
					if (mCatCurIndex == index) {
						updatePager(index);
					}
					
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}
	
    /**
     * Rebinds one category page: the shared fields mCatXListView and mCatShuListAdapter always
     * refer to the tab updated last, which getCatShuListInforMore relies on.
     */
    protected void updatePager(final int index) {
    	// Each page is a separately inflated layout, so the list is found inside this tab's view,
    	// not the activity's.
    	mCatXListView = (XListView) viewListCat.get(index)
 				.findViewById(R.id.shu_xlistview);
    	mCatXListView.setPullRefreshEnable(false);
    	mCatXListView.setPullLoadEnable(mCanLoadMore[index]);
 		mCatXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(AdapterView<?> parent, final View view,
 					final int position, long id) {
 				LemonAnimationUtils.doingClickAnimation(view,
 						new LemonAnimationUtils.DoingAnimationListener() {
 							@Override
 							public void onDoingAnimationEnd() {
 								// Category rows carry no description, so the popup receives the
 								// bean's empty description.
 								if (position >= 1) {
 									ShuListBean bean = new ShuListBean();
 									CatShuListBean beanSearch = mCatShuBean[index].getItemsBeans().get(
 											position - 1);

 									bean.setId(beanSearch.getId());
 									bean.setName(beanSearch.getTitle());
 									bean.setThumb(beanSearch.getImg());
 									bean.setDisplayname(beanSearch.getTitle());
 									
 									showEpgPopup(bean.getId(), bean.getDesc(), bean);
 								}
 							}
 						});
 			}
 		});
 		
 		// Only load-more is handled; refresh and slips do nothing because pull-refresh is disabled
 		// above.
 		mCatXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRightSlip() {

			}

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Next page is pages loaded plus one, e.g. after 2 pages the request asks for
				// curpage 3.
				int pageIndex = mCuCount[index] + 1;
				if(index == 0){
					getCatShuListInforMore("http://api2.qingting.fm/v6/media/categories/"+ID+"/channels/order/0/curpage/"+pageIndex+"/pagesize/"+mCatPageSize, index);
				}else{
					if(mCatListBeans.get(index-1).getId().equals("0")){
						getCatShuListInforMore("http://api2.qingting.fm/v6/media/categories/"+ID+"/channels/order/0/curpage/"+pageIndex+"/pagesize/"+mCatPageSize, index);
					}else{
						getCatShuListInforMore("http://api2.qingting.fm/v6/media/categories/"+ID+"/channels/order/0/attr/"+mCatListBeans.get(index-1).getId()+"/curpage/"+pageIndex+"/pagesize/"+mCatPageSize, index);
					}					
				}
			}

			@Override
			public void onLeftSlip() {

			}
		});
		// The per-page loading view is hidden once rows are bound, whether or not the list is
		// empty.
		mCatLoadingLinearLayout = (LinearLayout) viewListCat.get(index)
 				.findViewById(R.id.loading_view_top);
 		mCatLoadingLinearLayout.setVisibility(View.GONE);
 		mCatShuListAdapter = new CatShuListAdapter(mContext);
 		mCatShuListAdapter.setItems(mCatShuBean[index].getItemsBeans());

 		mCatXListView.setAdapter(mCatShuListAdapter);

	}
    
    /**
     * mCuCount is pages loaded and mTotalCount the server total, both per category tab and
     * compared in the load-more rule.
     */
    private int[] mCuCount;
	private int[] mTotalCount;
	/**
	 * Titles of the two search-result tabs; initResultPager appends to it.
	 */
	public List<String> catTitleList = new ArrayList<String>();
	/**
	 * Titles of the category tabs, in the same order as viewListCat.
	 */
	public List<String> catListTitleList = new ArrayList<String>();
	private int mCatCurIndex = 0;
	private List<View> viewListCat;
	private LinearLayout mCatLoadingLinearLayout;
	private CatShuBean[] mCatShuBean;
	private int mCatCount;
	/**
	 * Page size used in every category URL and as the "full page" threshold for load-more.
	 */
	private final int mCatPageSize = 30;
	
    /**
     * Appends a further page to an existing category list; it expects page 1 to have been loaded,
     * since it adds to getItemsBeans().
     */
    protected void getCatShuListInforMore(String url, final int index) {
		Logs.e("jsx=getCatList=", url + "=");
		CatShuListCommand cmd = new CatShuListCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<List<CatShuListBean>>() {

			@Override
			public void callBack(
					AbstractCommand<List<CatShuListBean>> command,
					List<CatShuListBean> result, Exception ex) {
				if (result != null && result.size() > 0) {		
					// Appends in place so the adapter, which holds the same list, can just be
					// notified.
					mCatShuBean[index].getItemsBeans().addAll(result);
					mCuCount[index]++;
					if ((mCuCount[index] != mTotalCount[index])
							&& (result.size() >= mCatPageSize)) {
						mCanLoadMore[index] = true;
					} else {
						mCanLoadMore[index] = false;
					}
					// The shared adapter and list view belong to the current tab, so they are
					// refreshed only when this result is for that tab.
					if(index == mCatCurIndex){
						if (mCatShuListAdapter != null) {
							mCatShuListAdapter
									.notifyDataSetChanged();
							mCatXListView.setPullLoadEnable(mCanLoadMore[index]);
						}
					}					
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}
	
	
	/**
	 * Finds the recommendation section id whose category id matches ID, then fetches that section;
	 * a null result retries up to mRequestCount times.
	 */
	private void getCategory(String url) {
		CategoryCommand cmd = new CategoryCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<List<CategoryBean>>() {

			@Override
			public void callBack(
					AbstractCommand<List<CategoryBean>> command,
					List<CategoryBean> result, Exception ex) {
				if (result != null) {
					mCategoryBeans = result;
					// If several categories match ID, the last one wins; an empty list stops the
					// chain without retrying.
					if(mCategoryBeans.size()!=0){
						for(int i=0;i<mCategoryBeans.size();i++){
							if(mCategoryBeans.get(i).getId().equals(ID)){
								sectionId = mCategoryBeans.get(i).getSection_id();
							}
						}	
						Logs.e("jsx=sectionId=", sectionId+"=");
						getSectionNewInfo("http://api2.qingting.fm/v6/media/recommends/guides/section/"+sectionId);
					}					
				} else {
					if (bigCount < mRequestCount) {
						bigCount++;
						getCategory("http://api2.qingting.fm/v6/media/categories");
					}
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}
	
	/**
	 * Retry budget per request type; bigCount is shared by getCategory and getBigImg, and
	 * sectionCount by both section loaders, so they draw from one budget of 3.
	 */
	private int mRequestCount = 3;
	private int bigCount = 0;
	private int sectionCount = 0;
	
	/**
	 * Fills the picks tab: banner items into bigBeans, each section's name, id and items into
	 * parallel collections, then starts the category list and draws the recommend view.
	 */
	protected void getSectionNewInfo(String url) {
		SectionNewCommand cmd = new SectionNewCommand(url);
		cmd.addCallBack("getPlayingNetworkEpg",
				new ICallBack<SectionNewBean>() {

					@Override
					public void callBack(
							AbstractCommand<SectionNewBean> command,
							SectionNewBean result, Exception ex) {
						if (result != null) {
							// Banner items are taken only when present, so bigBeans keeps its
							// empty list otherwise.
							if(result.getBigImgBeans()!=null&&result.getBigImgBeans().getItemBeans()!=null){
								bigBeans = result.getBigImgBeans().getItemBeans();
							}	
							// Section i's items are stored under key i, matching positions in
							// sectionTitlesMain and sectionIds.
							if(result.getSectiongBeans()!=null){
								for(int i=0;i<result.getSectiongBeans().size();i++){
									sectionTitlesMain.add(result.getSectiongBeans().get(i).getName());
									sectionIds.add(result.getSectiongBeans().get(i).getId());
									mSectionBeanMap.put(i, result.getSectiongBeans().get(i).getItemBeans());
								}
								
								// Except for category "521", category tabs are first built from
								// sections that have both an attribute id and a short name;
								// getCatList then appends the server's own categories.
								if(!ID.equals("521")){
									List<CatListBean> catListBeans = new ArrayList<CatListBean>();
									for(int j=0;j<result.getSectiongBeans().size();j++){
										SectionSameBean bean = result.getSectiongBeans().get(j);
										CatListBean catBean = new CatListBean();
										// Sections missing either field are skipped, so a section
										// without attributes gets no category tab.
										if(bean.getAttributes()!=null&&!bean.getAttributes().equals("")&&bean.getBrief_name()!=null&&!bean.getBrief_name().equals("")){
											catBean.setId(bean.getAttributes());
											catBean.setName(bean.getBrief_name());
										}else {
											continue;
										}										
										catListBeans.add(catBean);
									}
									mCatListBeans = catListBeans;
								}
								// Both the category request and the recommend view run only when
								// sections were returned.
								getCatList("http://api2.qingting.fm/v6/media/categories/"+ID);
								initRecommendView();
							}							
						}else {
							// A null result retries with the same section id until the shared
							// sectionCount reaches 3.
							if (sectionCount < mRequestCount) {
								sectionCount++;
								getSectionNewInfo("http://api2.qingting.fm/v6/media/recommends/guides/section/"+sectionId);
							}
						}
					}

				});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Wires the search page: keyword entry, hot words and history all lead to saveKeyString
	 * followed by getSearchResult.
	 */
	private void initSearchView() {
		btnHisEditContent.setOnClickListener(btnViewPagerListener);
		btnHisClearContent.setOnClickListener(btnViewPagerListener);
		btnHisCancelContent.setOnClickListener(btnViewPagerListener);
		// Clearing returns to the hot words and history view and hides the keyboard; isActive is
		// read but not used.
		mSearchCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputEditText.setText(null);

				mLoadingLinearLayout.setVisibility(View.GONE);
				mResultLinearLayout.setVisibility(View.GONE);
				mHotHisScrollView.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(INPUT_METHOD_SERVICE);
				boolean active = imm.isActive();
				imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
			}
		});

		// This button runs the search, not a cancel, and only when the input is non-empty.
		btnSearchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInputEditText.getText().toString().length() != 0) {
					mKeyString = mInputEditText.getText().toString();
						saveKeyString(SEARCH_BY_CONTENT);
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(INPUT_METHOD_SERVICE);
					boolean active = imm.isActive();

					imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(),
							0);
					getSearchResult();
				}
			}
		});

		mInputEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// IME_NULL covers the hardware enter key; both actions are consumed even
						// when the field is empty, so nothing else handles them.
						if ((actionId == EditorInfo.IME_ACTION_SEARCH)
								|| (actionId == EditorInfo.IME_NULL)) {
							if (mInputEditText.getText().toString().length() > 0) {
								InputMethodManager imm = (InputMethodManager) mContext
										.getSystemService(INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);

								mKeyString = mInputEditText.getText().toString();
									saveKeyString(SEARCH_BY_CONTENT);
								getSearchResult();
							}
							return true;
						}
						return false;
					}
				});

		// Hot word and history taps copy the word into the input before searching, so the field
		// shows what was searched.
		mSearchHotContentGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mKeyString = mContentSearchHotAdapter.getItem(position);
						mInputEditText.setText(mKeyString);
						
						saveKeyString(SEARCH_BY_CONTENT);
						getSearchResult();
					}
				});

		mSearchHisContentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						mKeyString = (String) mContentSearchHisAdapter.getItem(position);
						mInputEditText.setText(mKeyString);
						
						
							saveKeyString(SEARCH_BY_CONTENT);
						
						getSearchResult();
					}
				});

		// Hot words come from hotList, which initViewPager filled before calling this method.
		mContentSearchHotAdapter = new SearchHotAdapter(mContext);
		mSearchHotContentGridView.setAdapter(mContentSearchHotAdapter);
		mContentSearchHotAdapter.setItems(hotList);
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.GONE);
		mContentSearchHotAdapter.notifyDataSetChanged();

		mContentSearchHisAdapter = new SearchHisAdapter(mContext);
		mSearchHisContentListView.setAdapter(mContentSearchHisAdapter);
		
		// History is read once here; saveKeyString and the clear dialog reload it later.
		SearchHisDao dao1 = new SearchHisDao(mContext);
		List<String> itemsList1 = dao1.queryInfos(SEARCH_BY_CONTENT);
		dao1.close();
		
		mContentSearchHisAdapter.setItems(itemsList1);
		mContentSearchHisAdapter.notifyDataSetChanged();

		mHotHisScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the search URL from the keyword, device id and city, and shows the two result tabs
	 * when the command returns.
	 */
	protected void getSearchResult() {
		String encodedKey = "";
		// A missing city from getIp falls back to "上海" so the request always carries a city.
		String city = MainApplication.IP;
		if(city==null||city.equals("")){
			city = "上海";
		}
		try {
			try {
				// Keywords are UTF-8 percent-encoded, so each Chinese character becomes three %XX
				// groups; if encoding fails the keyword is sent empty.
				encodedKey = URLEncoder.encode(mKeyString, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		try {
			city = URLEncoder.encode(city, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The device id is added unencoded, unlike the keyword and city.
		String urlString = SearchHead + encodedKey
				+ SearchHail + mMainApplication.getDeviceId_2()+"&city="+city;
		Logs.e("jsx==search==url=", urlString + "=");
		SearchCommand cmd = new SearchCommand(urlString);
		cmd.addCallBack("SearchCommand", new ICallBack<SearchBeans>() {

			@Override
			public void callBack(AbstractCommand<SearchBeans> command,
					SearchBeans result, Exception ex) {
				if (result != null) {
					pBeans = result.getpBeans();
					cBeans = result.getcBeans();

					initResultPager();
					// The tabs are built even when both lists are empty, followed by a "not found"
					// toast.
					if(pBeans.size()==0&&cBeans.size()==0){
						DialogUtils.getInstance().showToast(mContext, "抱歉，没有找到该搜索词");
					}
				} else {
					DialogUtils.getInstance().showToast(mContext, "抱歉，没有找到该搜索词");
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}
	
	private SearchChannelAdapter mSearchChannelAdapter;
	private SearchProgramAdapter mSearchProgramAdapter;

	/**
	 * Shows two result tabs: the first lists cBeans under "书集", the second pBeans under "单本"; both
	 * open the EPG popup for the row's parent id.
	 */
	protected void initResultPager() {
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.VISIBLE);
		mHotHisScrollView.setVisibility(View.GONE);
		// Titles are appended on each call while a new adapter and views are created.
		catTitleList.add("书集");
		catTitleList.add("单本");
		mSearchProgramAdapter = new SearchProgramAdapter(mContext);
		mSearchChannelAdapter = new SearchChannelAdapter(mContext);
		viewListResult = new ArrayList<View>();
		RelativeLayout mLinearLayout0 = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.pager_search_result, null);
		// Each result tab inflates its own layout, so the two lists are distinct views with the
		// same id.
		cListView = (XListView) mLinearLayout0
				.findViewById(R.id.search_listview);
		viewListResult.add(mLinearLayout0);
		cListView.setPullLoadEnable(false);
		cListView.setPullRefreshEnable(false);
		
		RelativeLayout mLinearLayout1 = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.pager_search_result, null);
		pListView = (XListView) mLinearLayout1
				.findViewById(R.id.search_listview);
		viewListResult.add(mLinearLayout1);
		pListView.setPullLoadEnable(false);
		pListView.setPullRefreshEnable(false);
		
		mMyPagerAdapterResult = new MyPagerResultAdapter(viewListResult, catTitleList);
		mViewPagerResult.setAdapter(mMyPagerAdapterResult);
		mTabPageIndicatorResult.setViewPager(mViewPagerResult);
		mTabPageIndicatorResult.setVisibility(View.VISIBLE);
		mViewPagerResult.setOffscreenPageLimit(2);
		mViewPagerResult.setCurrentItem(0);
		mTabPageIndicatorResult.notifyDataSetChanged();
		mSearchProgramAdapter.setItems(pBeans);
		mSearchChannelAdapter.setItems(cBeans);
		pListView.setAdapter(mSearchProgramAdapter);
		cListView.setAdapter(mSearchChannelAdapter);
		// Collection rows open the book's EPG popup using the parent id and cover.
		cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				LemonAnimationUtils.doingClickAnimation(view,
						new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								if (position >= 1) {
									ShuListBean bean = new ShuListBean();
									SearchBean beanSearch = cBeans.get(
											position - 1);

									bean.setId(beanSearch.getParentid());
									bean.setName(beanSearch.getName());
									bean.setThumb(beanSearch.getCover());
									bean.setDisplayname(beanSearch.getName());
									
									showEpgPopup(bean.getId(), bean.getDesc(), bean);
								}
							}
						});
			}
		});
	
	
		// Program rows also open the popup but first set isSearchOnePlay, which gates playback in
		// getOneShuInfor.
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				LemonAnimationUtils.doingClickAnimation(view,
						new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								if (position >= 1) {
									isSearchOnePlay = true;
									
									ShuListBean bean = new ShuListBean();
									SearchBean beanSearch = pBeans.get(
											position - 1);

									bean.setId(beanSearch.getParentid());
									bean.setName(beanSearch.getName());
									bean.setThumb(beanSearch.getCover());
									bean.setDisplayname(beanSearch.getName());
									
									showEpgPopup(bean.getId(), bean.getDesc(), bean);
								}
							}
						});
			}
		});
	
	}

	/**
	 * Fetches one program and plays it, but only while isSearchOnePlay is still true; starting any
	 * other program through openVideo clears the flag and this result is dropped.
	 */
	private void getOneShuInfor(String url, final String id) {
		OneShuCommand cmd = new OneShuCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<ShuEpgListBean>() {

			@Override
			public void callBack(AbstractCommand<ShuEpgListBean> command,
					ShuEpgListBean result, Exception ex) {
				// The outgoing program's position is saved to history before mPlayingBean is
				// replaced.
				if (result != null&&isSearchOnePlay) {
				if (mPlayingBean != null) {
							HisDao dao = new HisDao(mContext);
							long cu = 0;
							long duration = 0;
							if (mMediaPlayer != null) {
								cu = mMediaPlayer.getCurrentPosition();
								duration = mMediaPlayer.getDuration();
							}
							dao.addInfo(mPlayingBean, cu, duration);
							dao.close();
						}
						
						epgIndex = 0;
						mEpgListBeans = null;
						mPlayTime = 0;
						mPlayingBean = result;
						if(mPlayingBean!=null){
							// The fetched program may lack a parent id; the requested id is used
							// so EPG and next-episode lookups still have a book id.
							if(mPlayingBean.getParentId()==null||mPlayingBean.getParentId().equals("")){
								mPlayingBean.setParentId(id);
							}
						}					
						playIndex = 0;
						
						String biString;
						// High bitrate uses the last entry in the bitrate array, otherwise the
						// first; the chosen value is stored on the bean for the play button.
						if (mMainApplication.isHighBit()) {
							biString = mPlayingBean.getBitrate()[mPlayingBean
									.getBitrate().length - 1];
						} else {
							biString = mPlayingBean.getBitrate()[0];
						}		
						mPlayingBean.setBitrateUrl(biString);
						String mUri = biString + "?deviceId=" + mMainApplication.getDeviceId_2();
						openVideo(mUri);
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Switches the search page into its loading state, stores the keyword under the given type,
	 * and reloads history so the new keyword appears at once.
	 */
	private void saveKeyString(String type) {
		mTabPageIndicatorResult.setVisibility(View.GONE);
		mLoadingLinearLayout.setVisibility(View.VISIBLE);
		mResultLinearLayout.setVisibility(View.GONE);
		mHotHisScrollView.setVisibility(View.GONE);

		SearchHisDao dao = new SearchHisDao(mContext);
		dao.addInfos(mKeyString, type);
		List<String> itemList = dao.queryInfos(type);
		dao.close();
		mContentSearchHisAdapter.setItems(itemList);
		mContentSearchHisAdapter.notifyDataSetChanged();
	}

	/**
	 * One listener for the three history buttons, told apart by view id: edit shows delete
	 * controls, cancel hides them, clear asks to delete all.
	 */
	private View.OnClickListener btnViewPagerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == btnHisEditContent.getId()) {
				SearchHisDao dao = new SearchHisDao(mContext);
				List<String> itemsList = dao.queryInfos(SEARCH_BY_CONTENT);
				dao.close();

				// Edit mode is entered only when history has at least one entry.
				if (itemsList.size() >= 1) {
					btnHisEditContent.setVisibility(View.GONE);
					btnHisClearContent.setVisibility(View.VISIBLE);
					btnHisCancelContent.setVisibility(View.VISIBLE);

					mContentSearchHisAdapter.setDelVisible(true);
					mContentSearchHisAdapter.setSearchType(SEARCH_BY_CONTENT);
					
					mContentSearchHisAdapter.notifyDataSetChanged();
				}
			} else if (v.getId() == btnHisCancelContent.getId()) {

				btnHisEditContent.setVisibility(View.VISIBLE);
				btnHisCancelContent.setVisibility(View.GONE);
				btnHisClearContent.setVisibility(View.GONE);

				mContentSearchHisAdapter.setDelVisible(false);
				mContentSearchHisAdapter.notifyDataSetChanged();
			} else if (v.getId() == btnHisClearContent.getId()) {
				
					setDialog(SEARCH_BY_CONTENT);
			}
		}
	};

	/**
	 * Confirms and then deletes the SEARCH_BY_CONTENT history, reloading the adapter with the
	 * now-empty query result.
	 */
	private void setDialog(final String type) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.quit_hit)
				.setMessage(R.string.search_clear)
				.setPositiveButton(R.string.clear,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
									SearchHisDao dao = new SearchHisDao(mContext);
									dao.deleteAll(SEARCH_BY_CONTENT);
									mContentSearchHisAdapter.setItems(dao.queryInfos(SEARCH_BY_CONTENT));
									mContentSearchHisAdapter.notifyDataSetChanged();
									dao.close();
							}
						})
				.setNegativeButton(R.string.quit_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}
	
	/**
	 * Banner fetch: a non-empty result leads to the section request; a null result retries using
	 * the bigCount budget shared with getCategory.
	 */
	private void getBigImg(String url) {
		BigImgCommand cmd = new BigImgCommand(url);
		cmd.addCallBack("getFavPlayingEpg",
				new ICallBack<List<RecommendBigImgBean>>() {

					@Override
					public void callBack(
							AbstractCommand<List<RecommendBigImgBean>> command,
							List<RecommendBigImgBean> result, Exception ex) {
						if (result != null) {
							mRecommendBigImgBeans = result;
							if(mRecommendBigImgBeans.size()!=0){
								getSectionInfo(proviceHead+ID+"/recommend/main");	
							}							
						} else {
							if (bigCount < mRequestCount) {
								bigCount++;
								getBigImg(proviceHead+ID+"/recommend/banner");
							}
						}
					}

				});
		MainService.addTaskAtFirst(cmd);
	}
	
	/**
	 * Older section loader: fills the same title, id and item collections as getSectionNewInfo and
	 * then draws the recommend view.
	 */
	protected void getSectionInfo(String url) {
		SectionCommand cmd = new SectionCommand(url);
		cmd.addCallBack("getPlayingNetworkEpg",
				new ICallBack<List<SectionBean>>() {

					@Override
					public void callBack(
							AbstractCommand<List<SectionBean>> command,
							List<SectionBean> result, Exception ex) {
						if (result != null) {
							mSectionBeans = result;
								for(int i=0;i<mSectionBeans.size();i++){
									sectionTitlesMain.add(mSectionBeans.get(i).getName());
									sectionIds.add(mSectionBeans.get(i).getId());
									mSectionBeanMap.put(i, mSectionBeans.get(i).getItemBeans());
								}
								
								initRecommendView();
						} else {
							if (sectionCount < mRequestCount) {
								sectionCount++;
								getSectionInfo(proviceHead+ID+"/recommend/main");
							}
						}
					}

				});
		MainService.addTaskAtFirst(cmd);
	}

	private void initListAction() {

	}

	/**
	 * Adapter for the five main pages; titles come from the activity's sectionTitles, so that list
	 * needs an entry for every view.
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
			// Reads the outer activity's list, which is why this adapter is not static.
			return sectionTitles.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Pages are removed and re-added as the same stored view instances, never rebuilt.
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
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}
	
	/**
	 * Category-tab adapter; titles are passed in and must be index-aligned with the views.
	 */
	private static class MyPagerCat extends PagerAdapter {
		private List<View> mViews = null;
		private List<String> catTitleList = null;

		public MyPagerCat(List<View> views, List<String> list) {
			mViews = views;
			catTitleList = list;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catTitleList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removal errors are ignored, so a view already detached does not crash paging.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			try {
				((ViewPager) container).removeView(mViews.get(position));
			} catch (Exception e) {
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}
	
	/**
	 * Search-result tab adapter, the same as MyPagerCat apart from its name.
	 */
	private static class MyPagerResultAdapter extends PagerAdapter {
		private List<View> mViews = null;
		private List<String> catTitleList = null;

		public MyPagerResultAdapter(List<View> views,
				List<String> catTitleList2) {
			mViews = views;
			catTitleList = catTitleList2;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catTitleList.get(position);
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
			try {
				((ViewPager) container).removeView(mViews.get(position));
			} catch (Exception e) {
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * Parallel data for the picks list: titles and ids by section position, and items keyed by
	 * that same position.
	 */
	private List<String> sectionTitlesMain = new ArrayList<String>();
	private List<String> sectionIds = new ArrayList<String>();
	private HashMap<Integer, List<SectionItemBean>> mSectionBeanMap = new HashMap<Integer, List<SectionItemBean>>();
	
	/**
	 * Draws the picks tab: a header with an auto-advancing banner over a list of sections. The
	 * banner's title follows the shown item by position modulo the banner count.
	 */
	private void initRecommendView() {
        	mMainLoadingLayout.setVisibility(View.GONE);
        	View mHeadView = LayoutInflater.from(this).inflate(R.layout.recommend_viewflow_header, null);
        	RecommendListAdapter mRecommendListAdapter = new RecommendListAdapter(this);
        	mRecommendListAdapter.setTitle(sectionTitlesMain);
        	mRecommendListAdapter.setId(sectionIds);
        	mRecommendListAdapter.setSectionBeanMap(mSectionBeanMap);
            mRecListView.addHeaderView(mHeadView);
            mRecListView.setAdapter(mRecommendListAdapter);
            ViewFlow mViewFlow = (ViewFlow) mHeadView.findViewById(R.id.vfHomeGallery);
            LinearLayout mViewflowindiclay = (LinearLayout) mHeadView.findViewById(R.id.viewflowindiclay);
            mViewFlowTitle = (TextView)mHeadView.findViewById(R.id.tvBannerTitle);
            // With no banners the title is left unset; 0 % size is simply 0.
            if (!bigBeans.isEmpty()) {
                mViewFlowTitle.setText(bigBeans.get(0 % bigBeans.size()).getIdTitle());
            }
            mViewflowindiclay.removeAllViews();
            RecViewFlowAdapter picAdapter = new RecViewFlowAdapter(this);
            picAdapter.setItems(bigBeans);
            mViewFlow.setAdapter(picAdapter);
            // Side buffer equal to the banner count; auto-advance waits 5,000 ms, and the timer is
            // stopped before starting so only one runs.
            mViewFlow.setmSideBuffer(bigBeans.size());
            mViewFlow.setTimeSpan(5 * 1000);
            // Starting at size * 1000 puts the banner deep into its position range so it can move
            // either way, e.g. 4 banners start at 4000, and 4000 % 4 = 0 is the first item.
            mViewFlow.setSelection(bigBeans.size() * 1000);
            mViewFlow.stopAutoFlowTimer();
            mViewFlow.startAutoFlowTimer();

            CircleFlowIndicator viewflowindic = new CircleFlowIndicator(this);
            viewflowindic.setPadding(2, 2, 2, 2);
            viewflowindic.setProperty(getResources().getDimension(R.dimen.radius),
                    getResources().getDimension(R.dimen.circleSeparation), getResources().getDimension(R.dimen.activeRadius), 0, false);
            mViewflowindiclay.addView(viewflowindic);
            mViewFlow.setFlowIndicator(viewflowindic);
            mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
                @Override
                public void onSwitched(View view, int position) {
                	// Maps the banner position back to an item, e.g. position 4005 with 4 banners
                	// shows item 1.
                	mViewFlowTitle.setText(bigBeans.get(position % bigBeans.size()).getIdTitle());
                    
                }
            });
	}
	
	/**
	 * Full-screen popup listing a book, anchored below llTop like the other popups here.
	 */
	public void showShuPopup(String id) {
		ShuListPopupwindow popupWindow = new ShuListPopupwindow(mContext, id);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 0xffffff read as ARGB has alpha 0, so this background is fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

		// 显示窗口
		popupWindow.showAsDropDown(findViewById(R.id.llTop));
	}
	
	/**
	 * Opens the episode popup for a book id; list clicks, search results and the EPG button all
	 * use it.
	 */
	public void showEpgPopup(String id,String des, ShuListBean bean) {
		EpgNewPopupwindow popupWindow = new EpgNewPopupwindow(mContext, id, des, bean);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

		// 显示窗口
		popupWindow.showAsDropDown(findViewById(R.id.llTop));
	}
	
	/**
	 * Called from a popup with the chosen episode, its index and the episode list; saves the
	 * outgoing program to history, sets the next-episode label, picks a bitrate and restarts the
	 * player.
	 */
	public void playFromPop(ShuEpgListBean bean, int index, List<ShuEpgListBean> list){
		if (mPlayingBean != null) {
			HisDao dao = new HisDao(mContext);
			long cu = 0;
			long duration = 0;
			if (mMediaPlayer != null) {
				cu = mMediaPlayer.getCurrentPosition();
				duration = mMediaPlayer.getDuration();
			}
			dao.addInfo(mPlayingBean, cu, duration);
			dao.close();
		}
		
		epgIndex = index;
		mEpgListBeans = list;
		mPlayTime = 0;
		mPlayingBean = bean;
		playIndex = 0;
		mAutoTextView.setText("");
		
		try {
			// e.g. 5 episodes at index 2 label episode 3 as next; at index 4 getNextProgram looks
			// up the following page. A null list throws inside the try and leaves the label empty.
			if (epgIndex< mEpgListBeans.size()-1){
				String tString = "下一集：<font color=#009CE5>"
						+ mEpgListBeans.get(epgIndex+1).getName() + "</font>";				
				mAutoTextView.setText(Html.fromHtml(tString));
			}else {
				getNextProgram();
			}
		} catch (Exception e) {
		}
		
		String biString;
		// Index -1 means the bean already has a playable URL; otherwise it is chosen from the
		// bitrate array by the high-bitrate setting.
		if(index == -1){
			biString = mPlayingBean.getBitrateUrl();	
		}else {
			if (mMainApplication.isHighBit()) {
				biString = mPlayingBean.getBitrate()[mPlayingBean
						.getBitrate().length - 1];
			} else {
				biString = mPlayingBean.getBitrate()[0];
			}
		}	
		mPlayingBean.setBitrateUrl(biString);

		String mUri = biString + "?deviceId="
				+ mMainApplication.getDeviceId_2();

		stopPlayer();
		openVideo(mUri);
	    
	}
	
	/**
	 * Same as playFromPop, but an empty bitrate array leaves the URL empty; openVideo then plays
	 * the downloaded file recorded for the program id.
	 */
	public void playFromDownLoad(ShuEpgListBean bean, int index, List<ShuEpgListBean> list){
		if (mPlayingBean != null) {
			HisDao dao = new HisDao(mContext);
			long cu = 0;
			long duration = 0;
			if (mMediaPlayer != null) {
				cu = mMediaPlayer.getCurrentPosition();
				duration = mMediaPlayer.getDuration();
			}
			dao.addInfo(mPlayingBean, cu, duration);
			dao.close();
		}
		
		epgIndex = index;
		mEpgListBeans = list;
		mPlayTime = 0;
		mPlayingBean = bean;
		playIndex = 0;
		mAutoTextView.setText("");
		
		try {
			if (epgIndex< mEpgListBeans.size()-1){
				String tString = "下一集：<font color=#009CE5>"
						+ mEpgListBeans.get(epgIndex+1).getName() + "</font>";				
				mAutoTextView.setText(Html.fromHtml(tString));
			}else {
				getNextProgram();
			}
		} catch (Exception e) {
		}
		
		String biString = "";
		// Index -1 keeps the bean's own stored URL.
		if(index == -1){
			biString = mPlayingBean.getBitrateUrl();	
		}else {
			if (mMainApplication.isHighBit()) {
				if(mPlayingBean.getBitrate()!=null&&mPlayingBean.getBitrate().length>0){
					biString = mPlayingBean.getBitrate()[mPlayingBean.getBitrate().length - 1];
				}
			} else {
				if(mPlayingBean.getBitrate()!=null&&mPlayingBean.getBitrate().length>0){
					biString = mPlayingBean.getBitrate()[0];
				}				
			}
		}	
		mPlayingBean.setBitrateUrl(biString);

		String mUri = biString + "?deviceId="
				+ mMainApplication.getDeviceId_2();

		stopPlayer();
		openVideo(mUri);
	    
	}
	
	/**
	 * Reads favourites fresh from FavDao and shows them in a full-screen popup; the passed list is
	 * not read.
	 */
	public void showFavPopup(List<SectionItemBean> list) {
		FavDao dao = new FavDao(mContext);
		List<ShuListBean> beans = dao.queryInfo();
		dao.close();
		
		FavPopupwindow popupWindow = new FavPopupwindow(mContext, beans);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

		// 显示窗口
		popupWindow.showAsDropDown(findViewById(R.id.llTop));
	}

	
	/**
	 * Full-screen popup with a book's cover, name, description, authors and broadcasters.
	 */
	public void showDetailWindow(String thumb, String name, String desc,
			String authors, String broadcasters) {
		DetailPopupwindow popupWindow = new DetailPopupwindow(mContext, thumb, name, desc, authors, broadcasters);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

		// 显示窗口
		popupWindow.showAsDropDown(findViewById(R.id.llTop));
		
	}

	/**
	 * Pauses without releasing, so play can resume; the tick stops and message 9090 updates the
	 * button and toast.
	 */
	public void pausePlayer() {
		isPlaying = false;
		if (mMediaPlayer != null) {	
			mMediaPlayer.pause();			
		}
		handler.removeMessages(1);
		handler.sendEmptyMessage(9090);
	}
	/**
	 * Full shutdown called from elsewhere: saves progress, releases the player, finishes the
	 * activity and clears the shared activity reference and close timer.
	 */
	public void destroyActivity() {
		if (mMediaPlayer != null&&mPlayingBean!=null) {
			HisDao dao = new HisDao(mContext);
			long cu = 0;
			long duration = 0;
			if (mMediaPlayer != null) {
				cu = mMediaPlayer.getCurrentPosition();
				duration = mMediaPlayer.getDuration();
			}
			dao.addInfo(mPlayingBean, cu, duration);
			dao.close();
		}
		
		handler.removeMessages(1);
		release(true);
		finish();
		isDestroy = true;
		Constants.mActivity = null;
		mMainApplication.cancelTimerClock();
	}
	/**
	 * Full-screen topic popup; the constructor takes the thumb before the name, unlike this
	 * method's parameters.
	 */
	public void showTopicPopup(String parentId, String topic_desc,
			String name, String topic_thumb) {
		TopicPopupWindow popupWindow = new TopicPopupWindow(mContext, parentId,topic_thumb, name, topic_desc);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

		// 显示窗口
		popupWindow.showAsDropDown(findViewById(R.id.llTop));
	}
	
	/**
	 * Plays a favourite from a direct URL: a minimal bean is built from FavBean, and the episode
	 * list is cleared so completion will not advance.
	 */
	public void playFromPopupWindow(FavBean bean, final String url, boolean isgao){
		mPlayingBean = new ShuEpgListBean();
		mPlayingBean.setId(bean.getId());
		mPlayingBean.setParentname(bean.getTitle());
		mPlayingBean.setName(bean.getPlayingEpg());
		mPlayingBean.setBitrateUrl(url);
		mEpgListBeans = null;
		playIndex = 0;
		stopPlayer();
		openVideo(url);
	}

	/**
	 * Starts a program: updates the player bar, resolves the resume time from history, pauses
	 * other music, then builds a new player and prepares it from a downloaded file, an absolute
	 * URL or a host plus relative path.
	 */
	private void openVideo(String mUri) {
		// Cleared first so a search lookup still in flight cannot replace the program being
		// opened.
		isSearchOnePlay = false;
		if (mUri != null) {			
			// The bar is updated only once initView has run; the bean must be set, since its names
			// are read unguarded.
			if(mChannelNameTextView!=null){
				mChannelNameTextView.setText(mPlayingBean.getParentname());
				mPlayingTextView.setText(mPlayingBean.getName());	
				if ((mPlayingBean.getParentname() != null && mPlayingBean
						.getParentname().length() > 8)) {
					mChannelNameTextView.setTextSize(14);
				} else {
					mChannelNameTextView.setTextSize(17);
				}

				if ((mPlayingBean.getName() != null && mPlayingBean
						.getName().length() > 8)) {
					mPlayingTextView.setTextSize(10);
				} else {
					mPlayingTextView.setTextSize(14);
				}
			}
			
			if(epgButton!=null){
				epgButton.setVisibility(View.VISIBLE);
			}				
			
			mProgressRelativeLayout.setVisibility(View.VISIBLE);
			// Kept so the stall check and error retry can reopen the same URI.
			videoUrl = mUri;
			Logs.e("jsx==url=", mUri + "");
			//下载广告
			dealAd();
			//与历史记录结合
			mPlayingChannelId = mPlayingBean.getId();
			// Resumes at the time stored in history for this program id; a missing or non-numeric
			// value leaves 0, so playback starts at the beginning.
			HisDao dao1 = new HisDao(mContext);
			String cuTimeString = dao1.queryCuTimeById(mPlayingChannelId);
			dao1.close();
			mPlayTime = 0;
			try {
				mPlayTime = Long.valueOf(cuTimeString);
				Logs.e("jsx==mPlayTime=", mPlayTime + "=mPlayTime");
			} catch (Exception e) {
			}
			mTuiTextView.setVisibility(View.GONE);
			mKuaiTextView.setVisibility(View.GONE);
			//音乐暂停
			Intent i = new Intent("com.android.music.musicservicecommand");
			// Broadcast asking a system music player to pause before this one starts.
			i.putExtra("command", "pause");
			mContext.sendBroadcast(i);
			isPlaying = true;
			mCurrentPosition = 0;
			mTimeTextView.setText("00:00");
			mTotalTextView.setText("00:00");
			// The tick is stopped until onPrepared restarts it, so progress and stall checks never
			// run against a player that is still preparing.
			handler.removeMessages(1);

			playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
			// The old player is released before the new one is created, so only one instance
			// exists.
			release(false);
			IMediaPlayer nextMediaPlayer = null;
			
			try {
				nextMediaPlayer = null;
                if (mUri != null) {
                    // HTTP range detection is turned off through the player's format option.
                    nextMediaPlayer = new KooMediaPlayer();
                    ((KooMediaPlayer) nextMediaPlayer).setAvOption(AvFormatOption_HttpDetectRangeSupport.Disable);
                }


			} catch (IOException ex) {
				return;
			} catch (IllegalArgumentException ex) {
				return;
			}
			try {
				mMediaPlayer = nextMediaPlayer;
				mMediaPlayer.setOnPreparedListener(mPreparedListener);
				mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
				mMediaPlayer.setOnCompletionListener(mCompletionListener);
				mMediaPlayer.setOnErrorListener(mErrorListener);
				mMediaPlayer.setOnInfoListener(mInfoListener);
				if (mUri != null) {
					// When playIndex has gone past every host, the method returns before setting a
					// data source and the new player is never prepared.
					if (PlayUrl != null && playIndex < PlayUrl.size()) {				
						DownloadDao dao = new DownloadDao(mContext);
						// A downloaded copy recorded for this program id takes priority over any
						// network URL.
						if(dao.hasPidIdInfo(mPlayingBean.getId())&&!dao.getSaveInfo(mPlayingBean.getId()).equals("")){
							mMediaPlayer.setDataSource(dao.getSaveInfo(mPlayingBean.getId()));
														
						}else {
							// Absolute http URIs are used as given; "/vod/a.m4a" becomes host +
							// "/vod/a.m4a" and "vod/a.m4a" becomes host + "/vod/a.m4a".
							if(mUri.startsWith("http://")){
								mMediaPlayer.setDataSource(mUri);
							}else if(mUri.startsWith("/")){
								mMediaPlayer.setDataSource(PlayUrl.get(playIndex)+mUri);
							}else {
								mMediaPlayer.setDataSource(PlayUrl.get(playIndex)+"/"+mUri);
							}
						}
						dao.close();			
					} else {
						return;
					}
				}
				// Preparation is asynchronous; mPreparedListener seeks and starts playback when it
				// completes.
				mMediaPlayer.setScreenOnWhilePlaying(true);
				mMediaPlayer.prepareAsync();
			} catch (IOException ex) {
				return;
			} catch (IllegalArgumentException ex) {
				return;
			}
		}
	}


	/**
	 * Unbinds the service only if startView set isServiceRegister, then closes JarLib, stops the
	 * tick and releases the player.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		try {
			if (isServiceRegister)
				unbindService(mServiceConnection);
		} catch (Exception e) {
		}
		JarLib.close();
		handler.removeMessages(1);
		release(true);
	}

	/**
	 * Looks up the episode after the current one by sequence number, in pages of 30, and leaves
	 * the answer in mAutoTextView and mEpgListBeans through getFirstInfor.
	 */
	protected void getNextProgram() {
		int seq = 0;
		// A missing, zero or non-numeric sequence cannot be placed in a page, so only a notice is
		// shown.
		if(mPlayingBean.getSequence()==null||mPlayingBean.getSequence().equals("")){
			mAutoTextView.setText("未搜索到下一集，建议更新到最新版本！！！");
		}else {
			try {
				seq = Integer.valueOf(mPlayingBean.getSequence());
			} catch (Exception e) {
				e.printStackTrace();
			}	
			if(seq == 0){
				mAutoTextView.setText("未搜索到下一集，建议更新到最新版本！！！");
			}else {
				// e.g. seq 29 gives page ceil(30/30) = 1; seq 30 gives page ceil(31/30) = 2.
				int pageIndex = (int) Math.ceil(((seq+1)/30.0));
				boolean isNextPage = false;
				// A sequence that is a multiple of 30 ends a page, so the next episode is the
				// first item of the page fetched, and isNextPage tells the callback so.
				if(seq%30 == 0){
					isNextPage = true;
				}
				
					getFirstInfor(EpgNewPopupwindow.st1+mPlayingBean.getParentId()+EpgNewPopupwindow.st2+pageIndex+"/pagesize/"+30, mPlayingBean.getId(), isNextPage);
			}
		}
		
			
	}

	/**
	 * Resets, stops and releases the player and clears the field, so later null checks skip it.
	 */
	private void release(boolean cleartargetstate) {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Stops and releases the current player.
	 */
	private void stopPlayer() {
		// Unlike release(), pauses instead of resetting before stopping; the field is also left
		// null.
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/** 按键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never finishes directly: it opens the exit dialog, and other keys get the default
		// handling.
		boolean returnCode = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog();
		} else {
			returnCode = super.onKeyDown(keyCode, event);
		}
		return returnCode;
	}

	/** 退出提示窗口： */
	private void ExitDialog() {
		// "完全退出" saves progress, stops playback and finishes; "后台运行" moves the task to the back
		// and keeps playing, leaving isDestroy false so a notification can be posted.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setTitle(R.string.quit_hit)
				.setMessage("退出将不能收听正在播放的节目")
				.setPositiveButton("完全退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (mMediaPlayer != null&&mPlayingBean!=null) {
							HisDao dao = new HisDao(mContext);
							long cu = 0;
							long duration = 0;
							if (mMediaPlayer != null) {
								cu = mMediaPlayer.getCurrentPosition();
								duration = mMediaPlayer.getDuration();
							}
							
							dao.addInfo(mPlayingBean, cu, duration);
							dao.close();
						}
						handler.removeMessages(1);
						stopPlayer();
						finish();
						isDestroy = true;
						Constants.mActivity = null;
						mMainApplication.cancelTimerClock();
					}
				})
				.setNegativeButton("后台运行", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								moveTaskToBack(false);
								isDestroy = false;
							}
						}).show();
	}

	/**
	 * Posts an ongoing notification (id 9527, not clearable by the user) that reopens this
	 * activity with CLEAR_TOP; onResume cancels it.
	 */
	protected void showNotification() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = this.getString(R.string.app_name);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		// 设置显示的名字
		CharSequence contentTitle = mPlayingBean.getParentname();
		CharSequence contentText = mPlayingBean.getName();

		Intent notifiIntent = new Intent(mContext, MainActivity.class);
		notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.flags |= Notification.FLAG_NO_CLEAR;

		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews contentView;
		// Above API 13 the standard layout is used; older versions get the lower-version layout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			contentView = new RemoteViews(getPackageName(),
					R.layout.notification_layout);
		} else {
			contentView = new RemoteViews(getPackageName(),
					R.layout.notification_layout_lower);
		}

		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);
		contentView.setTextViewText(R.id.time, StringTools.getTimeString(when / 1000));

		notification.contentView = contentView;
		notification.contentIntent = contentIntent;

		mNotificationManager.notify(9527, notification);
	}

	/**
	 * Clears the playing notification, then, once ads are set up, may show a pop dialog or a
	 * rating prompt, and reloads the skip interval.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(9527);
		if (isLoadAdOver) {
			JarLib.getPoints(MainActivity.class, this);
			// The pop dialog shows only when the current millisecond count is divisible by 10, and
			// is made non-cancelable.
			if (MainApplication.isShowAd&&System.currentTimeMillis()%10 ==0) {
					JarLib.showPopDialog(this);
					Dialog dialog = JarLib.getPopDialog();
					if(dialog!=null){
						dialog.setCancelable(false);
					}					
			}else if(MainApplication.isShowGetAd&&System.currentTimeMillis()%101 ==0){
				// The rating prompt needs the millisecond count divisible by 101 and fewer prompts
				// shown than the remote limit; each showing raises the stored "market" count.
				SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
				int count = spt.getInt("market", 0);
				String countString = mMainApplication.haopingDialog();

				
				Logs.e("jsx=countString=", countString+"");
				Logs.e("jsx=count=", count+"");

				int setCount = 0;		
				try {
					setCount = Integer.valueOf(countString);
				} catch (Exception e) {
				}


				if (count < setCount) {
					count++;
					spt.edit().putInt("market", count).commit();
					showMarketDialog(setCount);
				}
			}
		}
		
		// The skip step is reread on every resume so a change in settings applies at once.
		InterTime = getSharedPreferences("ad_on_off",MODE_PRIVATE).getInt("timeInter",30);

	}
	/**
	 * "下次再说" just closes; "给好评去" stores the limit as the count so the prompt never returns, then
	 * opens the intent from StringTools.getIntent.
	 */
	private void showMarketDialog(final int setCount) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setTitle(R.string.quit_hit)
				.setMessage("给软件好评将获得更多内容和高音质线路")
				.setPositiveButton("下次再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("给好评去", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
						spt.edit().putInt("market", setCount).commit();
						startActivity(StringTools.getIntent(MainActivity.this));
					}
				}).show();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Reports background when the top running task belongs to another package; an empty task list
	 * counts as foreground.
	 */
	@Override
	public boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {

				Log.i("后台", topActivity.getClassName());
				return true;
			}
		}
		Log.i("前台", "前台");
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Posts message 2 after 2 seconds unless the activity is finishing; the handler shows the
	 * notification only if another app is on top by then.
	 */
	public void isNeedShowNotify() {
		if (!isDestroy) {
			handler.sendEmptyMessageDelayed(2, 2000);
		}
	}

	/**
	 * On prepare: seeks to any resume position and clears it, restarts the one-second tick, shows
	 * the skip buttons and starts playback.
	 */
	IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(final IMediaPlayer mp) {
			Logs.e("jsx=mPreparedListener=mPlayTime", mPlayTime+"mPlayTime");
			// Zero means start from the beginning, with no seek and no toast.
			if(mPlayTime!=0){
				mp.seekTo(mPlayTime);	
				DialogUtils.getInstance().showToast(mContext, "从"+StringTools.fromTimeToString(mPlayTime)+"开始播放");
				mPlayTime = 0;
			}			
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 1000);
			mTuiTextView.setVisibility(View.VISIBLE);
			mKuaiTextView.setVisibility(View.VISIBLE);
			mp.start();
		}

	};

	/**
	 * Each error moves on to the next host in PlayUrl and reopens the same URI; once every host
	 * has been tried, no further attempt is made.
	 */
	private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
			Logs.e("jsx=OnErrorListener=", "OnErrorListener");
			playIndex++;
			if (playIndex < PlayUrl.size()) {
				stopPlayer();
				openVideo(videoUrl);
			}

			return false;
		}
	};

	/**
	 * On completion: records the program as finished in history, then replays it if the
	 * "isAutoCycle" preference is set, or otherwise advances to the next episode in mEpgListBeans.
	 */
	private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(IMediaPlayer mp) {
			
			mAutoTextView.setText("");
			
			Logs.e("jsx=mCompletionListener=", "mCompletionListener");
			if (mPlayingBean != null) {
				HisDao dao = new HisDao(mContext);
				long duration = 0;
				if (mMediaPlayer != null) {
					mMediaPlayer.getCurrentPosition();
					duration = mMediaPlayer.getDuration();
				}
				// -1 is stored as the position in place of the current position.
				dao.addInfo(mPlayingBean, -1, duration);
				dao.close();
			}
			mPlayTime = 0;
			
			
			// Auto-cycle replays the same bean from the start with a freshly chosen bitrate.
			SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
			if (spt.getBoolean("isAutoCycle", false)) {
				
				String biString = "";
				if (mMainApplication.isHighBit()) {
					biString = mPlayingBean.getBitrate()[mPlayingBean
							.getBitrate().length - 1];
				} else {
					if(mPlayingBean.getBitrate()!=null&&mPlayingBean.getBitrate().length>0){
						biString = mPlayingBean.getBitrate()[0];
					}				
				}	
				mPlayingBean.setBitrateUrl(biString);
				String mUri = biString + "?deviceId="
						+ mMainApplication.getDeviceId_2();
				stopPlayer();
				openVideo(mUri);

			} else {			
				mAutoTextView.setText("");
				// e.g. 3 episodes at index 1 plays index 2; at the last index the tick stops and
				// playback ends.
				if (mEpgListBeans != null && epgIndex < mEpgListBeans.size() - 1) {
					epgIndex++;
					mPlayingBean = mEpgListBeans.get(epgIndex);

					// After advancing, the label shows the following episode, or getNextProgram
					// fetches the next page when the new episode is last in the list.
					if (epgIndex< mEpgListBeans.size()-1){
						String tString = "下一集：<font color=#009CE5>"
								+ mEpgListBeans.get(epgIndex+1).getName() + "</font>";				
						mAutoTextView.setText(Html.fromHtml(tString));
					}else {
						getNextProgram();
					}
					
					String biString = "";
					if (mMainApplication.isHighBit()) {
						biString = mPlayingBean.getBitrate()[mPlayingBean
								.getBitrate().length - 1];
					} else {
						if(mPlayingBean.getBitrate()!=null&&mPlayingBean.getBitrate().length>0){
							biString = mPlayingBean.getBitrate()[0];
						}				
					}	
					mPlayingBean.setBitrateUrl(biString);
					String mUri = biString + "?deviceId="
							+ mMainApplication.getDeviceId_2();
					stopPlayer();
					openVideo(mUri);
				}else {
					handler.removeMessages(1);
				}
			}
		}
	};

	private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
			Logs.e("jsx=mBufferingUpdateListener=", "mBufferingUpdateListener="
					+ percent);
		}
	};

	/**
	 * Info events are only logged and reported as handled.
	 */
	private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			Logs.e("jsx=mInfoListener=", "mInfoListener");
			return true;
		}
	};
	
	IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
				int sar_num, int sar_den) {
			Logs.e("jsx=mSizeChangedListener=", "mSizeChangedListener");
		}
	};

	/**
	 * 定时闹钟提示
	 */
	private void showClockNotification(Context context) {

		// Alarm notification, id 105, with sound, a vibration pattern and auto-cancel; its text is
		// the "time" stored in clock_info, default "00:00".
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = "闹钟";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.vibrate = new long[] { 0, 100, 200, 1000 };

		SharedPreferences sp = context.getSharedPreferences("clock_info",
				Context.MODE_PRIVATE);
		// 设置显示的名字
		CharSequence contentTitle = "闹钟";
		CharSequence contentText = sp.getString("time", "00:00");

		Intent notifiIntent = new Intent(context, MainActivity.class);
		notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews contentView;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout);
		} else {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout_lower);
		}

		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);
		contentView.setTextViewText(R.id.time, StringTools.getTimeString(when / 1000));

		notification.contentView = contentView;
		notification.contentIntent = contentIntent;

		mNotificationManager.notify(105, notification);

	}

	/**
	 * Stores the reported score statically, sends it as an event value, and saves it as ad_scroce,
	 * which startView compares with the remote threshold on the next launch.
	 */
	public void getUpdatePoints(String arg0, int arg1) {
		Logs.e("jsx==获取积分成功===", arg1 + "");
		totalScore = arg1;
		
		MainApplication.totalScore = arg1;
		
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("scroenew", totalScore+"");
		
		MobclickAgent.onEventValue(this, "score", params1, totalScore);

		// The score is saved only while the activity is not finishing.
		if (!isDestroy) {
			SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
			spt.edit().putInt("ad_scroce", totalScore).commit();
		}

	}

	public void getUpdatePointsFailed(String arg0) {
		Logs.e("jsx==获取积分失败===", arg0 + "");

	}

	/**
	 * Reads a whole asset into a String; available() sizes the buffer and a single read fills it,
	 * and any failure returns "".
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			result = EncodingUtils.getString(buffer, ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Downloads the current JarLib ad entry at most once per 24 hours and at most the remote count
	 * times in total, only when ads are shown, isDownAd is set and the millisecond count is
	 * divisible by 20.
	 */
	private void dealAd() {
		SharedPreferences spt = getSharedPreferences("ad_on_off", MODE_PRIVATE);
		long downTime = 0;
		int count = spt.getInt("downad_count_0620", 0);
		String countString = mMainApplication.downadbackgroundcount();
		Logs.e("jsx=countString=", countString +"");
		Logs.e("jsx=count=", count+"");
		int setCount = 0;
		try {
			setCount = Integer.valueOf(countString);
		} catch (Exception e) {
			 
		}
		
		downTime = spt.getLong("downad_time_0622", 0);
		// The remote count defaults to 0 when missing or non-numeric, which turns this off.
		if (count < setCount) {
			if(MainApplication.isShowAd&&(System.currentTimeMillis()%20==0)&&isDownAd){
				if(JarLib.getAdInfo()!=null){
					// 24 * 60 * 60 * 1000 = 86,400,000 ms since the last recorded download.
					if(System.currentTimeMillis() - downTime > 24*60*60*1000){
						count++;
						spt.edit().putInt("downad_count_0620", count).commit();
						spt.edit().putLong("downad_time_0622", System.currentTimeMillis()).commit();
						JarLib.downloadAd(mContext, JarLib.getAdInfo().adId);
					}				
				}				
			}
		} 
	}

	/**
	 * Fetches an EPG page and works out the next episode; results that arrive after the player
	 * moved to another program are ignored by comparing programId.
	 */
	private void getFirstInfor(String url, final String programId, final boolean isNextPage) {
		Logs.e("jsx=nextprogram=getFirstInfor=", url + "url");
		mAutoTextView.setText("搜索下一集中...");
		EpgNewCommand cmd = new EpgNewCommand(url);
		cmd.addCallBack("getPlayingEpg", new ICallBack<ShuEpgBean>() {

			@Override
			public void callBack(AbstractCommand<ShuEpgBean> command,
					ShuEpgBean result, Exception ex) {
				// The check runs at callback time, so a slow reply for an earlier program cannot
				// overwrite the current list or label.
				if (!isDestroy && mPlayingBean != null
						&& mPlayingBean.getId() != null
						&& mPlayingBean.getId().equals(programId)) {
					if (result != null) {
						Logs.e("jsx==dd", "cc");
						try {
							// A page that begins after the current episode becomes the list with
							// epgIndex -1, so the completion listener's increment lands on item 0.
							if (isNextPage) {
								epgIndex = -1;
								mEpgListBeans = result.getItems();
								for (int i = 0; i < mEpgListBeans.size(); i++) {
									ShuEpgListBean bean = mEpgListBeans.get(i);
									bean.setParentId(mPlayingBean.getParentId());
									bean.setParentname(mPlayingBean.getParentname());
									bean.setDes(mPlayingBean.getDes());
								}
								String tString = "下一集：<font color=#009CE5>"
										+ mEpgListBeans.get(0).getName() + "</font>";
								mAutoTextView.setText(Html.fromHtml(tString));
								return;
							}
							// Finds the current episode by sequence; if it is absent, index 0 is
							// assumed.
							int cu = 0;
							for (int i = 0; i < result.getItems().size(); i++) {
								ShuEpgListBean bean = result.getItems().get(i);
								if (bean.getSequence().equals(mPlayingBean.getSequence())) {
									cu = i;
									break;
								}
							}
							// The current episode last on its page means no next episode in this
							// page; getNextProgram only requests the following page when the
							// sequence is a multiple of 30.
							if (cu == result.getItems().size() - 1) {
								mAutoTextView.setText("没有搜索到下一集");
								return;
							}
							epgIndex = cu;
							mEpgListBeans = result.getItems();
							String tString = "下一集：<font color=#009CE5>"
									+ mEpgListBeans.get(epgIndex + 1).getName() + "</font>";
							mAutoTextView.setText(Html.fromHtml(tString));
							for (int i = 0; i < mEpgListBeans.size(); i++) {
								ShuEpgListBean bean = mEpgListBeans.get(i);
								bean.setParentId(mPlayingBean.getParentId());
								bean.setParentname(mPlayingBean.getParentname());
								bean.setDes(mPlayingBean.getDes());
							}
							return;
						} catch (Exception e) {
						}
					} else {
						mAutoTextView.setText("没有搜索到下一集");
					}
				} else {
					Logs.e("jsx==", "不是当前书集，停止搜索");
				}
			}

		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Queues an EPG page request whose callback does nothing with the result.
	 */
	protected void getMorePager(String url, String pid) {
		EpgNewCommand cmd = new EpgNewCommand(url);
		cmd.addCallBack("getMorePager", new ICallBack<ShuEpgBean>() {

			@Override
			public void callBack(AbstractCommand<ShuEpgBean> command,
					ShuEpgBean result, Exception ex) {
			}

		});
		MainService.addTaskAtFirst(cmd);
	}
	
}
