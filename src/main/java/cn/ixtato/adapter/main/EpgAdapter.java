/*
 * Renders a programme guide in which each EpgDayBean row shows its name, its broadcast start and
 * end times, and a status label. The label comes from comparing the current time with the bean's
 * start and end. Times are compared in whole seconds, because the clock is divided by 1000 before
 * being checked against getSt and getEt. For a programme not yet started, a ResDao is opened
 * during the bind to check for a reservation on the bean's id, then closed. Rows are recycled,
 * with a ViewHolder cached in each row's tag by setViewHolder.
 */
package cn.ixtato.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.ResDao;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.xiqumi.R;

public class EpgAdapter extends MyBaseAdapter{
    private MainApplication mMainApplication;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mCid;
    public EpgAdapter(Context context) {
        mContext = context;
        mMainApplication = (MainApplication)mContext.getApplicationContext();
        mLayoutInflater = LayoutInflater.from(context);
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if(convertView == null){
            view = mLayoutInflater.inflate(R.layout.epg_item_layout, null);
            setViewHolder(view);
        }else{
            view = convertView;
        }
        ViewHolder viewHolder = (ViewHolder)view.getTag();
        if(items != null){
            EpgDayBean bean = (EpgDayBean)items.get(position);
            viewHolder.mTitleTextView.setText(bean.getName());
             // Example: with time 500, st 400 and et 600, neither the ended nor the upcoming test
             // holds, so the row is labelled live.
             long time = System.currentTimeMillis()/1000;
             // Both comparisons are strict, so a time exactly equal to et or to st falls through
             // to the live branch.
             if(time > bean.getEt()){
                 //当前时间超过EpgDayBean的结束时间，节目已结束，可回听
                 viewHolder.mStatusTextView.setText("回听：");
                 viewHolder.mLivingTextView.setText(bean.getBroadcasttime()+"-"+bean.getBroadcastendtime());
             }else if(time < bean.getSt()){
                 // Opened and closed within this single bind, so each upcoming row costs one
                 // database lookup every time it is drawn while scrolling.
                 ResDao dao = new ResDao(mContext);
                 if(dao.hasInfo(bean.getId()+"")){
                     viewHolder.mStatusTextView.setText("已预约：");
                 }else{
                     viewHolder.mStatusTextView.setText("预约：");
                 }
                 dao.close();
                 
                 viewHolder.mLivingTextView.setText(bean.getBroadcasttime()+"-"+bean.getBroadcastendtime());    
             }else{
                 //正在直播
                 viewHolder.mStatusTextView.setText("直播中：");
                 viewHolder.mLivingTextView.setText(bean.getBroadcasttime()+"-"+bean.getBroadcastendtime());
             }
             
           
            
             
        }
        
        return view;
    }

    private static class ViewHolder {
        private TextView mTitleTextView,mLivingTextView,mStatusTextView;
    }
    
   
    private void setViewHolder(View convertView) {
        ViewHolder viewHolder  = new ViewHolder();
        viewHolder.mTitleTextView = (TextView)convertView.findViewById(R.id.tvName);
        viewHolder.mLivingTextView = (TextView)convertView.findViewById(R.id.tvLivingT);
        viewHolder.mStatusTextView = (TextView)convertView.findViewById(R.id.tvStatus);
        convertView.setTag(viewHolder);
    }

}
