/*
 * Keeps a history of search keys per search type in the searchhistoryInfo table. addInfos removes
 * any row with the same key and type before inserting, so each key is held once per type and a
 * repeated search is stored as a new row. queryInfos returns the keys of one type in reverse
 * cursor order. A single writable handle, opened in the constructor, serves every call until
 * close.
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于在数据库中保存、删除、查询搜索记录
 */
public class SearchHisDao {
	private SQLiteDatabase db;
	protected Context context;

	/**
	 * 构造函数，实现打开数据库
	 * */
	public SearchHisDao(Context context) {
		this.context = context;
		DBOpenHelper openHelper = new DBOpenHelper(this.context);
		db = openHelper.getWritableDatabase();
	}
	// /////////////////////////以下是搜索的历史纪录相关接口////////////////////////////////////////////
	/**
	 * 增加搜索信息
	 *
	 */
	public void addInfos(String key, String search_type) {
		// Deleting first keeps one row per key and type, e.g. searching "news" twice under one
		// type leaves a single row.
		deleteByKey(key, search_type);
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("search_type", search_type);
		db.insert("searchhistoryInfo", null, values);
	}

	/**
	 * 查询搜索信息
	 *
	 * @param search_type
	 *            搜索类型
	 * @return List<String> 返回搜索关键字，最新的在前
	 * */
	public List<String> queryInfos(String search_type) {
		Cursor cursor = db.rawQuery(" select * from searchhistoryInfo  where search_type = ? ",
				new String[]{String.valueOf(search_type)});
		// Stays null only if reading the cursor throws; otherwise a list, empty when no row
		// matches.
		List<String> list = null;
		try {
			list = new ArrayList<String>();
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					list.add(cursor.getString(cursor.getColumnIndex("key")));
				}
			}
			// Reversed so the rows come out in the opposite of the cursor's order.
			Collections.reverse(list);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 根据关键字删除搜索信息
	 *
	 * @param key
	 * @param search_type
	 */
	public void deleteByKey(String key, String search_type) {
		try {
			String sql = "delete  from searchhistoryInfo where key = ?   and search_type = ? ";
			// Failures are printed and swallowed, so addInfos still goes on to insert.
			db.execSQL(sql, new Object[]{String.valueOf(key), String.valueOf(search_type)});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	//根据类型删除所有搜索信息
	public void deleteAll(String search_type) {
		try {
			String sql = "delete  from searchhistoryInfo  where search_type = ? ";
			// Clears only the rows of the given type; histories of other types are kept.
			db.execSQL(sql, new Object[]{String.valueOf(search_type)});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 关闭数据库
	 * */
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

}
