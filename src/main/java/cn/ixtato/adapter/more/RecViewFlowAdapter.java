/*
 * Feeds an endlessly looping image carousel from the inherited items list, mapping every position
 * back onto that list by modulo. getView reuses each row view through a holder kept in its tag,
 * loads the thumbnail with FinalBitmap and attaches a click handler that opens a popup on
 * Constants.mActivity. The constructor sets up the inflater and bitmap loader that getView relies
 * on.
 */
package cn.ixtato.adapter.more;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.beans.rec.SectionItemBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;
import cn.bririrel.xiqumi.R;

/**
 * 推荐类表的广告起
 * 
 */
public class RecViewFlowAdapter extends MyBaseAdapter {
	
	private MainApplication  application;
	public Context mContext;
	private FinalBitmap fb;
	private LayoutInflater mInflater;

	
	public RecViewFlowAdapter(Context ctx) {
		mContext = ctx;
		this.mInflater  = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		 application = (MainApplication)ctx.getApplicationContext();
		 fb= FinalBitmap.create(ctx);
	}

	@Override
	public int getCount() {
		// A huge count lets the carousel scroll seemingly forever; a null or empty list gives 0,
		// so the modulo below never divides by zero.
		return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 3 items, position 7 maps to index 7 % 3 = 1.
		return items.get(position%items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGalleryHolder viewholder=null;
		if(convertView == null){
			viewholder = new ViewGalleryHolder();
			convertView = mInflater.inflate(R.layout.gallery_item,
					null);
			viewholder.image = (RecyclingImageView) convertView.findViewById(R.id.gallery_img);
			viewholder.ad_lay = (LinearLayout) convertView.findViewById(R.id.ad_lay);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewGalleryHolder) convertView.getTag();
		}
		 // The cast assumes every element of items is a SectionItemBean.
		 final SectionItemBean beans = ( SectionItemBean) items.get(position%items.size());
		 fb.display(viewholder.image, beans.getThumb()); 
		 // Each bind sets a fresh listener, so a recycled view reacts to its current item.
		 viewholder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShuListBean bean = new ShuListBean();
					bean.setDesc(beans.getDesc());
					bean.setDisplayname(beans.getName());
					bean.setName(beans.getName());
					bean.setThumb(beans.getThumb());
					bean.setId(beans.getParentId());
					
					// Only "channel_ondemand" items open the EPG popup with the built bean; any
					// other or null type opens the topic popup.
					if (beans.getParent_type() != null&& beans.getParent_type().equals("channel_ondemand")) {//代表是专辑
						Logs.e("jsx=Recommendadapter=","id=="+beans.getParentId());
						Constants.mActivity.showEpgPopup(beans.getParentId(),beans.getDesc(),bean);
					} else {
						Constants.mActivity.showTopicPopup(beans.getParentId(), beans.getTopic_desc(),beans.getName(), beans.getTopic_thumb());
					}
				}
			});
		return convertView;
		 
	}
	
	 protected  boolean isNetWork(){
	    	boolean newWorkOK=false;
		   ConnectivityManager connectManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		   // True whenever an active network info object exists.
		   if(connectManager.getActiveNetworkInfo()!=null)
			   newWorkOK=true;
		      return newWorkOK;
	 }
	 
	class ViewGalleryHolder{
		RecyclingImageView image;
		LinearLayout ad_lay;
	}
}
