/*
 * Shows each DownloadBean in the adapter's items list as a row with its parent name, pid name, a
 * progress bar and a status label with a percentage, reading size and status from DownloadDao by
 * pid on every bind. Rows are recycled through a ViewHolder kept in the view's tag. A delete
 * request reaches DeleteAdapterItemCallback with the row position, either straight from the row's
 * delete button or after deleteViewListItem has collapsed the row. setDeleleItemProperty decides
 * whether delete buttons show, but rows pick this up only when getView binds them again.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.xiqumi.R;

/**
 * 下载中的列表 
 *
 */
public class DownloadingAdapter extends MyBaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/** 动画执行时间 */
	private static final int ANIMATION_DURATION = 200;
	/** 进度条动画最短时间 */
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;
    private MainApplication mMainApplication;//全局对象
    private DeleteAdapterItemCallback mDeleteItemCallback;
    private boolean mIsNoNeedToUpdateUI = false;//是否需要更新数据
    private boolean mIsCanDeleteItem = false;//是否可以删除
    
    private String mCurrentRandom;
    private FinalBitmap fb;
	/**
	 * The application context must be a MainApplication, or the cast throws ClassCastException.
	 */
	public DownloadingAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication)context.getApplicationContext();
        fb = FinalBitmap.create(mContext);
	}
	
	/** 删除回调 */
    public void setDeleteItemCallback(DeleteAdapterItemCallback callback) {
        mDeleteItemCallback = callback;
    }
    
    /** 设置可以删除item属性 */
    public void setDeleleItemProperty(boolean canDelete) {
        // Only rows bound after this call change, so visible rows update when the list rebinds
        // them, for example after notifyDataSetChanged.
        mIsCanDeleteItem = canDelete;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view, and its holder is stored as
		// the tag so later binds can skip findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.downloading_mrg_item, null);
			holder = new ViewHolder();
			holder.mItemRootLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_root_linear_layout);
			holder.mTvTitleTextView = (TextView) convertView.findViewById(R.id.tv_title_text_view);
			holder.mTvLivingTextView = (TextView) convertView.findViewById(R.id.tv_living_text_view);
			holder.mLiveRunTimeProgressBar = (ProgressBar)convertView.findViewById(R.id.live_run_time_progress_bar);
			holder.mItemDeleteImageButton = (ImageButton) convertView.findViewById(R.id.item_delete_image_button);
			holder.mStatusDownload = (TextView)convertView.findViewById(R.id.tvStatusDown);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mIsCanDeleteItem) {
            holder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift when delete mode toggles.
            holder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeleteItemCallback != null){
                    //删除对应Item条目
                    mDeleteItemCallback.onDeleteDownloadItemCallback(position);
                }
            }
        });
        
       if(items != null){
           DownloadBean bean = (DownloadBean)items.get(position);
           holder.mTvTitleTextView.setText(bean.getParentName());
           String pidString = bean.getPid();
         // A new DAO is opened on each bind and closed once the three lookups are done.
         DownloadDao dao= new DownloadDao(mContext);
          String pString  = dao.getCuSize(pidString);
          String tString =  dao.getTotalSize(pidString);
          String status = dao.getLoadStatusInfo(pidString);
          holder.mStatusDownload.setVisibility(View.VISIBLE);
          String loadStatus ="";
          // Status "1" means waiting, "2" paused and "3" downloading; any other value leaves the
          // label empty, so only the percentage shows.
          if(status.equals("1")){
              loadStatus = "等待下载";
          }else if(status.equals("2")){
              loadStatus = "暂停下载";
          }else if(status.equals("3")){
              loadStatus = "下载中...";
          }
          
          dao.close();
          
          int p = 0;
          int t = 0;
          // If either string fails to parse, the values already set stay and the rest stay 0; with
          // t still 0 the row shows 0%.
          try {
              p = Integer.valueOf(pString);
              t = Integer.valueOf(tString);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
          
          float pt = 0;
          if(t == 0){
              pt = 0;
          }else{
              // For example, p = 512000 and t = 2048000 give 25.0, shown as "25%".
              pt = (float)p/(float)t*100;
          }
          // The cast truncates, so 99.9 shows as 99% until the download is complete.
          int ptb= (int)pt;
          // The max is set before the progress so the bar does not clamp p against an earlier
          // row's smaller max; both use the DAO's raw size units.
          holder.mLiveRunTimeProgressBar.setMax(t);
          holder.mStatusDownload.setText(loadStatus+" "+ptb+"%");
           holder.mTvLivingTextView.setText(bean.getPidName());
            
            holder.mLiveRunTimeProgressBar.setProgress(p);
           
       }

		return convertView;
	}
	
	/** item 删除动画 */
    protected void deleteViewListItem(final int position, final View viewItem) {

        // 1.动画监听事件
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            /** 动画结束 */
            @Override
            public void onAnimationEnd(Animation arg0) {
                // The callback runs only after the row has fully collapsed, so the row disappears
                // before the position is handed on.
                if(mDeleteItemCallback != null){
                    mDeleteItemCallback.onDeleteDownloadItemCallback(position);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        };

        // 2.My Item delete animation
        final int itemHeight = viewItem.getMeasuredHeight();
        // The height shrinks linearly from the height measured before the start, e.g. 120 px at
        // interpolatedTime 0.5 becomes 60 px; at the end the row is made GONE instead of getting
        // height 0.
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    viewItem.setVisibility(View.GONE);
                } else {
                    viewItem.getLayoutParams().height = itemHeight - (int) (itemHeight * interpolatedTime);
                    viewItem.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework the animation changes the view's size, so
                // layout runs on each frame.
                return true;
            }
        };
        animation.setAnimationListener(animationListener);
        animation.setDuration(ANIMATION_DURATION);
        viewItem.startAnimation(animation);
    }
    
   
    private void getLiveChannelInfo(String channelId, ViewHolder viewHolder, int position) {
        
    }
    
    /**
     * 更新播放进度
     * @param progressBar
     * @param progress
     */
    private void setPropertyAnimation(final ProgressBar progressBar, int progress) {
        
        // 处理Android版本兼容问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 创建动画
          ValueAnimator  anim = ObjectAnimator.ofInt(new int[]{ 0, progress });
          // Fills the bar from 0 to the target over a fixed one second, whatever the distance.
          anim.setDuration(PROGRESS_BAR_ANIMATION_TIME);
          //监听进度改变
          anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               // The animated value is a boxed Integer from the int evaluator, unboxed for
               // setProgress.
               progressBar.setProgress((Integer)animation.getAnimatedValue());
                
            }
          
          });
          //指定整数计算器
            anim.setEvaluator(new IntEvaluator()); 
            anim.start();
        } else {
            // Below Honeycomb there is no property animation, so the bar jumps straight to the
            // value.
            progressBar.setProgress(progress);
        }
    }
    
    /**
     * Caches the row's child views so a recycled row can be bound without looking them up again.
     */
    static class ViewHolder {
    	LinearLayout mItemRootLinearLayout;
        TextView mTvTitleTextView;
        TextView mTvLivingTextView;
        ProgressBar mLiveRunTimeProgressBar;
        ImageButton mItemDeleteImageButton;
        TextView mStatusDownload;
    }

}
