/*
 * Shows a topic's items with a header image and a description in a focusable popup, loading the
 * topic by id from a remote endpoint. After the views are found and the list's pull features are
 * turned off, initData queues a TopicCommand at the front of MainService. Its callback stores the
 * TopicBean, fills the adapter, hides the loading bar, and shows the topic's thumbnail and
 * description. When those are null or empty, it falls back to the img and des passed to the
 * constructor. Tapping an item copies its TopicItemBean into a ShuListBean and opens the EPG popup
 * on Constants.mActivity.
 */
package cn.bririrel.fm.popupwind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtato.adapter.shu.TopicAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.popup.TopicCommand;
import cn.ixtato.services.MainService;
import cn.ixtato.views.XListView;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.beans.popup.TopicBean;
import cn.bririrel.beans.popup.TopicItemBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;
import cn.bririrel.xiqumi.R;

import com.lemon.android.animation.LemonAnimationUtils;

public class TopicPopupWindow extends PopupWindow {

	private Context mContext;
	private TopicAdapter mTopicAdapter;
	private XListView mXListView;
	private LinearLayout mLoadingLinearLayout;
	private TopicBean mTopicBean;
	private MainApplication mMainApplication;
	private LayoutInflater mInflater;
	private View mView;
	private String id;
	/**
	 * img and des are fallbacks, used only when the fetched topic has no thumbnail or no
	 * description.
	 */
	private String img;
	private String des;
	private String title;
	private ImageView mImageView;
	private TextView mDetailTextView;

	public TopicPopupWindow(Context context,String id,String img,String title,String des) {
		super(context);
		this.img=img;
		this.des=des;
		this.id=id;
		this.mContext = context;
		this.title=title;
		this.mMainApplication = (MainApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.topic_popupwindow, null);
		setContentView(mView);
		setFocusable(true);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.popupAnimationAlpha);
		initView();
		initAction();
		initData();
	}

	private void initAction() {
		
	}

	private void initView() {
		mImageView = (ImageView) mView.findViewById(R.id.ivBigImg);
		mDetailTextView = (TextView) mView.findViewById(R.id.tvDesc);
		mXListView  = (XListView) mView.findViewById(R.id.topic_listview);
		mLoadingLinearLayout = (LinearLayout) mView.findViewById(R.id.llLoadingTopic);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		// Items are clickable as soon as the view is built, before the topic arrives.
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int positions, long rowId) {
				LemonAnimationUtils.doingClickAnimation(view,
						new LemonAnimationUtils.DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								
								// position 0 is the list header
								if(positions>=1){
									 try {
					                       
										// Position 1 maps to the first topic item. A null
										// mTopicBean or an index past the end raises an exception
										// that the catch below prints, so the tap does nothing.
										TopicItemBean beans=mTopicBean.getItBeans().get(positions-1);
						                // The EPG popup takes a ShuListBean, so the topic item's
						                // fields are copied into a new one, with its title filling
						                // both displayname and name.
						                ShuListBean bean = new ShuListBean();
						                    
						                    bean.setDesc(beans.getDescription());
						                    bean.setDisplayname(beans.getTitle());
						                    bean.setName(beans.getTitle());
						                    bean.setThumb(beans.getThumb());
						                    bean.setId(beans.getId());

						                Logs.e("jsx=Recommendadapter=", "id=="+beans.getId());
						                Constants.mActivity.showEpgPopup(
												beans.getId(),
												beans.getDescription(),
												bean );
										
									} catch (Exception e) {
										e.printStackTrace();
										
									}
								}
							}
						});
				
			}
		});
	}

	private void initData() {
		mTopicAdapter = new TopicAdapter(mContext);
		getTopicInfo("http://api2.qingting.fm/v6/media/topics/"+id);
	}

	private void getTopicInfo(String url) {
		Logs.e("jsx=getTopicInfo=", url+"url");
		TopicCommand cmd = new TopicCommand(url);
        cmd.addCallBack("getPlayingEpg",
                new ICallBack<TopicBean>() {

                    @Override
                    public void callBack(AbstractCommand<TopicBean> command,
                            TopicBean result, Exception ex) {
                    	// A null result leaves the loading bar visible and the list empty, and no
                    	// message is shown.
                    	if (result != null) {
                            
                            mTopicBean = result;
                            // initData creates the adapter before the request is queued, so it
                            // already exists when this callback runs.
                            mTopicAdapter.setItems(mTopicBean.getItBeans());
                			mXListView.setAdapter(mTopicAdapter);
                			mLoadingLinearLayout.setVisibility(View.GONE);
                			FinalBitmap fb= FinalBitmap.create(mContext);
                			if(mTopicBean.getThumb()!=null&&!mTopicBean.getThumb().equals("")){
                				fb.display(mImageView, mTopicBean.getThumb());
                			}else{
                				fb.display(mImageView, img);
                			}
                			if(mTopicBean.getDescription()!=null&&!mTopicBean.getDescription().equals("")){
                				mDetailTextView.setText(mTopicBean.getDescription());	
                			}else{
                    			mDetailTextView.setText(des);
                			}
                        }
                    }
                  });

        MainService.addTaskAtFirst(cmd);
		
	}
}
