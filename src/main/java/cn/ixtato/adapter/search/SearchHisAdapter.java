/*
 * Lists search-history strings and lets each one be deleted with a collapse animation.
 * setDelVisible switches the dot and delete icon on or off for rows bound afterwards. Tapping
 * delete shrinks the row's height to zero over ANIMATION_DURATION. Only when that animation ends
 * is the entry removed through SearchHisDao and from items, and the list refreshed. A collapsed
 * row is flagged mNeedInflate in its ViewHolder, so getView inflates a new row instead of reusing
 * one whose height and visibility the animation changed.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.db.SearchHisDao;
import cn.bririrel.log.Logs;
import cn.bririrel.xiqumi.R;

public class SearchHisAdapter extends MyBaseAdapter
{
	private Context mContext;
	/**
	 * Read on each bind; setDelVisible does not refresh the list, so a change shows only once rows
	 * are bound again.
	 */
	private Boolean mIsDelVisable = false;

	public SearchHisAdapter(Context context)
	{
		this.mContext = context;
	}

	/**
	 * In milliseconds, as Animation.setDuration takes them.
	 */
	private static final int ANIMATION_DURATION = 200;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (convertView == null)
		{
			v = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, null);
			setViewHolder(v);
		} else
		{
			ViewHolder holder = (ViewHolder) v.getTag();
			// A collapsed row is GONE with its height forced down, so it is dropped and a fresh
			// row is inflated in its place.
			if (holder.mNeedInflate)
			{
				v = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, null);
				setViewHolder(v);
			}
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.tvTitle.setText((String) items.get(position));
		if (mIsDelVisable)
		{
			holder.ivHisDot.setVisibility(View.VISIBLE);
			holder.ivImageView.setVisibility(View.VISIBLE);
		} else
		{
			holder.ivHisDot.setVisibility(View.GONE);
			holder.ivImageView.setVisibility(View.GONE);
		}
		final View viewItem = v;
		// A new listener on every bind captures this position and view, so a recycled row deletes
		// the entry it now shows.
		holder.ivImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Logs.e("jsx==his+del=position", "" + position);
				deleteViewListItem(position, viewItem);
			}
		});
		return v;
	}

	class ViewHolder
	{
		TextView tvTitle;
		ImageView ivHisDot;
		ImageView ivImageView;
		// set once the row has been collapsed, so the view must not be reused
		boolean mNeedInflate;
	}

	private void setViewHolder(View v)
	{
		ViewHolder v_holder = new ViewHolder();
		v_holder = new ViewHolder();
		v_holder.ivHisDot = (ImageView) v.findViewById(R.id.ivHisDot);
		v_holder.ivImageView = (ImageView) v.findViewById(R.id.ivHisDel);
		v_holder.tvTitle = (TextView) v.findViewById(R.id.tvTitle);

		v.setTag(v_holder);
		// New rows start reusable; only the end of a delete animation sets the flag.
		v_holder.mNeedInflate = false;
		v.setTag(v_holder);
	}

	// collapses the row's height, then deletes the entry from the list and the database
	private void deleteViewListItem(final int position, final View viewItem)
	{
		Animation.AnimationListener al = new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation arg0)
			{
				Logs.e("jsx=temp", "onAnimationEnd items = " + items);
				((ViewHolder) viewItem.getTag()).mNeedInflate = true;
				SearchHisDao sDao = new SearchHisDao(SearchHisAdapter.this.mContext);
				// The entry is read before items.remove, because removing it shifts every later
				// entry down one place.
				sDao.deleteByKey((String) items.get(position), "2");
				items.remove(position);
				sDao.close();
				// Rebinding lets getView replace the collapsed row, whose holder now has
				// mNeedInflate set.
				SearchHisAdapter.this.notifyDataSetChanged();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationStart(Animation animation)
			{
			}
		};
		// Captured before any frame shrinks the row, so every step scales from the full height.
		final int itemHeight = viewItem.getMeasuredHeight();
		Animation edit_del_ani = new Animation()
		{
			@Override
			public boolean willChangeBounds()
			{
				return true;
			}

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// The last frame hides the row rather than setting its height to 0; earlier frames
				// scale the height down, e.g. itemHeight 120 at time 0.33 gives 39.6, which the
				// cast truncates to 39, so the height becomes 81.
				if (interpolatedTime == 1)
				{
					viewItem.setVisibility(View.GONE);
				} else
				{
					viewItem.getLayoutParams().height = itemHeight - (int) (itemHeight * interpolatedTime);
					Logs.e("jsx=height", "" + viewItem.getLayoutParams().height);
					viewItem.requestLayout();
				}
			}
		};
		edit_del_ani.setAnimationListener(al);
		edit_del_ani.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(edit_del_ani);
	}

	public void setDelVisible(boolean b)
	{
		mIsDelVisable = b;
	}

	public void setSearchType(String type)
    {
	    
    }
}
