/*
 * Binds each CatShuListBean from the inherited items list to a row of cat_shu_list_item, showing
 * its image, title and description. getView inflates a row only when no recycled view is offered.
 * setViewHolder then caches the row's child views in its tag, so later binds of that row skip
 * findViewById. Images load through one FinalBitmap created with the adapter. The collection icon
 * and audio text are hidden on every bind.
 */
package cn.ixtato.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.beans.main.CatShuListBean;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.xiqumi.R;

public class CatShuListAdapter extends MyBaseAdapter {
    private MainApplication mMainApplication;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mCid;
    private FinalBitmap fb;
    
    public CatShuListAdapter(Context context) {
        mContext = context;
        mMainApplication = (MainApplication)mContext.getApplicationContext();
        mLayoutInflater = LayoutInflater.from(context);
        // One loader serves every row, so image requests from all rows go through this single
        // instance.
        fb = FinalBitmap.create(mContext);
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if(convertView == null){
            view = mLayoutInflater.inflate(R.layout.cat_shu_list_item, null);
            // The tag must be set here because the cast below reads it for both fresh and recycled
            // rows.
            setViewHolder(view);
        }else{
            view = convertView;
        }
        ViewHolder viewHolder = (ViewHolder)view.getTag();
        if(items != null){
            CatShuListBean bean = (CatShuListBean)items.get(position);
           
            // Runs on every bind, recycled rows included, so a reused row is pointed at the new
            // bean's image.
            fb.display(viewHolder.ivShuImg, bean.getImg());
            
            viewHolder.mCollectionImageView.setVisibility(View.GONE);
            viewHolder.mTitleTextView.setText(bean.getTitle());
            if(bean.getDescription() != null && !bean.getDescription().equals("")){
                viewHolder.mLivingTextView.setText(bean.getDescription());
            }else{
                viewHolder.mLivingTextView.setText("");
            }
           
            viewHolder.mAudioTextView.setVisibility(View.GONE);
            
           
        }
        
        return view;
    }

    private static class ViewHolder {
        private TextView mTitleTextView,mLivingTextView,mAudioTextView;
        private ImageView mCollectionImageView,ivShuImg;
    }
    
    private void setViewHolder(View convertView) {
        ViewHolder viewHolder  = new ViewHolder();
        viewHolder.mCollectionImageView = (ImageView)convertView.findViewById(R.id.video_collection_imageview);
        viewHolder.mTitleTextView = (TextView)convertView.findViewById(R.id.tvName);
        viewHolder.mLivingTextView = (TextView)convertView.findViewById(R.id.tvLivingT);
        viewHolder.mAudioTextView = (TextView)convertView.findViewById(R.id.tvAudioces);
        viewHolder.ivShuImg = (ImageView)convertView.findViewById(R.id.ivShuImg);
        convertView.setTag(viewHolder);
    }


}
