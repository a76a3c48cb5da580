/*
 * Shows ShuListBean entries as rows of picture, title and description. getView pulls displayname,
 * desc and thumb from the bean and hands them to getRow. getRow inflates a row only when no
 * recycled view is given and attaches a ViewHolder once. It then fills the cached views and starts
 * the picture load through FinalBitmap.
 */
package cn.ixtato.adapter.shu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.xiqumi.R;

public class ShuListAdapter extends MyBaseAdapter
{
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;

	public ShuListAdapter(Context context)
	{
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast requires items to hold ShuListBean objects; anything else throws
		// ClassCastException.
		ShuListBean bean = (ShuListBean) items.get(position);
		return getRow(convertView, R.layout.shu_list_item, bean.getDisplayname(), bean.getDesc(), bean.getThumb());
	}

	/** a row of picture, title and description; TopicAdapter shows its rows the same way */
	View getRow(View convertView, int layout, String title, String desc, String thumb)
	{
		View view = convertView;
		if (view == null)
		{
			view = mLayoutInflater.inflate(layout, null);
			// The holder is attached only to freshly inflated rows. A recycled convertView must
			// come from a layout with the same view ids, or getTag returns the wrong type or null.
			setViewHolder(view);
		}
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.mTitleTextView.setText(title);
		viewHolder.mDescTextView.setText(desc);
		fb.display(viewHolder.mShuImageView, thumb);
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
