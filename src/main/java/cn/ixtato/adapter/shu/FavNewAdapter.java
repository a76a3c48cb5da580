/*
 * Binds ShuListBean items to channel_item_layout rows with a favourite toggle backed by FavDao.
 * Each bind opens a FavDao, asks whether the bean's id is stored, picks the filled or outline
 * icon, then closes the DAO. The icon's click listener opens its own FavDao, adds or deletes the
 * bean, swaps the icon and refreshes the list. The row also shows displayname as title, thumb as
 * cover and desc as the second line, with the audio text hidden.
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
import cn.bririrel.db.FavDao;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.xiqumi.R;

public class FavNewAdapter extends MyBaseAdapter
{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String mCid;
	private MainApplication mMainApplication;
	private FinalBitmap fb;

	public FavNewAdapter(Context context)
	{
		mContext = context;
		mMainApplication = (MainApplication) mContext.getApplicationContext();
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = mLayoutInflater.inflate(R.layout.channel_item_layout, null);
			setViewHolder(view);
		}

		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (null != items)
		{
			final ShuListBean bean = (ShuListBean) items.get(position);
			viewHolder.mCollectionImageView.setVisibility(View.VISIBLE);
			// This DAO serves only the lookup below and is closed once the listener is attached;
			// the listener opens another one at click time.
			FavDao dao = new FavDao(mContext);
			// Ids become strings by appending "", the same key form the listener passes to hasInfo
			// and deleteInfo.
			if (dao.hasInfo(bean.getId() + ""))
			{
				viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xdh_collect_p_1));
			} else
			{
				viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xdh_collect_1));
			}

			// Replaced on every bind so a recycled row's icon acts on the bean it now shows.
			viewHolder.mCollectionImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FavDao dao = new FavDao(mContext);
					// Stored state is checked again on click rather than taken from bind time, so
					// the toggle follows the database.
					if (!dao.hasInfo(bean.getId() + ""))
					{
						dao.addInfo(bean);
						viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xdh_collect_p_1));
					} else
					{
						dao.deleteInfo(bean.getId() + "");
						viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xdh_collect_1));
						// Only removal shows a toast; adding is silent.
						DialogUtils.getInstance().showToast(mContext, "取消 " + bean.getDisplayname() + "  收藏");
					}
					dao.close();
					// Rebinding makes every visible row repeat the hasInfo lookup, so each icon
					// matches the database.
					notifyDataSetChanged();
				}
			});
			dao.close();

			viewHolder.mTitleTextView.setText(bean.getDisplayname());
			
			fb.display(viewHolder.mShuImageView, bean.getThumb());
			
			// Empty text is set explicitly so a recycled row does not keep the previous bean's
			// description.
			if (bean.getDesc() != null && !bean.getDesc().equals(""))
			{
				viewHolder.mLivingTextView.setText(bean.getDesc());
			} else
			{
				viewHolder.mLivingTextView.setText("");
			}

			viewHolder.mAudioTextView.setVisibility(View.GONE);

		}
		return view;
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
