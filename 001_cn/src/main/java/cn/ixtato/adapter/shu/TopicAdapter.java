package cn.ixtato.adapter.shu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.beans.popup.TopicItemBean;
import cn.bririrel.xiqumi.R;

public class TopicAdapter extends MyBaseAdapter
{
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;

	public TopicAdapter(Context context)
	{
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = mLayoutInflater.inflate(R.layout.topic_item_layout, null);
			setViewHolder(view);
		}
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		TopicItemBean bean = (TopicItemBean) items.get(position);
		viewHolder.mTitleTextView.setText(bean.getTitle());
		viewHolder.mDescTextView.setText(bean.getDescription());
		fb.display(viewHolder.mShuImageView, bean.getThumb());
		return view;
	}

	private void setViewHolder(View v)
	{
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mShuImageView = (ImageView) v.findViewById(R.id.ivShuImg);
		viewHolder.mTitleTextView = (TextView) v.findViewById(R.id.tvName);
		viewHolder.mDescTextView = (TextView) v.findViewById(R.id.tvLivingT);
		v.setTag(viewHolder);
	}

	private static class ViewHolder
	{
		private ImageView mShuImageView;
		private TextView mTitleTextView;
		private TextView mDescTextView;
	}
}
