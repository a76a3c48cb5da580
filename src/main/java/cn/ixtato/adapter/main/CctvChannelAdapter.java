/*
 * Shows ChannelDetailBean items as channel rows. Ad rows take their title and description from
 * JarLib's ad info and hide the favorite icon. Other rows show the name, the programme now playing
 * or a searching message, an audience figure formatted by StringTools.getW, and a favorite icon
 * tied to FavDao by the bean's id as a string. The icon's state is read from the database on each
 * bind and checked again on each click.
 */
package cn.ixtato.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.main.ChannelDetailBean;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

import com.a.lib.JarLib;

/**
 * 直播广播adapter
 * 
 */
public class CctvChannelAdapter extends MyBaseAdapter {

	private MainApplication mMainApplication;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String mCid;

	public CctvChannelAdapter(Context context) {
		mContext = context;
		mMainApplication = (MainApplication) mContext.getApplicationContext();
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.channel_item_layout, null);
			// setViewHolder stores the holder as the tag, so the getTag below works for new and
			// recycled rows alike.
			setViewHolder(view);
		} else {
			view = convertView;
		}
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (items != null) {
			final ChannelDetailBean bean = (ChannelDetailBean) items
					.get(position);
			if (bean.isAd()) {
			// The ad info is fetched again on every bind and stored on the bean before its fields
			// are read.
			bean.setAdInfo(JarLib.getAdInfo());
                viewHolder.mTitleTextView.setText(bean.getAdInfo().adName);
                viewHolder.mCollectionImageView
				.setVisibility(View.GONE);
                viewHolder.mLivingTextView.setText(bean.getAdInfo().description);
            } else {
                // A recycled row may have been an ad with the icon hidden, so non-ad rows must
                // make it visible again.
                viewHolder.mCollectionImageView
				.setVisibility(View.VISIBLE);
			FavDao dao = new FavDao(mContext);
			// Filled icon if the id is already in the favorites table, outline icon otherwise.
			if (dao.hasInfo(bean.getId() + "")) {
				viewHolder.mCollectionImageView
						.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.xdh_collect_p_1));
			} else {
				viewHolder.mCollectionImageView
						.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.xdh_collect_1));
			}

			viewHolder.mCollectionImageView
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FavDao dao = new FavDao(mContext);
							// The state is checked again at click time instead of using the state
							// seen at bind, so repeated taps alternate between the two branches.
							if (!dao.hasInfo(bean.getId() + "")) {

								FavBean bean1 = new FavBean();
								// getBitrate must have at least one element, or this throws.
								bean1.setBitrate(bean.getBitrate()[0] + "");
								bean1.setDown_url(bean.getDownload());
								bean1.setHls_url(bean.getTranscode().getHls());
								bean1.setReplay_url(bean.getReplay().getHls());
								bean1.setTitle(bean.getName());
								bean1.setId(bean.getId() + "");
								viewHolder.mCollectionImageView
										.setBackgroundDrawable(mContext
												.getResources()
												.getDrawable(
														R.drawable.xdh_collect_p_1));
								DialogUtils.getInstance().showToast(
										mContext,
										"添加 " + bean.getName()
												+ "  收藏成功");
							} else {
								dao.deleteInfo(bean.getId() + "");
								viewHolder.mCollectionImageView
										.setBackgroundDrawable(mContext
												.getResources()
												.getDrawable(
														R.drawable.xdh_collect_1));
								DialogUtils.getInstance().showToast(
										mContext,
										"取消 " + bean.getName()
												+ "  收藏");
							}
							// The click opens its own DAO because the bind-time DAO is closed
							// right after the listener is attached.
							dao.close();

						}
					});
			dao.close();
			viewHolder.mTitleTextView.setText(bean.getName());
			// A null or empty programme name shows the searching message.
			if (bean.getPlayingEpg() != null
					&& !bean.getPlayingEpg().equals("")) {
				viewHolder.mLivingTextView.setText("正在直播: "
						+ bean.getPlayingEpg());
			} else {
				viewHolder.mLivingTextView.setText("正在搜索节目");
			}

			viewHolder.mAudioTextView.setText(StringTools.getW(bean
					.getAudience()));
		}
		}
		return view;
	}

	private static class ViewHolder {
		private TextView mTitleTextView, mLivingTextView, mAudioTextView;
		private ImageView mCollectionImageView;
	}

	private void setViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mCollectionImageView = (ImageView) convertView
				.findViewById(R.id.video_collection_imageview);
		viewHolder.mTitleTextView = (TextView) convertView
				.findViewById(R.id.tvName);
		viewHolder.mLivingTextView = (TextView) convertView
				.findViewById(R.id.tvLivingT);
		viewHolder.mAudioTextView = (TextView) convertView
				.findViewById(R.id.tvAudioces);
		convertView.setTag(viewHolder);
	}

}
