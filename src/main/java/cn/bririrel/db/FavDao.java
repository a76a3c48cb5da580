/*
 * Stores favourite ShuListBean entries in the favinfo table, matched by the id column. addInfo
 * always inserts without checking for an existing id, while hasInfo and deleteInfo both look rows
 * up by id, and deleteInfo removes every row with that id. queryInfo rebuilds beans from the five
 * stored columns and returns them reversed from the order SQLite gives back.
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bririrel.beans.popup.ShuListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavDao {
	private SQLiteDatabase db;

	public FavDao(Context context) {
		DBOpenHelper helper = new DBOpenHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Plain insert with no existence check, so adding an id already present can create a second
	 * row unless the table schema rejects it.
	 */
	public void addInfo(ShuListBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("id", bean.getId() );
		cv.put("displayname", bean.getDisplayname() );
		cv.put("desc", bean.getDesc() );
		cv.put("thumb", bean.getThumb() );
		cv.put("name", bean.getName() );
		db.insert("favinfo", null, cv);

	}
	
	public long deleteInfo(String vSetId){
		
		return db.delete("favinfo", "id = ? ", new String[]{vSetId});
	}



/**
 * No ORDER BY is used, so the result is the reverse of whatever order SQLite returns the rows in.
 */
public List<ShuListBean> queryInfo(){

	List<ShuListBean> lists = new ArrayList<ShuListBean>();
	Cursor c=db.rawQuery( " select * from favinfo", null);
	if (c !=null && c.getCount()>0) {
		while(c.moveToNext()){
			ShuListBean vodCollectionBean = new ShuListBean();
			vodCollectionBean.setDisplayname(c.getString(c.getColumnIndex("displayname")));
			vodCollectionBean.setDesc(c.getString(c.getColumnIndex("desc")));
			vodCollectionBean.setThumb(c.getString(c.getColumnIndex("thumb")));
			vodCollectionBean.setName(c.getString(c.getColumnIndex("name")));
			vodCollectionBean.setId(c.getString(c.getColumnIndex("id")));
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
 * Only the row count of the cursor is checked.
 */
public boolean hasInfo(String  vset_id){
	
	Cursor c=db.rawQuery( " select * from favinfo where id = ?", new String[]{String.valueOf(vset_id)});
	if (c.getCount()>0) {
		c.close();
		return true;
	}else{
		c.close();
		return false;
	}	
}



	public void deleteAll() {
		String sql = "delete  from favinfo";
		db.execSQL(sql);
	}

	
	public void close(){
		
		if (db!=null && db.isOpen()) {
			db.close();
		}
		
	}

}
