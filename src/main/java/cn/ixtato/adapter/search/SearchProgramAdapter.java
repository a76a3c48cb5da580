/*
 * Binds search results, each a SearchBean from the inherited items list, to text-only
 * search_program_itme rows: catname as the title and name as the second line. New rows get a
 * ViewHolder stored in their tag, and recycled rows reuse it.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.search.SearchBean;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.xiqumi.R;

public class SearchProgramAdapter extends MyBaseAdapter
{
	private Context mContext;
	private MainApplication mMainApplication;
	private LayoutInflater mLayoutInflater;
	private String mCid;

	public SearchProgramAdapter(Context context)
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
			v = mLayoutInflater.inflate(R.layout.search_program_itme, null);
			setViewHolder(v);
		}
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		// With items null the row is returned as it was inflated or last bound.
		if (null != items)
		{
			SearchBean bean = (SearchBean) items.get(position);
			viewHolder.mTitleTextView.setText(bean.getCatname());
			
			// Empty text is set for a null or empty name, so a recycled row drops the previous
			// bean's name.
			if (bean.getName() != null && !bean.getName().equals(""))
			{
				viewHolder.mLivingTextView.setText(bean.getName());
			} else
			{
				viewHolder.mLivingTextView.setText("");
			}
			
		}
		return v;
	}

	private void setViewHolder(View v)
	{
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleTextView = (TextView) v.findViewById(R.id.tvName);
		viewHolder.mLivingTextView = (TextView) v.findViewById(R.id.tvLivingT);
		v.setTag(viewHolder);
	}

	private static class ViewHolder
	{
		private TextView mTitleTextView; //节目名字
		private TextView mLivingTextView; //直播节目名称
	}
}
