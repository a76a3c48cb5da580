/*
 * Lists the episodes held in MainApplication.items so the user can pick some to download, and
 * shows free, total and already-cached space for the chosen storage. onCreate binds
 * DownloadService, reads the parent id, then runs initView, initAction and initData. Tapping rows
 * or "select all" updates the adapter's selection map, which is keyed by downBeans index. The
 * download button checks free space and an ad/points gate, then downPids writes one DownloadDao
 * row per selected episode and passes the new beans to the service binder.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.ixtato.adapter.download.DownloadAdapter;
import cn.ixtato.services.DownloadService;
import cn.ixtato.views.XListView;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.M3u8ParserUtils;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

import com.a.lib.JarLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownLoadActivity extends BaseActivity implements OnClickListener,OnItemClickListener {

	private Button btnTopBack;// 返回
	private Button btnAll;// 全部选择
	private Button btnDown;// 下载选中

	private DownloadAdapter mDownloadAdapter;
	private XListView mXListView;
	/**
	 * Stays null until onServiceConnected runs; downPids skips handing tasks to the service while
	 * it is null.
	 */
	private DownloadService.DownloadBinder binder;
	/**
	 * Parent id from the "id" intent extra, copied into every DownloadBean as its parentId.
	 */
	private String id;// 接合id
	// 下载列表
	private List<ShuEpgListBean> downBeans;
	private MainApplication mainApplication;
	private TextView mMemoryTextView;


	// 服务绑定
	private ServiceConnection conn = new ServiceConnection() {

		/*
		 * 绑定成功后调用此方法
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
		}

		/*
		 * 服务连接断开时调用此方法
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		mainApplication = (MainApplication) getApplicationContext();
		// 绑定下载服务
		Intent intent = new Intent(this, DownloadService.class);
		// Binding is asynchronous, so binder may still be null when the first download is
		// requested.
		bindService(intent, conn, BIND_AUTO_CREATE);

		id = getIntent().getStringExtra("id");
		initView();
		initAction();

		initData();
	}

	@Override
	protected void onResume() {
		Logs.e("His","onResume");
		super.onResume();
	}
	
	@Override
	protected void initView() {
		super.initView();
		mMemoryTextView = (TextView) this.findViewById(R.id.tvMemory);
		btnTopBack = (Button) this.findViewById(R.id.head_back_button);
		btnAll = (Button) this.findViewById(R.id.btnALL);
		btnDown = (Button) this.findViewById(R.id.btnDownloadSele);
		

		mXListView = (XListView) this.findViewById(R.id.xlvDownload);
		// 取消上拉和下拉滑动效果
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		((Button) this.findViewById(R.id.head_edit_button)).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		SharedPreferences spt=getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
		String sdorpath=Environment.getExternalStorageDirectory().getPath();
		String path="phone";
		// The stored "path" preference wins; without one, the default is "sd" only when SDPath
		// equals the primary external storage path. For example, SDPath "/storage/emulated/0"
		// matching that path with no saved value selects "sd".
		if(MainActivity.SDPath!=null){
		if(MainActivity.SDPath.equals(sdorpath)){
			path=spt.getString("path", "sd");
		}else {
			path=spt.getString("path", "phone");
		}}else {
			path=spt.getString("path", "phone");
		}
		if(path.equals("sd")){
			String pathString=MainActivity.SDPath;
			 String ableMemory=M3u8ParserUtils.getAvailableSpace(pathString,this);
			 String totalMemory=M3u8ParserUtils.getTotalSpace(pathString,this);
			 String localMemory="0M";
			try {
			 // The cache figure is the size of the app's download folder on the chosen storage;
			 // any failure leaves it at "0M".
			 localMemory=GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSize(new File(pathString+ "/Android/data/" + this.getPackageName() + "/download")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			 mMemoryTextView.setText("SD卡可用内存："+ableMemory+"；SD卡总内存: "+totalMemory+"；本地已缓存: "+localMemory);	
			
		}else {
			String pathString=MainActivity.phonePath;
			 String ableMemory=M3u8ParserUtils.getAvailableSpace(pathString,this);
			 String totalMemory=M3u8ParserUtils.getTotalSpace(pathString,this);
			 String localMemory="0M";
				try {
				 localMemory=GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSize(new File(pathString+ "/Android/data/" + this.getPackageName() + "/download")));
				} catch (Exception e) {
					e.printStackTrace();
				}  
			 mMemoryTextView.setText("手机可用内存："+ableMemory+"；手机总内存: "+totalMemory+"；本地已缓存: "+localMemory);	
		}
	
		
		mDownloadAdapter = new DownloadAdapter(this);
		// The adapter shares this list with the application, and selection-map keys and click
		// positions both index into it.
		downBeans=mainApplication.items;
		mDownloadAdapter.setItems(downBeans);
		// 下载设置适配器
		this.mXListView.setAdapter(mDownloadAdapter);
	}

	
	
	@Override
	protected void initAction() {
		super.initAction();
		btnTopBack.setOnClickListener(this);
		btnAll.setOnClickListener(this);
		btnDown.setOnClickListener(this);
		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Click positions are one ahead of downBeans, so position 1 maps to
				// downBeans.get(0); position 0 is ignored.
				if (position >= 1) {
					String  pid=downBeans.get(position-1).getId();
					String  pidName=downBeans.get(position-1).getName();
					DownloadDao dao=new DownloadDao(DownLoadActivity.this);
					// An episode that already has a database row cannot be selected; the toast
					// only says whether it is finished or still downloading.
					if(dao.hasPidIdInfo(pid)){
						if(dao.hasPidOver(pid)){
							DialogUtils.getInstance().showToast(DownLoadActivity.this,"下载完成");
						}else {
							DialogUtils.getInstance().showToast(DownLoadActivity.this,"下载中..请稍后");
						}
						dao.close();
						return;
				    	}else {
				    		dao.close();
				    	}
					if (mDownloadAdapter != null) {
						DownloadAdapter.ViewHolder holder = (DownloadAdapter.ViewHolder) view.getTag();
						// 改变CheckBox的状态
						holder.cbStatus.toggle();
						// 将CheckBox的选中状况记录下来
						
						mDownloadAdapter.getSelectedMap().put(position - 1,
								holder.cbStatus.isChecked());
						// 调整选定条目
						mDownloadAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_back_button) {
			// 返回
			finish();
		} else if (v.getId() == R.id.btnALL) {
			// 全选
			if(mDownloadAdapter!=null&&mDownloadAdapter.getCount()>0){
				Map<Integer,Boolean> selectedMap= mDownloadAdapter.getSelectedMap();
				// Select-all marks only episodes with no database row, clearing the rest, and
				// opens and closes a DAO for each index.
				for(int i=0;i<selectedMap.size();i++){
					String pid=downBeans.get(i).getId();
					DownloadDao dao=new DownloadDao(this);
					if(!dao.hasPidIdInfo(pid)){
						selectedMap.put(i, true);
					}else {
						selectedMap.put(i, false);
					}
					dao.close();
					}
				mDownloadAdapter.notifyDataSetChanged();
			}
		} else if (v.getId() == btnDown.getId()) {
			SharedPreferences spt=getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
			String sdorpath=Environment.getExternalStorageDirectory().getPath();
			String path="phone";
			if(MainActivity.SDPath!=null){
			if(MainActivity.SDPath.equals(sdorpath)){
				path=spt.getString("path", "sd");
			}else {
				path=spt.getString("path", "phone");
			}}else {
				path=spt.getString("path", "phone");
			}
			// Repeats the storage choice made in initData, so the space check and downPids use the
			// same location.
			String pathString=path.equals("sd")?MainActivity.SDPath:MainActivity.phonePath;
			long size=M3u8ParserUtils.getAvailableSize(pathString,this);
			Logs.e("jsx==getAvailableSize=",size+"");
			// Downloads are refused when less than 200 MiB (209,715,200 bytes) is free.
			if(size<200*1024*1024){
				DialogUtils.getInstance().showToast(this,"存储空间不足");
				return;
			}
			// Under the ad gate, the first qualifying download stores "downcount" as "1" and goes
			// ahead; each later one goes through the confirmation dialog, which either downloads
			// and shows a popup or opens offers.
			if(MainApplication.isShowAd&&MainApplication.totalScore<10&&StringTools.isEqualOne(mainApplication.down())){
				if(spt.getString("downcount", "0").equals("1")){
				 showOpenScoreDialog(path);
				 return;
				}
				else {
					spt.edit().putString("downcount", "1").commit();
					}
			}
			 downPids(path);
		}
	}
	
    private void downPids(String path){
    	DownloadDao dao=new DownloadDao(this);
		List<DownloadBean> pids = new ArrayList<DownloadBean>();
		if (mDownloadAdapter != null) {
			Map<Integer,Boolean> selectedMap= mDownloadAdapter.getSelectedMap();
	
			if (selectedMap == null )
			{
				dao.close();
				return;
			}
			if(!isSelectData(selectedMap)){
				DialogUtils.getInstance().showToast(this,"请先选择");
				dao.close();
				return;
			}
			for (int i = 0; i < selectedMap.size(); i++) {
				// 遍历选中的下载对象
				if (selectedMap.get(i)) {
					// 选中后设置为false
					if (mDownloadAdapter != null) {
						mDownloadAdapter.getSelectedMap().put(i, false);
						mDownloadAdapter.notifyDataSetChanged();
					}
				
					ShuEpgListBean selectBean=downBeans.get(i);
					 if(selectBean.getId()==null||selectBean.getId().equals("")){
					    	
							// Episodes with a null or empty id are skipped, yet their selection
							// has already been cleared above.
							continue;
					    }
	    
					DownloadBean bean = new DownloadBean();
					bean.setParentName(selectBean.getParentname());
					bean.setParentId(id);
					bean.setPid(selectBean.getId());
					bean.setPidName(selectBean.getName());
					bean.setImg_url(selectBean.getParentcover());
					bean.setDes(selectBean.getDes());
					bean.setSequence(selectBean.getSequence());
					// The file name is the episode id with ".xjs" under the app's download folder,
					// e.g. SDPath + "/Android/data/<package>/download/42.xjs" for id "42".
					if(path.equals("sd")){
						bean.setSave_url(MainActivity.SDPath+ "/Android/data/" + getPackageName() + "/download/" + selectBean.getId() + ".xjs");
					}else {
						bean.setSave_url(MainActivity.phonePath+ "/Android/data/" + getPackageName() + "/download/" + selectBean.getId() + ".xjs");
					}
					// A non-empty download link gets the device id appended as a query parameter;
					// otherwise the bitrate URL is used unchanged.
					if(selectBean.getDownload()!=null&&!selectBean.getDownload().equals("")){
						bean.setDownload_url(selectBean.getDownload()+"?deviceid="+mainApplication.getDeviceId_2());
						}
					else {
						bean.setDownload_url(selectBean.getBitrateUrl());
						}
					bean.setTime(selectBean.getDuration()+"");
					Logs.e("jsx=bean.setTime=",bean.getTime()+"pp");
					// Sizes start at "0" and the bean is marked not finished, with load status
					// "1".
					bean.setSize("0");
					bean.setCuSize("0");
					bean.setIs_load_over("0");
					bean.setLoadStatus("1");
					pids.add(bean);
					 // The row is saved before the service gets the task, so row clicks already
					 // report this episode as downloading.
					 dao.addInfo(bean);
				}
			}// end for
			
			mDownloadAdapter.notifyDataSetChanged();
		}
		dao.close();
		// 下载开始
		if(binder!=null){
			binder.addTask(pids);
		}
    }
	
	/**
	 * Returns true as soon as any index from 0 to size-1 maps to true; a null map gives false.
	 */
	private boolean isSelectData(Map<Integer,Boolean> selectedMap){
		if(selectedMap!=null){
			for(int i=0;i<selectedMap.size();i++){
					if(selectedMap.get(i)){
						return true;
					}
			}
		   return false;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(conn);
	}
	
	/**
	 * The dialog cannot be dismissed with back: the positive button runs downPids with the saved
	 * path and then shows a non-cancelable popup, while the negative button only opens the offers
	 * view and downloads nothing.
	 */
	protected void showOpenScoreDialog(final String path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("您当前积分不足10个，每次下载将显示一次广告（积分达到10个将不再显示，请您理解），建议您先去免费获取积分再来下载，\n免费获取积分？")
				.setPositiveButton("下载确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downPids(path);
						JarLib.showPopDialog(DownLoadActivity.this);
						Dialog pop=JarLib.getPopDialog();
						if(pop!=null)
						pop.setCancelable(false);
					}
				}).setNegativeButton("免费获取积分", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						JarLib.showOffers(DownLoadActivity.this);
					}
				}).show();
	}

}
