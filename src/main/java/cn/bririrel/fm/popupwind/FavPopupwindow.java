/*
 * Shows a list of ShuListBean entries that the caller supplies in a focusable popup, without any
 * network request. The constructor inflates the shu_popupwindow layout, then runs initView,
 * initAction and initData in that order, because the click listener and the adapter both need
 * mXListView to be found first. Pull-to-refresh and load-more are turned off and the loading bar
 * is hidden, since the data is already present. Tapping a row plays a click animation, and when it
 * ends the EPG popup opens on Constants.mActivity for the matching bean.
 */
package cn.bririrel.fm.popupwind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ixtato.adapter.shu.FavNewAdapter;
import cn.ixtato.views.XListView;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.xiqumi.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.util.List;

public class FavPopupwindow extends PopupWindow {

	private Context mContext;
	/**
	 * The click handler indexes this list by list position minus one, so it must stay in step with
	 * the items given to the adapter.
	 */
	private List<ShuListBean> favBeans;
	private XListView mXListView;
	private MainApplication mMainApplication;
	private LayoutInflater mInflater;
	private View mView;

	public FavPopupwindow(Context context, List<ShuListBean> beans) {
		super(context);
		this.mContext = context;
		this.favBeans = beans;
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
		FavNewAdapter adapter = new FavNewAdapter(mContext);
		adapter.setItems(favBeans);
		mXListView.setAdapter(adapter);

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
					                   
					                // Position 1 maps to index 0. The bean is read only after the
					                // animation finishes, using the position captured when the row
					                // was tapped.
					                ShuListBean bean=favBeans.get(position-1);  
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
	}

	private void initView() {
		mXListView = (XListView) mView.findViewById(R.id.shu_xlistview);
		LinearLayout mLoadingLayout = (LinearLayout) mView
				.findViewById(R.id.loading_view_top);
		mLoadingLayout.setVisibility(View.GONE);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
	}

}
