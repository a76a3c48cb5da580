/*
 * Stores program entries in the resinfo table and rebuilds them as beans. addInfo flattens a bean
 * into columns, queryInfo parses those columns back, hasInfo and deleteInfo match on the id
 * column, and deleteAll empties the table. A single writable handle, opened in the constructor,
 * serves every call until close.
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.beans.main.HlsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于在数据库中保存、删除、查询下载资源的列表
 * */
public class ResDao {
	/**
	 * Writable handle opened in the constructor and shared by every method until close.
	 */
	private SQLiteDatabase db;

	/**
	 * 构造函数，实现打开数据库
	 * */
	public ResDao(Context context){
		DBOpenHelper openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}
	/**
	 * 增加收藏信息
	 * @param bean 收藏的节目
	 * */
	public void addInfo(EpgDayBean bean){
		ContentValues value = new ContentValues();
		// Numeric fields are stored as text by appending an empty string; queryInfo parses them
		// back with Long.valueOf.
		value.put("id", bean.getId()+"");
		value.put("p_id", bean.getParentId());
		value.put("p_name", bean.getParentName());
		value.put("hls_url", bean.getTranscode().getHls());
		value.put("replay_url", bean.getReplay().getHls());
		value.put("name", bean.getName()+"");
		value.put("broadcasttime", bean.getBroadcasttime());
		value.put("broadcastendtime", bean.getBroadcastendtime());
		value.put("st", bean.getSt()+"");
		value.put("et", bean.getEt()+"");
		// Only the first bitrate is kept, and an empty array becomes an empty string, e.g. {800,
		// 1200} is stored as "800".
		value.put("bitrate", bean.getBitrate().length > 0 ? bean.getBitrate()[0]+"" : "");
		db.insert("resinfo", null, value);
	}
	/**
	 * 删除收藏信息
	 * @param id 收藏信息的id号
	 * */
	public long deleteInfo(String id){
		// Returns the number of rows removed, 0 when no row has this id.
		return db.delete("resinfo", "id = ? ", new String[]{id});
	}
	/**
	 * 查询收藏信息
	 * @return List<EpgDayBean> 返回收藏内容信息
	 * */
	public List<EpgDayBean> queryInfo(){
		List<EpgDayBean> lists=new ArrayList<EpgDayBean>();
		Cursor cursor = db.rawQuery(" select * from resinfo", null);
		if(cursor != null && cursor.getCount()>0){
			while (cursor.moveToNext()) {
				EpgDayBean vodCollectionBean=new  EpgDayBean();
				// The id, st and et columns hold text, so they are parsed back to long here.
				vodCollectionBean.setId(Long.valueOf(cursor.getString(cursor.getColumnIndex("id"))) );
				vodCollectionBean.setParentId(cursor.getString(cursor.getColumnIndex("p_id")));
				vodCollectionBean.setParentName(cursor.getString(cursor.getColumnIndex("p_name")));
			    HlsBean transcode=new HlsBean();
			    transcode.setHls(cursor.getString(cursor.getColumnIndex("hls_url")));
			    vodCollectionBean.setTranscode(transcode);
			    HlsBean reBean=new HlsBean();
			    reBean.setHls(cursor.getString(cursor.getColumnIndex("replay_url")));
			    vodCollectionBean.setReplay(reBean);
				vodCollectionBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				vodCollectionBean.setBroadcasttime(cursor.getString(cursor.getColumnIndex("broadcasttime")));
				vodCollectionBean.setBroadcastendtime(cursor.getString(cursor.getColumnIndex("broadcastendtime")) );
				vodCollectionBean.setSt(Long.valueOf(cursor.getString(cursor.getColumnIndex("st"))));
				vodCollectionBean.setEt(Long.valueOf(cursor.getString(cursor.getColumnIndex("et"))) );
				// Reverses the bitrate encoding: an empty string gives an empty array, any other
				// value a one-element array.
				int[] bitrate="".equals(cursor.getString(cursor.getColumnIndex("bitrate"))) ? new int[0] : new int[]{Integer.valueOf((cursor.getString(cursor.getColumnIndex("bitrate"))))};
			    vodCollectionBean.setBitrate(bitrate);
				lists.add(vodCollectionBean);
			}
			cursor.close();
			// Results are returned in the reverse of the cursor's order; an empty table gives an
			// empty list.
			Collections.reverse(lists);
			return lists;
		}else{
			cursor.close();
			Collections.reverse(lists);
			return lists;
		}

	}
	/**
	 * 判断列表中是否有数据
	 *
	 * @return 是否有
	 */
	public boolean hasInfo(String id) {
		// Only the row count is used; the selected columns are never read.
		Cursor cursor = db.rawQuery(" select * from resinfo where id = ?", new String[]{String.valueOf(id)});
		boolean flag = false;
		if (cursor.getCount() > 0) {
			flag = true;
			cursor.close();
		} else {
			cursor.close();
		}
		return flag;
	}
	//删除历史下载对象
	public void deleteAll() {
		String sql = "delete  from resinfo";
		// No where clause, so every row of resinfo is removed.
		db.execSQL(sql);
	}
	/**
	 * 关闭数据库
	 * */
	public void close(){
		// The open check makes a second close do nothing.
		if(db != null && db.isOpen()){
			db.close();
		}
	}


}
