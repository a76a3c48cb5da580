/*
 * Keeps a single planned-playback item in the clock table and reads it back. Each ClockDao opens
 * its own writable database through DBOpenHelper when it is constructed. Its methods run
 * statements directly on that connection, and close releases it, after which the instance cannot
 * be used again.
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bririrel.beans.popup.ShuEpgListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClockDao {

	private SQLiteDatabase db;

	public ClockDao(Context context) {
		DBOpenHelper helper = new DBOpenHelper(context);
		this.db = helper.getWritableDatabase();
	}

	/**
	 * Clears the table before inserting, so after this call the table holds only this one row; the
	 * cutime column is not written and stays null.
	 */
	public void addInfo(ShuEpgListBean vod) {
		deleteAll();
		
		ContentValues values = new ContentValues();
		values.put("name", vod.getName());
		values.put("bitrateUrl", vod.getBitrateUrl());
		values.put("parentname", vod.getParentname());
		values.put("parentcover", vod.getParentcover());
		values.put("des", vod.getDes());
		values.put("id", vod.getId());
		values.put("parentId", vod.getParentId());
		db.insert(DBOpenHelper.CLOCK_TBL_NAME, null, values);
	}

	/**
	 * Matches the bean's id text column, not the _id primary key, and returns the number of rows
	 * removed, zero when none match.
	 */
	public long deleteInfo(String vSetId) {
		return db.delete(DBOpenHelper.CLOCK_TBL_NAME, "id = ? ",
				new String[] { vSetId });
	}

	public List<ShuEpgListBean> queryInfo() {
		List<ShuEpgListBean> rets = new ArrayList<ShuEpgListBean>();

		Cursor cursor = db.rawQuery(" select * from "
				+ DBOpenHelper.CLOCK_TBL_NAME, null);

		if (cursor == null || cursor.getCount() <= 0) {
			cursor.close();
			// Reversing the empty list does nothing; it keeps both return paths the same.
			Collections.reverse(rets);
			return rets;
		}
		// Each column is looked up by name, so this depends on the column names created in
		// DBOpenHelper's clock table.
		while (cursor.moveToNext()) {
			ShuEpgListBean p = new ShuEpgListBean();
			p.setName(cursor.getString(cursor.getColumnIndex("name")));
			p.setBitrateUrl(cursor.getString(cursor.getColumnIndex("bitrateUrl")));
			p.setParentname(cursor.getString(cursor.getColumnIndex("parentname")));
			p.setParentcover(cursor.getString(cursor.getColumnIndex("parentcover")));
			p.setDes(cursor.getString(cursor.getColumnIndex("des")));
			p.setId(cursor.getString(cursor.getColumnIndex("id")));
			p.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
			rets.add(p);
		}
		cursor.close();
		// Reverses the rows from the order the cursor returned them, so with the default row order
		// the most recently inserted item comes first.
		Collections.reverse(rets);
		return rets;
	}

	public boolean hasInfo(String vset_id) {
		boolean flag;
		Cursor cursor = db.rawQuery(" select * from "
				+ DBOpenHelper.CLOCK_TBL_NAME + " where id = ?",
				new String[] { String.valueOf(vset_id) });

		// Any matching row counts as present, duplicates included; the cursor is closed on both
		// branches before returning.
		if (cursor.getCount() > 0) {
			flag = true;
			cursor.close();
		} else {
			flag = false;
			cursor.close();
		}

		return flag;
	}

	/**
	 * Removes every row but keeps the table, so addInfo can insert right after this.
	 */
	public void deleteAll() {
		String sql = "delete "
				+ " from " + DBOpenHelper.CLOCK_TBL_NAME;
		db.execSQL(sql);
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

}
