/*
 * Renders download groups (DownloadShusBean) from the inherited items list as rows with a title,
 * an image loaded through FinalBitmap, and a file count with total size. Each row has a delete
 * button. mIsCanDeleteItem decides whether it shows, and a click passes the row position to
 * DeleteAdapterItemCallback.onDeleteDownloadItemCallback. deleteViewListItem shrinks a row's
 * height to nothing over ANIMATION_DURATION ms, then reports the same callback. The callback
 * decides what deletion means. setPropertyAnimation fills a progress bar from 0 over
 * PROGRESS_BAR_ANIMATION_TIME ms on API 11 and above, and sets it directly on older versions.
 */
package cn.ixtato.adapter.download;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.beans.db.DownloadShusBean;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.xiqumi.R;

public class DownloadMrgAdapter extends MyBaseAdapter{
	private Context mContext ;
	private LayoutInflater mLayoutInflater;
	private DeleteAdapterItemCallback mDeleteItemCallback;
	private MainApplication mMainApplication ;
	/**
	 * Milliseconds for the row-collapse animation in deleteViewListItem.
	 */
	private static final int ANIMATION_DURATION = 200;
	/**
	 * Milliseconds for the progress bar to run from 0 to its target in setPropertyAnimation.
	 */
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;
	private boolean mIsNoNeedToUpdateUI = false;
	private String mCurrentRandom;
	/**
	 * Read only in getView, so a change shows once rows are rebound.
	 */
	private boolean mIsCanDeleteItem = false;
	private FinalBitmap fb;
	
	public DownloadMrgAdapter(Context context){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);	
		// The cast requires the application object to be a MainApplication, otherwise construction
		// throws ClassCastException.
		mMainApplication = (MainApplication) context.getApplicationContext();
		fb = FinalBitmap.create(mContext);
	}
	
	/**
	 * May stay null; every call site checks for null before reporting.
	 */
	public void setDeleteItemCallback(DeleteAdapterItemCallback deleteItemCallback){
		mDeleteItemCallback = deleteItemCallback;
	}
	
	public void setDeleleItemProperty(boolean flag){
		mIsCanDeleteItem = flag;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.download_mrg_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.mItemRootLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_root_linear_layout);
			viewHolder.mTvPictureImageView = (ImageView) convertView.findViewById(R.id.tv_picture_image_view);
			viewHolder.mTvChannelPictureImageView = (ImageView) convertView.findViewById(R.id.tv_channel_picture_image_view);
			viewHolder.mTvTitleTextView = (TextView) convertView.findViewById(R.id.tv_title_text_view);
			viewHolder.mTvLivingTextView = (TextView) convertView.findViewById(R.id.tv_living_text_view);
			viewHolder.mLiveRunTimeProgressBar = (ProgressBar) convertView.findViewById(R.id.live_run_time_progress_bar);
			viewHolder.mItemDeleteImageButton = (ImageButton) convertView.findViewById(R.id.item_delete_image_button);
			viewHolder.mStatusDownload = (TextView)convertView.findViewById(R.id.tvStatusDown);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(mIsCanDeleteItem){
			viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space, so the row layout does not shift when delete
			// mode is toggled.
			viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on every bind so a recycled view reports its current position, not
		// the one it was inflated for.
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDeleteItemCallback != null){
					mDeleteItemCallback.onDeleteDownloadItemCallback(position);
				}
			}
		});
		
		// items belongs to MyBaseAdapter; without it the row keeps whatever content the recycled
		// view had.
		if(items != null){			
			// Every element of items must be a DownloadShusBean, or this cast throws.
			DownloadShusBean itemInfo = (DownloadShusBean)items.get(position);
			viewHolder.mTvTitleTextView.setText(itemInfo.getParentName());
			fb.display(viewHolder.mTvPictureImageView , itemInfo.getImg());
			
			// For a group of 3 files the text reads 共3个文件， followed by the size string from
			// GetFileSizeUtil.
			viewHolder.mTvLivingTextView.setText("共"+itemInfo.getCount()+"个文件，"+GetFileSizeUtil.getInstance().FormetFileSize(itemInfo.getSize()));
			
			viewHolder.mLiveRunTimeProgressBar.setVisibility(View.GONE);	
		}
		
	return convertView;
	}

	/**
	 * The callback fires from onAnimationEnd, so the caller changes its data only after the row
	 * has finished collapsing.
	 */
	protected void deleteViewListItem(int position, final View viewItem) {
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation finishedAnimation) {
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteDownloadItemCallback(position);
				}
			}
		};

		// collapse the row to zero height, then hide it
		final int itemHeight = viewItem.getMeasuredHeight();
		Animation animation = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// Example: with itemHeight 120 and interpolatedTime 0.25 the height becomes 120 -
				// 30 = 90; on the final frame the view is set GONE.
				if (interpolatedTime == 1) {
					viewItem.setVisibility(View.GONE);
				} else {
					viewItem.getLayoutParams().height = itemHeight
							- (int) (itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setAnimationListener(animationListener);

		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);
	}
	
	private void getLiveChannelInfo(String liveChannelId, final ViewHolder viewHolder, int position){
	}
	
	static class ViewHolder{
		LinearLayout mItemRootLinearLayout;
		ImageView mTvPictureImageView;
		ImageView mTvChannelPictureImageView;
		TextView mTvTitleTextView;
		TextView mTvLivingTextView;
		public TextView mStatusDownload;
		ProgressBar mLiveRunTimeProgressBar;
		ImageButton mItemDeleteImageButton;
	}
	
	private void setPropertyAnimation(final ProgressBar progressBar, final int progress){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// ofInt is ValueAnimator's static factory and yields integer values from 0 to
			// progress, which the listener writes to the bar.
			ValueAnimator anim = ObjectAnimator.ofInt(0, progress);
			anim.setDuration(PROGRESS_BAR_ANIMATION_TIME);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progressBar.setProgress((Integer) animation.getAnimatedValue());
				}
			});
			
			// IntEvaluator makes each animated value an Integer, which the cast in the update
			// listener relies on.
			anim.setEvaluator(new IntEvaluator());
			anim.start();
		}else{
			progressBar.setProgress(progress);
		}
	}
	
}
