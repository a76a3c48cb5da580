/*
 * Shows listening-history entries (ShuEpgListBean) in his_list_item rows, with parentname as
 * title, name as the second line, a delete icon and a progress line. The icon's listener deletes
 * the bean by id through HisDao, removes it from items and refreshes the list. The progress line
 * comes from the bean's cutime and dbDurantion strings parsed as longs. Those values are formatted
 * by StringTools.fromTimeToString and rendered from HTML, so they appear underlined in colour.
 */
package cn.ixtato.adapter.shu;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.db.HisDao;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

public class HisAdapter extends MyBaseAdapter
{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String mCid;
	private MainApplication mMainApplication;
	
	public HisAdapter(Context context)
	{
		mContext = context;
		mMainApplication = (MainApplication) mContext.getApplicationContext();

		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = mLayoutInflater.inflate(R.layout.his_list_item, null);
			setViewHolder(view);
		}

		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (null != items)
		{
			final ShuEpgListBean bean = (ShuEpgListBean) items.get(position);
			// In these rows the collection icon slot acts as the delete button.
			viewHolder.mCollectionImageView.setVisibility(View.VISIBLE);

			viewHolder.mCollectionImageView
					.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The captured position must still lie inside items; e.g. with 3
							// entries left, position 2 needs a size of at least 3, otherwise the
							// tap does nothing.
							if (items != null
									&& items.size() >= position + 1)
							{
								HisDao dao = new HisDao(mContext);
								dao.deleteInfo(bean.getId() + "");
								items.remove(position);
								DialogUtils.getInstance().showToast(mContext,
										"删除  成功");
								dao.close();
								notifyDataSetChanged();
							}
						}
					});

			viewHolder.mTitleTextView.setText(bean.getParentname());
			if(bean.getName() != null && !bean.getName().equals(""))
			{
				viewHolder.mLivingTextView.setText(bean.getName());
			} else {
				viewHolder.mLivingTextView.setText("");
			}
			viewHolder.mAudioTextView.setVisibility(View.GONE);
			
			String timeString = bean.getCutime();
			String timeDuratioString = bean.getDbDurantion();
			long time = 0;
			long duration = 0;
			// An empty or null cutime leaves both at 0. If cutime parses but the duration does not
			// (null or not a number), time keeps its value and duration stays 0, since the
			// exception is swallowed.
			if (timeString != null && !timeString.equals("")) {
				try {
					time = Long.valueOf(timeString);
					duration += Long.valueOf(timeDuratioString);
				} catch (Exception e) {
				}
			}
			// The raw string "-1" marks a finished entry and takes precedence over the parsed
			// values.
			if ("-1".equals(timeString)) {
				viewHolder.mTimeTextView.setText("已收听完");
			} else if (duration == 0) {
				String tString = "上次收听到：<u><font color=#009CE5>"
						+ StringTools.fromTimeToString(time) + "</font></u>";
				viewHolder.mTimeTextView.setText(Html.fromHtml(tString));
			}else {
				String tString = "上次收听到："
						+ "<u><font color=#009CE5>"
						+ StringTools.fromTimeToString(time)
						+ "</font></u>;" + "   总时长："
						+ "<u><font color=#009CE5>"
						+ StringTools.fromTimeToString(duration)
						+ "</font></u>";
				viewHolder.mTimeTextView.setText(Html.fromHtml(tString));
			}
		}
		return view;
	}

	private void setViewHolder(View v)
	{
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTimeTextView = (TextView) v.findViewById(R.id.tvTime);
		viewHolder.mCollectionImageView = (ImageView) v
				.findViewById(R.id.video_collection_imageview);
		viewHolder.mTitleTextView = (TextView) v.findViewById(R.id.tvName);
		viewHolder.mLivingTextView = (TextView) v.findViewById(R.id.tvLivingT);
		viewHolder.mAudioTextView = (TextView) v.findViewById(R.id.tvAudioces);
		v.setTag(viewHolder);
	}

	private static class ViewHolder
	{
		private ImageView mCollectionImageView;
		private TextView mTitleTextView;
		private TextView mTimeTextView;
		private TextView mLivingTextView;
		private TextView mAudioTextView;
	}
}
