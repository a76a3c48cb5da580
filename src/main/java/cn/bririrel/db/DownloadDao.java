/*
 * Persists download records in the downloadRecordInfo table of the database opened by
 * DBOpenHelper, with pid identifying a record and parentId grouping records. addInfo writes a
 * whole DownloadBean as an upsert, the Update methods each change one column, and the
 * single-column getters read a value back as a string, returning "-1" when no row has the pid. The
 * list queries rebuild DownloadBean objects from the fourteen columns addInfo writes and reverse
 * the SQL order before returning. Each instance holds one writable connection from construction
 * until close().
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bririrel.beans.db.DownloadBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadDao {
	/**
	 * Opened once in the constructor and used by every method; close() releases it and nothing
	 * reopens it, so an instance is not usable after close().
	 */
	private SQLiteDatabase db;

	public DownloadDao(Context context) {
		DBOpenHelper helper = new DBOpenHelper(context);
		db = helper.getWritableDatabase();
	}


	/**
	 * Each Update method stores its value as text and returns the number of rows changed; 0 means
	 * no row has that pid, and no row is inserted in that case.
	 */
	public int UpdateIs_load_overByPid(String pid,String is_load_over) {
		ContentValues cv = new ContentValues();
		cv.put("is_load_over", is_load_over);
		return db.update("downloadRecordInfo", cv, "pid=?", new String[]{pid});
	}

	/**
	 * Pairs with getLoadStatusInfo and changes where the row falls in queryInfo, which sorts on
	 * loadStatus.
	 */
	public int UpdateStatusByPid(String pid,String loadStatus) {
		ContentValues cv = new ContentValues();
		cv.put("loadStatus", loadStatus);
		return db.update("downloadRecordInfo", cv, "pid=?", new String[]{pid});
	}

	/**
	 * The size column is the total that getTotalSize reads back.
	 */
	public int UpdateTotalSizeByPid(String pid,String size) {
		ContentValues cv = new ContentValues();
		cv.put("size", size);
		return db.update("downloadRecordInfo", cv, "pid=?", new String[]{pid});
	}

	/**
	 * The cuSize column is the progress value that getCuSize reads back.
	 */
	public int UpdateCuSizeByPid(String pid,String cuSize) {
		ContentValues cv = new ContentValues();
		cv.put("cuSize", cuSize);
		return db.update("downloadRecordInfo", cv, "pid=?", new String[]{pid});
	}

	/**
	 * Upsert by pid: hasPidIdInfo decides between rewriting the existing row and inserting a new
	 * one, so calling this twice with the same pid leaves the fields of the last call.
	 */
	public void addInfo(DownloadBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("parentId", bean.getParentId() );
		cv.put("pid", bean.getPid() );
		cv.put("img_url", bean.getImg_url() );
		cv.put("parentName", bean.getParentName() );
		cv.put("pidName", bean.getPidName() );
		cv.put("save_url", bean.getSave_url() );
		cv.put("download_url", bean.getDownload_url() );
		cv.put("time", bean.getTime() );
		cv.put("size", bean.getSize() );
		cv.put("cuSize", bean.getCuSize() );
		cv.put("is_load_over", bean.getIs_load_over() );
		cv.put("des", bean.getDes() );
		cv.put("loadStatus", bean.getLoadStatus() );
		// String concatenation turns the sequence into its text form before it is stored; the list
		// queries read it back with getString.
		cv.put("sequence", bean.getSequence() +"");
		// The update matches on pid alone, so if several rows share the pid, all of them are
		// overwritten.
		if (hasPidIdInfo(bean.getPid())) {
			db.update("downloadRecordInfo", cv, "pid=?", new String[]{bean.getPid() });
		}else{
			db.insert("downloadRecordInfo", null, cv);
		}

	}
	
	
	/**
	 * Reads img_url from the first row with this pid; "-1" marks a missing row, while a row whose
	 * column is NULL yields null instead.
	 */
	public String getImgInfo(String pid) {
		
		String strImg = "-1";
		// String.valueOf turns a null pid into the text "null", so the query looks for that
		// literal instead of throwing.
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strImg = c.getString(c.getColumnIndex("img_url"));
			}
			c.close();
		}else{
			if (c!=null) {
				c.close();
			}
		}
		
		return strImg;
	}

	/**
	 * Same lookup pattern as getImgInfo, reading the des column.
	 */
	public String getDesInfo(String pid) {

		String strDes = "-1";
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strDes = c.getString(c.getColumnIndex("des"));
			}
			c.close();
		}else{
			if (c!=null) {
				c.close();
			}
		}

		return strDes;
	}

	/**
	 * Reads the value written by UpdateStatusByPid or addInfo; "-1" when the pid is absent.
	 */
	public String getLoadStatusInfo(String pid) {

		String strLoadStatus = "-1";
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strLoadStatus = c.getString(c.getColumnIndex("loadStatus"));
			}
			c.close();
		}else{
			if (c!=null) {
				c.close();
			}
		}
		return strLoadStatus;
	}
	
	/**
	 * Removes every record sharing the parentId and returns the deleted-row count widened to long.
	 */
	public long deleteVsetIdInfo(String vSetId){
		
		return db.delete("downloadRecordInfo", "parentId = ? ", new String[]{vSetId});
	}

	/**
	 * Returns 0 when no row has the pid.
	 */
	public long deletePidInfo(String pid){

		return db.delete("downloadRecordInfo", "pid = ? ", new String[]{pid});
	}

	/**
	 * Progress value for the pid as stored text; "-1" when absent.
	 */
	public String getCuSize(String pid) {
		
		String strSize = "-1";
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strSize = c.getString(c.getColumnIndex("cuSize"));
			}
			c.close();
		}else{
			if (c!=null) {
				c.close();
			}
		}
		return strSize;
	}
	
	/**
	 * Total size stored by addInfo or UpdateTotalSizeByPid; "-1" when absent.
	 */
	public String getTotalSize(String pid) {
		
		String strSize = "-1";
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strSize = c.getString(c.getColumnIndex("size"));
			}
			c.close();
		}else{
			if (c!=null) {
				c.close();
			}
		}
		return strSize;
	}
	
	
	/**
	 * Returns the raw is_load_over text, unlike hasPidOver, which reduces it to a boolean.
	 */
	public String getIs_load_overInfo(String pid) {
		
		String strIslodover = "-1";
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strIslodover = c.getString(c.getColumnIndex("is_load_over"));
			}
			c.close();
		}else{
			if (c!=null) {
				c.close();
			}
		}
		return strIslodover;
	}
	
	/**
	 * Reads save_url of the first row matching the pid, "-1" if none.
	 */
	public String getSaveInfo(String pid) {
		
		String strValue = "-1";
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strValue = c.getString(c.getColumnIndex("save_url"));
			}
			c.close();
		}else{
			if (c!=null) {
				c.close();
			}
		}
		return strValue;
	}
	
	/**
	 * Reads download_url of the first row matching the pid, "-1" if none.
	 */
	public String getDownload_Url(String pid) {
		
		String strUrl = "-1";
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strUrl = c.getString(c.getColumnIndex("download_url"));
			}
			c.close();
		}else{
			if (c!=null) {
				c.close();
			}
		}
		return strUrl;
	}


/**
 * All records, sorted descending by loadStatus in SQL and then reversed, so the lowest status
 * comes first; for example statuses 4, 2, 1 from the query become 1, 2, 4.
 */
public List<DownloadBean> queryInfo(){

	List<DownloadBean> lists = new ArrayList<DownloadBean>();
	Cursor c=db.rawQuery( " select * from downloadRecordInfo order by loadStatus desc", null);
	if (c !=null && c.getCount()>0) {
		while(c.moveToNext()){
			DownloadBean vodCollectionBean = new DownloadBean();
			vodCollectionBean.setParentId(c.getString(c.getColumnIndex("parentId")));
			vodCollectionBean.setPid(c.getString(c.getColumnIndex("pid")));
			vodCollectionBean.setImg_url(c.getString(c.getColumnIndex("img_url")));
			vodCollectionBean.setParentName(c.getString(c.getColumnIndex("parentName")));
			vodCollectionBean.setPidName(c.getString(c.getColumnIndex("pidName")));
			vodCollectionBean.setSave_url(c.getString(c.getColumnIndex("save_url")));
			vodCollectionBean.setDownload_url(c.getString(c.getColumnIndex("download_url")));
			vodCollectionBean.setTime(c.getString(c.getColumnIndex("time")));
			vodCollectionBean.setSize(c.getString(c.getColumnIndex("size")));
			vodCollectionBean.setCuSize(c.getString(c.getColumnIndex("cuSize")));
			vodCollectionBean.setIs_load_over(c.getString(c.getColumnIndex("is_load_over")));
			vodCollectionBean.setDes(c.getString(c.getColumnIndex("des")));
			vodCollectionBean.setLoadStatus(c.getString(c.getColumnIndex("loadStatus")));
			vodCollectionBean.setSequence(c.getString(c.getColumnIndex("sequence")));
			lists.add(vodCollectionBean);
		}
		c.close();
		Collections.reverse(lists);
		return lists;
	}else{
		c.close();
		Collections.reverse(lists);
		return lists;
	}	
}


	/**
	 * Only records under parentId whose loadStatus equals "4"; the pid-ascending SQL order is
	 * reversed, so pids p1, p2, p3 are returned as p3, p2, p1.
	 */
	public List<DownloadBean> queryInfoByParentId(String parentId){

		List<DownloadBean> lists = new ArrayList<DownloadBean>();
		String loadStatus = "4";
		Cursor c=db.rawQuery( " select * from downloadRecordInfo where parentId = ? and loadStatus = ? order by pid asc", new String[]{String.valueOf(parentId), loadStatus});
		if (c !=null && c.getCount()>0) {
			while(c.moveToNext()){
				DownloadBean vodCollectionBean = new DownloadBean();
				vodCollectionBean.setParentId(c.getString(c.getColumnIndex("parentId")));
				vodCollectionBean.setPid(c.getString(c.getColumnIndex("pid")));
				vodCollectionBean.setImg_url(c.getString(c.getColumnIndex("img_url")));
				vodCollectionBean.setParentName(c.getString(c.getColumnIndex("parentName")));
				vodCollectionBean.setPidName(c.getString(c.getColumnIndex("pidName")));
				vodCollectionBean.setSave_url(c.getString(c.getColumnIndex("save_url")));
				vodCollectionBean.setDownload_url(c.getString(c.getColumnIndex("download_url")));
				vodCollectionBean.setTime(c.getString(c.getColumnIndex("time")));
				vodCollectionBean.setSize(c.getString(c.getColumnIndex("size")));
				vodCollectionBean.setCuSize(c.getString(c.getColumnIndex("cuSize")));
				vodCollectionBean.setIs_load_over(c.getString(c.getColumnIndex("is_load_over")));
				vodCollectionBean.setDes(c.getString(c.getColumnIndex("des")));
				vodCollectionBean.setLoadStatus(c.getString(c.getColumnIndex("loadStatus")));
				vodCollectionBean.setSequence(c.getString(c.getColumnIndex("sequence")));
				lists.add(vodCollectionBean);
			}
			c.close();
			Collections.reverse(lists);
			return lists;
		}else{
			c.close();
			Collections.reverse(lists);
			return lists;
		}
	}


/**
 * The ascending is_load_over order is reversed, so values "0", "0", "1" from SQL come back as "1",
 * "0", "0", putting records hasPidOver would report as done first.
 */
public List<DownloadBean> queryInfoOrdByIs_load_over(){

	List<DownloadBean> lists = new ArrayList<DownloadBean>();
	Cursor c=db.rawQuery( " select * from downloadRecordInfo order by is_load_over asc", null);
	if (c !=null && c.getCount()>0) {
		while(c.moveToNext()){
			DownloadBean vodCollectionBean = new DownloadBean();
			vodCollectionBean.setParentId(c.getString(c.getColumnIndex("parentId")));
			vodCollectionBean.setPid(c.getString(c.getColumnIndex("pid")));
			vodCollectionBean.setImg_url(c.getString(c.getColumnIndex("img_url")));
			vodCollectionBean.setParentName(c.getString(c.getColumnIndex("parentName")));
			vodCollectionBean.setPidName(c.getString(c.getColumnIndex("pidName")));
			vodCollectionBean.setSave_url(c.getString(c.getColumnIndex("save_url")));
			vodCollectionBean.setDownload_url(c.getString(c.getColumnIndex("download_url")));
			vodCollectionBean.setTime(c.getString(c.getColumnIndex("time")));
			vodCollectionBean.setSize(c.getString(c.getColumnIndex("size")));
			vodCollectionBean.setCuSize(c.getString(c.getColumnIndex("cuSize")));
			vodCollectionBean.setIs_load_over(c.getString(c.getColumnIndex("is_load_over")));
			vodCollectionBean.setDes(c.getString(c.getColumnIndex("des")));
			vodCollectionBean.setSequence(c.getString(c.getColumnIndex("sequence")));
			vodCollectionBean.setLoadStatus(c.getString(c.getColumnIndex("loadStatus")));
			lists.add(vodCollectionBean);
		}
		c.close();
				
		Collections.reverse(lists);
		return lists;
	}else{
		c.close();
		Collections.reverse(lists);
		return lists;
	}	
}

/**
 * True when at least one record has this parentId; only the row count is used.
 */
public boolean hasVsetIdInfo(String  vset_id){
	
	Cursor c=db.rawQuery( " select * from downloadRecordInfo where parentId = ?", new String[]{String.valueOf(vset_id)});
	if (c.getCount()>0) {
		c.close();
		return true;
	}else{
		c.close();
		return false;
	}	
}

	/**
	 * Used by addInfo to choose between update and insert.
	 */
	public boolean hasPidIdInfo(String  pid){

		Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
		if (c.getCount()>0) {
			c.close();
			return true;
		}else{
			c.close();
			return false;
		}
	}

/**
 * True only when the first matching row's is_load_over is exactly "1"; a missing row, NULL or any
 * other value gives false.
 */
public boolean hasPidOver(String  pid){

	boolean bool = false;
	Cursor c=db.rawQuery( " select * from downloadRecordInfo where pid = ?", new String[]{String.valueOf(pid)});
	if (c !=null && c.getCount()>0){
		if (c.moveToNext()) {
			String str = c.getString(c.getColumnIndex("is_load_over"));
			if (str!=null && str.equals("1")) {
				bool = true;
				c.close();
			}else{
				c.close();
			}
		}
	}else{
		if (c!=null) {
			c.close();
		}
	}	
    return bool;
}


	/**
	 * Empties the table but keeps it.
	 */
	public void deleteAll() {
		String sql = "delete  from downloadRecordInfo";
		db.execSQL(sql);
	}

	
	/**
	 * The isOpen guard makes a second call do nothing.
	 */
	public void close(){
		
		if (db!=null && db.isOpen()) {
			db.close();
		}
		
	}

}
