/*
 * Lists province entries by name, with one listview_provice_item row per ProviceInfoBean, reusing
 * rows through a holder kept in each view's tag.
 */
package cn.ixtato.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.provice.ProviceInfoBean;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

/**
 * 省市区 adapter
 * 
 */
public class ProviceCityAdapter extends MyBaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/** 进度条动画最短时间 */
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;
	private boolean isShowGAT = false;
	private MainApplication mMainApplication;

	public ProviceCityAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// When the application flag passes StringTools.isEqualOne, every item is counted.
		// Otherwise the last five are left out of the count, so the list view never requests them.
		// For example, 8 items give a count of 3, and 4 items give 0 rather than a negative count.
		if (StringTools.isEqualOne(mMainApplication.isShowRemoveAd())) {
			return items.size();
		} else {
			return (items.size() - 5) < 0 ? 0 : (items.size() - 5);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is built on every call, but for a recycled row it is replaced by the one cached
		// in the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.listview_provice_item, null);
			holder.mProviceTextView = (TextView) convertView.findViewById(R.id.tvProviceTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProviceInfoBean bean = (ProviceInfoBean) items.get(position);
		holder.mProviceTextView.setText(bean.getName());
		return convertView;
	}

	static class ViewHolder {
		TextView mProviceTextView;
	}

}
