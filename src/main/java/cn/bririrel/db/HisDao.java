/*
 * Keeps a viewing history of ShuEpgListBean items in the hisinfo table, each with a stored
 * position (cutime) and duration. addInfo first deletes any row with the bean's id and then
 * inserts a fresh one, so a re-added item replaces its old row rather than updating it. queryInfo
 * lists rows newest _id first and caps the list, and queryCuTimeById reads back the stored
 * position for one id, falling back to "0".
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bririrel.beans.popup.ShuEpgListBean;

import java.util.ArrayList;
import java.util.List;

public class HisDao {
	private SQLiteDatabase db;

	public HisDao(Context context) {
		DBOpenHelper helper = new DBOpenHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Deleting before inserting keeps one row per id through this path.
	 */
	public void addInfo(ShuEpgListBean bean,long cu, long duration) {
		deleteInfo(bean.getId());

		// The limit is 1000*60*60*10 = 36,000,000; a cu of 40,000,000 is stored as 0, while -5 is
		// kept because only values below -10 are reset.
		if (cu>1000*60*60*10 || cu<-10) {
			cu = 0;
		}
		// A duration above the same limit, or any negative one, is stored as 0.
		if (duration>1000*60*60*10 || duration<0) {
			duration = 0;
		}
		ContentValues cv = new ContentValues();

		cv.put("name", bean.getName() );
		cv.put("bitrateUrl", bean.getBitrateUrl() );
		cv.put("parentname", bean.getParentname() );
		cv.put("parentcover", bean.getParentcover() );
		cv.put("des", bean.getDes() );
		cv.put("id", bean.getId() );
		cv.put("parentId", bean.getParentId() );
		cv.put("cutime", cu +"" );
		cv.put("duration", duration +"" );
		cv.put("sequence", bean.getSequence() +"");

		 db.insert("hisinfo", null, cv);

	}
	
	public long deleteInfo(String vSetId){
		
		return db.delete("hisinfo", "id = ? ", new String[]{vSetId});
	}

public List<ShuEpgListBean> queryInfo(){

	List<ShuEpgListBean> lists = new ArrayList<ShuEpgListBean>();
	// The size check runs after each add, so the loop stops once the list holds 101 beans, the
	// most recent _id values first.
	Cursor c=db.rawQuery( " select * from hisinfo order by _id desc", null);
	if (c !=null && c.getCount()>0) {
		while(c.moveToNext()){
			ShuEpgListBean vodCollectionBean = new ShuEpgListBean();
			vodCollectionBean.setName(c.getString(c.getColumnIndex("name")));
			vodCollectionBean.setBitrateUrl(c.getString(c.getColumnIndex("bitrateUrl")));
			vodCollectionBean.setParentname(c.getString(c.getColumnIndex("parentname")));
			vodCollectionBean.setParentcover(c.getString(c.getColumnIndex("parentcover")));
			vodCollectionBean.setDes(c.getString(c.getColumnIndex("des")));
			vodCollectionBean.setId(c.getString(c.getColumnIndex("id")));
			vodCollectionBean.setParentId(c.getString(c.getColumnIndex("parentId")));
			vodCollectionBean.setCutime(c.getString(c.getColumnIndex("cutime")));
			vodCollectionBean.setDbDurantion(c.getString(c.getColumnIndex("duration")));
			vodCollectionBean.setSequence(c.getString(c.getColumnIndex("sequence")));
			lists.add(vodCollectionBean);
			if (lists.size()>100) {
				 break;
			}
		}
		c.close();
		
		return lists;
	}else{
		c.close();
		return lists;
	}	
}

	/**
	 * Returns the stored cutime text of the first row with this id, or "0" when there is none.
	 */
	public String queryCuTimeById(String id){
		String strCuTime = "0";

		Cursor c=db.rawQuery( " select * from hisinfo where id = ?", new String[]{String.valueOf(id)});
		if (c !=null && c.getCount()>0) {
			if (c.moveToNext()) {
				strCuTime = c.getString(c.getColumnIndex("cutime"));
			}
			c.close();
		}else{
			c.close();
		}
		return strCuTime;
	}

/**
 * True when a history row exists for the id.
 */
public boolean hasInfo(String  vset_id){
	
	Cursor c=db.rawQuery( " select * from hisinfo where id = ?", new String[]{String.valueOf(vset_id)});
	if (c.getCount()>0) {
		c.close();
		return true;
	}else{
		c.close();
		return false;
	}	
}



	public void deleteAll() {
		String sql = "delete  from hisinfo";
		db.execSQL(sql);
	}

	
	public void close(){
		
		if (db!=null && db.isOpen()) {
			db.close();
		}
		
	}

}
