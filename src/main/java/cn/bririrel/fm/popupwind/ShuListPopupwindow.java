/*
 * Shows a paged list of ShuListBean entries, fetched from a remote category endpoint for the given
 * id, in the same layout as the favourites popup but with pull-to-refresh and load-more. The
 * constructor finds the views and wires the listeners, then initData requests page 1. Each request
 * is a ShuCommand queued at the front of MainService, and its callback updates the list.
 * getShuInfo replaces mBeans with the response items, while getShuMore appends to the existing
 * mBeans and notifies the adapter. The fields count and mTotal are shared by both paths and decide
 * whether load-more stays enabled.
 */
package cn.bririrel.fm.popupwind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ixtato.adapter.shu.ShuListAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.popup.ShuCommand;
import cn.ixtato.services.MainService;
import cn.ixtato.views.XListView;
import cn.bririrel.beans.popup.ShuBean;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.xiqumi.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShuListPopupwindow extends PopupWindow {

	private Context mContext;
	private ShuListAdapter mShuListAdapter;
	private XListView mXListView;
	private LinearLayout mLoadingLayout;
	private List<ShuListBean> mBeans;
	private MainApplication mMainApplication;
	private LayoutInflater mInflater;
	private View mView;
	/**
	 * Items per request. With count 1 and id "5", the URL is st1 + "5" + st2 + "1/pagesize/10".
	 */
	private int mPageSize = 10;
	/**
	 * Holds the last page loaded. It is set to 1 before a first-page or refresh request and is
	 * incremented only in getShuMore's success callback, so a failed load-more asks for the same
	 * next page again.
	 */
	private int count = 0;
	/**
	 * Parsed from the response total. It falls back to 0 when the total is not a number, and 0
	 * turns load-more off.
	 */
	private int mTotal;
	private String st1="http://api2.qingting.fm/v5/media/categories/";
	private String st2="/channels/order/recommend/curpage/";
	private String id;

	public ShuListPopupwindow(Context context,String id) {
		super(context);
		this.id=id;
		this.mContext = context;
		this.mMainApplication = (MainApplication) context
				.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.shu_popupwindow, null);
		setContentView(mView);
		setFocusable(true);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.popupAnimationAlpha);
		initView();
		initAction();
		initData();
	}

	private void initData() {
		mShuListAdapter = new ShuListAdapter(mContext);
		count = 1;
		getShuInfo(st1+id+st2+count+"/pagesize/" + mPageSize);
	}

	private void getShuInfo(String url) {
		ShuCommand cmd = new ShuCommand(url);
		cmd.addCallBack("getPlayingEpg",
				new ICallBack<ShuBean>() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void callBack(AbstractCommand<ShuBean> command,
							ShuBean result, Exception ex) {
						// Ends the pull-to-refresh header on every outcome, including a null
						// result.
						mXListView.stopRefresh();

						if (result != null) {
							try {
								mTotal = Integer.valueOf(result.getTotal());
							} catch (Exception e) {
								mTotal = 0;
							}

							// getShuMore later appends to this same list before notifying the
							// adapter.
							mBeans = result.getItemsBeans();
							
							// Example: after page 1 with a total of 25, 1 < 25 keeps load-more on,
							// while a total of 0 or 1 turns it off.
							if (count < mTotal) {
								mXListView.setPullLoadEnable(true);
							} else {
								mXListView.setPullLoadEnable(false);
							}
							mLoadingLayout.setVisibility(View.GONE);
							mShuListAdapter.setItems(mBeans);
							mXListView.setAdapter(mShuListAdapter);
							SimpleDateFormat format2 = new SimpleDateFormat(
									"MM/dd/yyyy HH:mm");

							mXListView.setRefreshTime(
									mContext.getString(
											R.string.xlistview_header_last_time,
											format2.format(new Date(System
													.currentTimeMillis()))));
						} else {
							DialogUtils.getInstance().showToast(mContext, "连接超时");
						}
					}
				});
		MainService.addTaskAtFirst(cmd);
	}

	private void initAction() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				LemonAnimationUtils.doingClickAnimation(view,
						new LemonAnimationUtils.DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								// position 0 is the list header
								 if (position>=1) {
					                   
					                // Reads from mBeans, the list left by the latest refresh or
					                // load-more, shifted by one for the header.
					                ShuListBean bean=mBeans.get(position-1);  
									Constants.mActivity.showEpgPopup(
											bean.getId(),
				                        	bean.getDesc(),
				                        	bean
											);
								}
								
							}
						});
			}
		});
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
            public void onRefresh() {
				count = 1;
				getShuInfo(st1+id+st2+count+"/pagesize/" + mPageSize);
			}

			@Override
			public void onLoadMore() {
				int pager = count + 1;
				getShuMore(st1+id+st2 + pager + "/pagesize/" + mPageSize);
			}

			@Override
			public void onLeftSlip() {

			}

			@Override
			public void onRightSlip() {

			}
		});
	}

	protected void getShuMore(String url) {
		ShuCommand cmd = new ShuCommand(url);
		cmd.addCallBack("getPlayingEpg",
				new ICallBack<ShuBean>() {

					@Override
					public void callBack(AbstractCommand<ShuBean> command,
							ShuBean result, Exception ex) {
						mXListView.stopRefresh();
						if (result != null) {
							try {
								mTotal = Integer.valueOf(result.getTotal());
							} catch (Exception e) {
								mTotal = 0;
							}
							count++;
							if (mBeans != null) {
								mBeans.addAll(result.getItemsBeans());
								mShuListAdapter.notifyDataSetChanged();
							}

							if (count < mTotal) {
								mXListView.setPullLoadEnable(true);
							} else {
								mXListView.setPullLoadEnable(false);
							}

						} else {
							DialogUtils.getInstance().showToast(mContext, "连接超时");
						}
					}
				});

		MainService.addTaskAtFirst(cmd);
	}

	private void initView() {
		mXListView = (XListView) mView.findViewById(R.id.shu_xlistview);
		 mLoadingLayout = (LinearLayout) mView
				.findViewById(R.id.loading_view_top);
	}

}
