/*
 * Fills each row of an episode list with the item's name, its formatted duration and a
 * listening-progress label looked up per row through HisDao. New rows are inflated once, and their
 * TextViews are cached in a ViewHolder stored as the view's tag so recycled rows skip the lookups.
 */
package cn.ixtato.adapter.shu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.db.HisDao;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

public class EpgNewAdapter extends MyBaseAdapter
{
	private Context mContext;
	private MainApplication mMainApplication;
	private LayoutInflater mLayoutInflater;
	private String mCid;

	public EpgNewAdapter(Context context)
	{
		mContext = context;
		mMainApplication = (MainApplication) mContext.getApplicationContext();
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (convertView == null)
		{
			v = mLayoutInflater.inflate(R.layout.epg_item_layout, null);
			// Only freshly inflated views need the holder; recycled views already carry it, so the
			// getTag cast below relies on this step.
			setViewHolder(v);
		}
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (null != items)
		{
			ShuEpgListBean bean = (ShuEpgListBean) items.get(position);

			viewHolder.mTitleTextView.setText(bean.getName());
			
			long time = (long)(bean.getDuration());
			viewHolder.mStatusTextView.setText("时长："+StringTools.getLenTime(time));

			// Hidden first because a recycled row may still show the previous item's progress.
			viewHolder.mLivingTextView.setVisibility(View.GONE);
			
			
			// Opened and closed for every bound row, querying by the bean's id.
			HisDao dao = new HisDao(mContext);
			String cuTimeString = dao.queryCuTimeById(bean.getId());
			dao.close();
			// A missing value or "0" keeps the label hidden, "-1" marks the item as finished, and
			// any other value is parsed as a position in time.
			if (cuTimeString != null && !cuTimeString.equals("0"))
			{
				viewHolder.mLivingTextView.setVisibility(View.VISIBLE);
				if (cuTimeString.equals("-1"))
				{
					viewHolder.mLivingTextView.setText("已听完");
				} else {
					try {
						// A non-numeric value is caught and ignored, leaving the label visible
						// with its existing text.
						int time1 = Integer.valueOf(cuTimeString);
						viewHolder.mLivingTextView.setText("收听到 " + StringTools.fromTimeToString(time1));
					} catch (Exception e) {
					}
				}
			}
		}
		return v;
	}

	private void setViewHolder(View v)
	{
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleTextView = (TextView) v.findViewById(R.id.tvName);
		viewHolder.mStatusTextView = (TextView) v.findViewById(R.id.tvStatus);
		viewHolder.mLivingTextView = (TextView) v.findViewById(R.id.tvLivingT);

		v.setTag(viewHolder);
	}

	private static class ViewHolder
	{
		private TextView mTitleTextView;//节目标题
		private TextView mStatusTextView;//显示时长功能
		private TextView mLivingTextView;//记录节目收听的点
	}
}
