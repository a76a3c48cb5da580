/*
 * Binds search results, each a SearchBean taken from the inherited items list, to
 * channel_item_layout rows. getView reuses a recycled row when one is passed in. Only freshly
 * inflated rows get a ViewHolder, which is stored as the view's tag so later binds skip the
 * findViewById lookups. Each row shows the bean's catname as title, its name as the second line
 * and its cover through the adapter's FinalBitmap instance, while the collection icon and audio
 * text are hidden.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.beans.search.SearchBean;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.xiqumi.R;

public class SearchChannelAdapter extends MyBaseAdapter
{
	private Context mContext;
	private MainApplication mMainApplication;
	private LayoutInflater mLayoutInflater;
	private String mCid;
	private FinalBitmap fb;

	public SearchChannelAdapter(Context context)
	{
		mContext = context;
		mMainApplication = (MainApplication) mContext.getApplicationContext();
		mLayoutInflater = LayoutInflater.from(context);
		// One FinalBitmap is created per adapter and used for every row it binds.
		fb = FinalBitmap.create(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// Recycled rows already carry their ViewHolder in the tag, so only new rows need
		// setViewHolder; a recycled view inflated from another layout would fail the tag cast.
		if (convertView == null)
		{
			v = mLayoutInflater.inflate(R.layout.channel_item_layout, null);
			setViewHolder(v);
		}
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (null != items)
		{
			SearchBean bean = (SearchBean) items.get(position);
			// The shared row layout has a collection icon and an audio text; both are set GONE on
			// every bind, so recycled rows never show them.
			viewHolder.mCollectionImageView.setVisibility(View.GONE);
			viewHolder.mTitleTextView.setText(bean.getCatname());
			
			fb.display(viewHolder.mShuImageView, bean.getCover());
			
			// A null or empty name still sets empty text, so a recycled row does not keep the
			// previous bean's name.
			if (bean.getName() != null && !bean.getName().equals(""))
			{
				viewHolder.mLivingTextView.setText(bean.getName());
			} else
			{
				viewHolder.mLivingTextView.setText("");
			}
			
			viewHolder.mAudioTextView.setVisibility(View.GONE);
			
		}
		return v;
	}

	private void setViewHolder(View v)
	{
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mCollectionImageView = (ImageView) v.findViewById(R.id.video_collection_imageview);
		viewHolder.mTitleTextView = (TextView) v.findViewById(R.id.tvName);
		viewHolder.mLivingTextView = (TextView) v.findViewById(R.id.tvLivingT);
		viewHolder.mAudioTextView = (TextView) v.findViewById(R.id.tvAudioces);
		viewHolder.mShuImageView = (ImageView) v.findViewById(R.id.ivShuImg);
		v.setTag(viewHolder);
	}

	private static class ViewHolder
	{
		private ImageView mCollectionImageView;
		private ImageView mShuImageView;//封面图片
		private TextView mTitleTextView;//节目名字
		private TextView mLivingTextView;//直播节目名称
		private TextView mAudioTextView;
	}
}
