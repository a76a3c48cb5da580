/*
 * Shows live-programme reservations (EpgDayBean entries held in the inherited items list) as list
 * rows, each with channel, time, title, a play button and a delete button. Clicking delete shrinks
 * the row's height to zero over a short animation; only when the animation ends is the entry's
 * alarm cancelled, its database record deleted, the item removed and the list refreshed. Rows
 * changed by that animation are flagged so getView inflates a fresh layout instead of reusing
 * them. The status, delete flag and delete callback are read each time a row is bound, so they
 * should be set before the list is shown or refreshed.
 */
package cn.ixtato.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.services.MyAlarmManager;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.ResDao;
import cn.bririrel.xiqumi.R;

/**直播预约
 *
 */
public class LiveReserveListViewAdapter extends MyBaseAdapter {
	
	/**
	 * RESERVE hides each row's play button, PLAYING gives it the play background, and TIMEOUT (any
	 * other value) gives it the replay background.
	 */
	public enum LiveReserveStatus { RESERVE, PLAYING, TIMEOUT };
	private LiveReserveStatus mLiveReserveStatus = LiveReserveStatus.RESERVE; //默认为预约模式
	
	/**
	 * Milliseconds passed to setDuration, so a deleted row collapses over 200 ms before its data
	 * is removed.
	 */
	private static final int ANIMATION_DURATION = 200; //动画时长
	
	/**
	 * True shows the delete button; false makes it INVISIBLE, so the row layout keeps the button's
	 * space.
	 */
	private boolean mIsCanDeleteItem = false;  //默认不能删除
	
	private Context mContext;
	private final LayoutInflater mLayoutInflater;
	
	
	/**
	 * Optional; when null, a finished deletion notifies no one.
	 */
	private DeleteAdapterItemCallback mDeleteAdapterItemCallback; //用来删除项的
	
	public LiveReserveListViewAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}
	
	/**根据不同的加载模式初始化不同的组件
	 * @param liveReserveStatus
	 */
	public void setLiveReserveStatus(LiveReserveStatus liveReserveStatus) {
		// Rows already on screen keep their old button state until getView binds them again.
		this.mLiveReserveStatus = liveReserveStatus;
	}
	
	/**设置删除回调接口 
	 * @param deleteAdapterItemCallback
	 */
	public void setDeleteItemCallback(DeleteAdapterItemCallback deleteAdapterItemCallback) {
		this.mDeleteAdapterItemCallback = deleteAdapterItemCallback; 
	}
	
	/**设置可以删除的属性
	 * @param isCanDeleteItem
	 */
	public void setDeleleItemProperty(boolean isCanDeleteItem) {
		// Read only while binding rows, so the change shows after the list is refreshed.
		this.mIsCanDeleteItem = isCanDeleteItem;
	}
	
	/**设置变换控件
	 * @param convertView
	 */
	private void setViewHolder(View convertView) {
		// The holder must be attached as the tag, because getView and the delete animation both
		// read it back; mNeedInflate starts false to mark the view as freshly inflated.
		ViewHolder holder = new ViewHolder();
		holder.mPlayChannelTextView = (TextView) convertView.findViewById(R.id.live_reserving_channel_text_view);
		holder.mPlayMvTimeTextView = (TextView) convertView.findViewById(R.id.live_reserving_play_time_text_view);
		holder.mPlayMvTitleTextView = (TextView) convertView.findViewById(R.id.play_movie_title_text_view);
		holder.mPlayImageButton = (ImageButton) convertView.findViewById(R.id.live_reserve_play_image_button);
		holder.mItemDeleteImageButton = (ImageButton) convertView.findViewById(R.id.item_delete_image_button);
		holder.mNeedInflate = false;
		convertView.setTag(holder);
	}
	
	/**
	 * The position and row view are captured when the button is clicked and are used again only
	 * when the animation ends.
	 */
	private void deleteViewListItem(final int position, final View viewItem) {
		
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The bean is read before items.remove, because its id and alarm data are still
				// needed for cleanup.
				EpgDayBean liveReservationBean = (EpgDayBean) items.get(position);
				MyAlarmManager.getInstance().stopSigleAlarmTime(mContext, liveReservationBean);
				
				ResDao myReservationDao = new ResDao(mContext);
				// The record is deleted by the bean's id converted to a string.
				myReservationDao.deleteInfo(new StringBuilder().append(liveReservationBean.getId()).toString());
				myReservationDao.close();
				
				items.remove(position); //移除此项
				ViewHolder viewHolder = (ViewHolder) viewItem.getTag();
				// This row's height was forced towards zero and it was set GONE, so if it were
				// reused it would appear collapsed; the flag makes getView inflate a new layout
				// for it.
				viewHolder.mNeedInflate = true;
				LiveReserveListViewAdapter.this.notifyDataSetChanged();
	
				if (mDeleteAdapterItemCallback != null) {
					mDeleteAdapterItemCallback.onDeleteItemCallback();
				}
			}
		};
		
		// Measured once before the animation starts; for example, with a height of 120 px and
		// interpolatedTime 0.5 the row is set to 120 - 60 = 60 px.
		final int itemHeight = viewItem.getMeasuredHeight();
		//逐渐收起该项的高度，结束时隐藏该项
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// At the last frame the row is hidden outright instead of being given a zero
				// height.
				if (interpolatedTime == 1) {
					viewItem.setVisibility(View.GONE);
				} else {
					viewItem.getLayoutParams().height = itemHeight - (int) (itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}
			@Override
			public boolean willChangeBounds() {
				// Tells the animation framework that this animation changes the view's bounds,
				// which matches the height changes made above.
				return true;
			}
		};
		
		animation.setAnimationListener(animationListener);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.live_reserve_list_view_item, null);
			setViewHolder(convertView); 		  //注意此处必须调用此方法，来初始化各控件
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// Without this check, a recycled row left collapsed by a deletion would be shown with
			// its shrunken height.
			if (viewHolder.mNeedInflate) { 		  //被删除动画处理过的视图需要重新加载
				convertView = mLayoutInflater.inflate(R.layout.live_reserve_list_view_item, null);
				setViewHolder(convertView);
			}
		}
		
		final View view = convertView;
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		/** 删除时浏览项动画方法 */
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteViewListItem(position, view);
			}
		});
		
		if (mIsCanDeleteItem) {
			viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE); //使之不可见
		}
		
		// With a null list nothing is bound; getCount then returns 0, so normally no rows are
		// requested.
		if (items != null) {
			EpgDayBean liveReservationBean = (EpgDayBean) items.get(position);
			viewHolder.mPlayChannelTextView.setText(liveReservationBean.getParentName());
			viewHolder.mPlayMvTimeTextView.setText(new StringBuilder().append(liveReservationBean.getPlayingTime()).toString());
			viewHolder.mPlayMvTitleTextView.setText(liveReservationBean.getName());
			if (mLiveReserveStatus == LiveReserveStatus.RESERVE) {  //预约中，隐藏播放按钮
				viewHolder.mPlayImageButton.setVisibility(View.GONE);
			} else if (mLiveReserveStatus == LiveReserveStatus.PLAYING) { //正在播放
				viewHolder.mPlayImageButton.setBackgroundResource(R.drawable.reserve_bo_fang_normal);
			} else { //已经播放过
				viewHolder.mPlayImageButton.setBackgroundResource(R.drawable.reserve_hui_kan);
			}
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return (items == null) ? (0) : (items.size());
	}
	
	/**
	 * Caches the row's child views to skip repeated findViewById calls; mNeedInflate marks a view
	 * that must not be reused.
	 */
	private static class ViewHolder {
		
		boolean mNeedInflate;  //决定是否动态加载该条目信息
		
		TextView mPlayChannelTextView; 		//播放的频道
		TextView mPlayMvTimeTextView;  		//播放的时间
		TextView mPlayMvTitleTextView; 		//播放的标题
		ImageButton mPlayImageButton; 		//播放预约节目的按钮
		
		ImageButton mItemDeleteImageButton; //删除此项
		
	}

}
