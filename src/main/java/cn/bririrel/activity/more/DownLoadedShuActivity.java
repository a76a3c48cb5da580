/*
 * Lists the downloaded episodes that share one parent id passed in the intent, and lets the user
 * play, reorder or delete them. onCreate reads the intent extras, finds the views, binds the
 * button listeners, then loads the rows from DownloadDao into mLoadedBeans for
 * DownloadedShuAdapter. That order matters: initView sets the header from title, initAction binds
 * buttons found in initView, and initData fills the list that the handlers later reverse, shrink
 * or clear. Each delete path removes the saved file or folder and the database row for that pid.
 * The activity also publishes itself in Constants.mDownLoadedShuActivity for its lifetime.
 */
package cn.bririrel.activity.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.download.DownloadedShuAdapter;
import cn.ixtato.views.XListView;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.fm.popupwind.DetailPopupwindow;
import cn.bririrel.fm.popupwind.EpgNewPopupwindow;
import cn.bririrel.log.Logs;
import cn.bririrel.xiqumi.R;

import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 已经下载的书
 */
public class DownLoadedShuActivity extends BaseActivity {
	private Context mContext;
	private String id,title;
	private XListView mXListView;
	private ProgressBar progressBar;
	private MainApplication mainApplication;
	private Button mCancelButton,mCleanButton,mEditButton,mOrdButton;
	private DownloadedShuAdapter mLoadedAdapter;
	/**
	 * Only drives the button label; the list itself is reversed in place on each click, so two
	 * clicks restore the original order.
	 */
	private boolean isReverse = false;
	/**
	 * Replaced by the DAO query result in initData; handlers change it in place and then call
	 * notifyDataSetChanged on the adapter.
	 */
	private List<DownloadBean> mLoadedBeans = new ArrayList<DownloadBean>();
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloaded_shus);

		mainApplication = (MainApplication) getApplicationContext();
		mContext = this;
		// Both extras must be read before initView, which shows title, and before initData, which
		// queries by id.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		initView();
		initAction();
		initData();
		// Cleared again in onDestroy, so the static reference lasts only as long as this screen.
		Constants.mDownLoadedShuActivity = this;
		findViewById(R.id.btnMore).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rebuilds the item's bean from intent extras, using title for both display name
				// and name.
				ShuListBean shuBean = new ShuListBean();
				shuBean.setDisplayname(title);
				shuBean.setName(title);
				shuBean.setThumb(getIntent().getStringExtra("img"));
				shuBean.setId(id);
				shuBean.setDesc(getIntent().getStringExtra("desc"));
				showEpgPopup(id,getIntent().getStringExtra("desc"),shuBean);				
			}
		});
	}

	
	public void showEpgPopup(String code,String desc,ShuListBean shuBean) {
		EpgNewPopupwindow popupWindow = new EpgNewPopupwindow(mContext, code,desc,shuBean);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 0xffffff has a zero alpha byte, so this background is fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
		popupWindow.showAsDropDown(findViewById(R.id.play_history_head));
	}

	@Override
	protected void initAction() {
		super.initAction();
		mOrdButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag and label on every click, even when there is no list to reverse.
				if (!isReverse) {
					isReverse = true;
					mOrdButton.setText("正序");
				} else {
					isReverse = false;
					mOrdButton.setText("反序");
				}
				// The list is only null after onDestroy.
				if (mLoadedBeans != null) {
					Collections.reverse(mLoadedBeans);
					mLoadedAdapter.notifyDataSetChanged();
				
				}
			}
		});
		// Edit mode: the adapter is told to show its delete controls, and the clear button becomes
		// visible, which the item click handler treats as the edit-mode flag.
		mEditButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadedAdapter != null) {
					mLoadedAdapter.setDeleleItemProperty(true);
					mLoadedAdapter.notifyDataSetChanged();
				}
				mOrdButton.setVisibility(View.GONE);
				mEditButton.setVisibility(View.INVISIBLE);
				mCancelButton.setVisibility(View.VISIBLE);
				mCleanButton.setVisibility(View.VISIBLE);
			}
		});
		// Leaves edit mode and restores the same button layout that was there before edit mode
		// began.
		mCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadedAdapter != null) {
					mLoadedAdapter.setDeleleItemProperty(false);
					mLoadedAdapter.notifyDataSetChanged();
				}
				mOrdButton.setVisibility(View.VISIBLE);
				mEditButton.setVisibility(View.VISIBLE);
				mCancelButton.setVisibility(View.INVISIBLE);
				mCleanButton.setVisibility(View.INVISIBLE);
			}
		});
		mCleanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cleanLoaded();
			}
		});
	}
	
	/**
	 * The dialog cannot be dismissed by back or outside touch, so one of the two buttons must be
	 * chosen; the positive button does nothing and the negative one runs the deletion.
	 */
	protected void cleanLoaded() {
		Builder builder = new Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("清空确认？")
				.setMessage("是否删除所有缓存的视频？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For each bean, removes its saved path from disk, then its row by pid,
						// opening and closing a DAO per item.
						for(int i =0;i<mLoadedBeans.size();i++){
							DownloadBean mBean = mLoadedBeans.get(i);
							DownloadDao downloadDao = new DownloadDao(mContext);
							String pathString = mBean.getSave_url();
							// The "" concatenation lets a null path log as "null" instead of
							// throwing here.
							Logs.e("jsx==filepath=clean=",pathString+"");
							File file = new File(pathString);
							delete(file);
							downloadDao.deletePidInfo(mBean.getPid());
							downloadDao.close();
						}
						
						// Cleared only after the loop, so the indices stay valid while iterating.
						mLoadedBeans.clear();
						mLoadedAdapter.notifyDataSetChanged();
						mEditButton.setVisibility(View.VISIBLE);
						mCancelButton.setVisibility(View.INVISIBLE);
						mCleanButton.setVisibility(View.INVISIBLE);
									
					}
				}).show();
	}


	@Override
	protected void initView() {
		super.initView();
		mXListView = (XListView) findViewById(R.id.xlvDownload);
		// Both pull gestures are off, so the list changes only through the handlers in this class.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		mCancelButton = (Button) findViewById(R.id.btnDownloadCancel);
		mCleanButton = (Button) findViewById(R.id.btnDownloadClear);
		mEditButton = (Button) findViewById(R.id.head_edit_button);
		mOrdButton = (Button) findViewById(R.id.head_search_button);

		TextView titleTextView = (TextView)findViewById(R.id.head_title);
		titleTextView.setText(title);
		
		Button btnTopBack = (Button) findViewById(R.id.head_back_button);
		btnTopBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Taps are ignored while the clear button is visible, i.e. in edit mode.
				if (mCleanButton.getVisibility() != View.VISIBLE) {
					LemonAnimationUtils.doingClickAnimation(arg1, new DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {

							// 放大动画执行完回调本方法
							if (position >= 1) {
								final DownloadBean mBean = mLoadedBeans
										.get(position - 1);

								if (Constants.mActivity != null) {
									// Builds a playlist from every loaded bean on each tap, with
									// the local save path as the bitrate URL, so the selected
									// episode is passed along with all its neighbours.
									List<ShuEpgListBean> shuEpgListBeans = new ArrayList<ShuEpgListBean>();
									for (int i = 0; i < mLoadedBeans.size(); i++) {
										ShuEpgListBean epgBean = new ShuEpgListBean();
										epgBean.setParentId(mLoadedBeans.get(i).getParentId());
										epgBean.setParentname(mLoadedBeans.get(i).getParentName());
										epgBean.setId(mLoadedBeans.get(i).getPid());
										epgBean.setName(mLoadedBeans.get(i).getPidName());
										epgBean.setParentcover(mLoadedBeans.get(i).getImg_url());
										epgBean.setBitrateUrl(mLoadedBeans.get(i).getSave_url());
										shuEpgListBeans.add(epgBean);
									}
									// Hands over the selected entry, its list index and the full
									// list; if Constants.mActivity is null the tap does nothing.
									Constants.mActivity.playFromDownLoad(shuEpgListBeans.get(position - 1), position - 1, shuEpgListBeans);
								}
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		
		DownloadDao dao = new DownloadDao(mContext);
		// The DAO is closed right after the query; every later database use opens a new one.
		mLoadedBeans = dao.queryInfoByParentId(id);
		dao.close();
		mLoadedAdapter = new DownloadedShuAdapter(mContext);
		mLoadedAdapter.setItems(mLoadedBeans);
		mXListView.setAdapter(mLoadedAdapter);
		mLoadedAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
			@Override
			public void onDeleteItemCallback() {
			}

			@Override
			public void onDeleteDownloadItemCallback(int position) {
				DownloadBean mBean = mLoadedBeans.get(position);
				DownloadDao downloadDao = new DownloadDao(mContext);
				String pathString = mBean.getSave_url();
				Logs.e("jsx==filepath=",pathString+"");
				File file = new File(pathString);
				delete(file);
				downloadDao.deletePidInfo(mBean.getPid());
				downloadDao.close();
				// Removed only after the file and row are deleted, so mBean stays the matching
				// entry.
				mLoadedBeans.remove(position);
				mLoadedAdapter.notifyDataSetChanged();
			}
		});
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending messages with what 1, then drops the handler, adapter and list so later
		// handler calls would find nulls.
		handler.removeMessages(1);
		handler = null;
		mLoadedAdapter = null;
		if (mLoadedBeans != null) {
			mLoadedBeans.clear();
			mLoadedBeans = null;
		}
		Constants.mDownLoadedShuActivity = null;
	}

	  /**
	   * Deletes recursively: a file is removed directly; a directory that is empty or cannot be
	   * listed is removed at once; otherwise each child is deleted first, because File.delete
	   * fails on a non-empty directory. Paths that are neither file nor directory, such as missing
	   * ones, are left alone, and every delete result is ignored.
	   */
	  public void delete(File file) {
	    if (file.isFile()) {
	      file.delete();
	    } else if (file.isDirectory()) {
	      //删除所有子目录，或文件
	      File[] childFiles = file.listFiles();
	      if (childFiles == null || childFiles.length == 0) {
	        file.delete();
	        return;
	      }
	      for (int i = 0; i < childFiles.length; i++) {
	        delete(childFiles[i]);
	      }
	      //删除空目录
	      file.delete();
	    }
	  }
	  
		/**
		 * Same full-screen, transparent popup setup as showEpgPopup, anchored below the same
		 * header view.
		 */
		public void showDetailWindow(String imgurl, String title,
				String desc, String host, String guest) {
			DetailPopupwindow popupWindow = new DetailPopupwindow(mContext,
					imgurl, title, desc, host, guest);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
			popupWindow.showAsDropDown(findViewById(R.id.play_history_head));
		}
}
