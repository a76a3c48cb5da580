/*
 * Binds a list of ShuEpgListBean records to rows that show name, duration, listening progress and
 * download state. setItems stores the list and builds selectedMap with one false entry per
 * position. getView reads that map for the checkbox, and getSelectedMap hands the same map to the
 * caller, which reads back what was checked. On every bind, getView opens a HisDao for the
 * listening position and a DownloadDao for the download state, and closes each before returning.
 * Only rows with no download record show a checkbox.
 */
package cn.ixtato.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.db.HisDao;
import cn.bririrel.utils.StringTools;
import cn.bririrel.xiqumi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends BaseAdapter {
	private ViewHolder hold;
	private LayoutInflater inflater;
	public boolean isEditMode = true;
	private List<ShuEpgListBean> hisBeans;
	/**
	 * Checked state keyed by row position, not by bean, so it is only valid for the list passed to
	 * the latest setItems.
	 */
	private Map<Integer, Boolean> selectedMap;
	private Context context;
	
	public DownloadAdapter(Context context) {
		this.context=context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setItems(List<ShuEpgListBean> records) {
		// A null list is ignored, keeping the previous list and selections; a non-null list
		// replaces both and clears every check.
		if (records != null) {
			hisBeans = records;
			selectedMap = new HashMap<Integer, Boolean>(); 
			for (int i=0; i<records.size(); i++){
				selectedMap.put(i, false);}
		}
	}

	@Override
	public int getCount() {
		return hisBeans == null ? 0 : hisBeans.size();
	}

	@Override
	public String getItem(int position) {
		return hisBeans.get(position).getName();
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the bean's hashCode, so it follows the record rather than its
		// position.
		return hisBeans.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = inflater.inflate(R.layout.download_item, null);
			hold.name = (TextView) convertView.findViewById(R.id.tvName);
			hold.time = (TextView) convertView
					.findViewById(R.id.tvTime);
			hold.timeDb = (TextView) convertView.findViewById(R.id.tvTimeDb);
			hold.cbStatus = (CheckBox) convertView.findViewById(R.id.cbAddStatus);
			hold.statusTextView = (TextView) convertView.findViewById(R.id.tvStatus);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		hold.name.setText(hisBeans.get(position).getName());
		long time = (long) hisBeans.get(position).getDuration();
		hold.time.setText("时长："+StringTools.getLenTime(time));
		
		// Reset before the history lookup because a recycled row may still show the previous
		// item's progress.
		hold.timeDb.setVisibility(View.GONE);
		HisDao dao1 = new HisDao(context);
		String cuTimeString = dao1.queryCuTimeById(hisBeans.get(position).getId());
		dao1.close();
		// "-1" marks a finished item, "0" one never played
		if (cuTimeString != null && !cuTimeString.equals("0")) {
			hold.timeDb.setVisibility(View.VISIBLE);
			if (cuTimeString.equals("-1"))
				hold.timeDb.setText("已听完");
			else {
				try {
					int time1 = Integer.valueOf(cuTimeString);
					hold.timeDb.setText("收听到 "+StringTools.fromTimeToString(time1));
				} catch (Exception e) {
				}
			}
		}
		
		DownloadDao dao = new DownloadDao(context);
		// A record in the download table replaces the checkbox with a status label, so only items
		// not yet queued can be selected.
		if(dao.hasPidIdInfo(hisBeans.get(position).getId()))
		{
			hold.cbStatus.setVisibility(View.GONE);
			hold.statusTextView.setVisibility(View.VISIBLE);
			if(dao.hasPidOver(hisBeans.get(position).getId()))
			{
				hold.statusTextView.setText("完成");
			}
			else
			{
				hold.statusTextView.setText("下载中");
			}
		}
		else
		{
			hold.cbStatus.setVisibility(View.VISIBLE);
			// Unboxes the map entry, so setItems must have filled an entry for every position
			// getCount reports.
			hold.cbStatus.setChecked(selectedMap.get(position));
			hold.statusTextView.setVisibility(View.GONE);
		}
		dao.close();
		
		return convertView;
	}
	
	public Map<Integer, Boolean> getSelectedMap()
	{
		return selectedMap;
	}
	
	public static class ViewHolder {
		public TextView name,timeDb;
		public TextView time;
		public CheckBox cbStatus;
		public TextView statusTextView;
	}
	

}
