/*
 * Defines the application's SQLite database and its schema. onCreate creates six tables if they
 * are absent. onUpgrade drops or rebuilds some of them, choosing by the target version alone, then
 * calls onCreate to recreate whatever is missing. The download-record migration is a rename,
 * create, copy and drop sequence built from the string fields.
 */
package cn.bririrel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建存储历史数据的数据库表
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; the
	 * branches in onUpgrade test for 5, 6 and 8.
	 */
	public static final int VERSION = 8;
	public static final String DBNAME = "cn.fm.db";// 数据库名称
	public static final String CLOCK_TBL_NAME = "clockinfo";// 计划在线播放表名称
	public static final String FAV_TBL_NAME = "favinfo";// 收藏表名称
	public static final String HIS_TBL_NAME = "hisinfo";// 历史播放表名称
	public static final String RES_TBL_NAME = "resinfo";// 资源表
	public static final String SEARCH_HIST_TBL_NAME = "searchhistoryInfo";// 搜索历史
	public static final String DOWNLOAD_RECODE_NAME = "downloadRecordInfo";// 下载记录表

	public DBOpenHelper(Context context) {

		super(context, DBNAME, null, VERSION);
	}

	private String downloadSqnew = "create table if not exists "
			+ DBOpenHelper.DOWNLOAD_RECODE_NAME
			+ "( _id integer primary key autoincrement, parentId text,pid text"
			+ ",img_url text,parentName text,pidName text,save_url text"
			+ ",download_url text,time text,size text ,cuSize text"
			+ ",is_load_over text,des text,loadStatus text,sequence text)";

	/**
	 * Reuses the create-if-not-exists statement; it only creates a fresh table because the old one
	 * was renamed just before.
	 */
	private String CREATE_BOOK = downloadSqnew;
	private String CREATE_TEMP_BOOK = "alter table "
			+ DBOpenHelper.DOWNLOAD_RECODE_NAME + " rename to _temp_book";

	/**
	 * Copies every old column in order and appends one extra literal value, so the old table must
	 * have exactly one column fewer than the new schema, in the same order.
	 */
	private String INSERT_DATA = "insert into "
			+ DBOpenHelper.DOWNLOAD_RECODE_NAME + " select *," + "'" + "'"
			+ " from _temp_book";

	private String DROP_BOOK = "drop table _temp_book";

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlClock = "create table if not exists "
				+ DBOpenHelper.CLOCK_TBL_NAME
				+ "( _id integer primary key autoincrement, id text,name text"
				+ ",bitrateUrl text,parentname text,parentcover text,des text"
				+ ",cutime text,parentId text)";

		db.execSQL(sqlClock);

		String sqlFav = "create table if not exists "
				+ DBOpenHelper.FAV_TBL_NAME
				+ "( _id integer primary key autoincrement, id text,displayname text"
				+ ",desc text,thumb text,name text,bitrate1 text)";
		db.execSQL(sqlFav);

		String sqlHis = "create table if not exists " + DBOpenHelper.HIS_TBL_NAME
				+ "( _id integer primary key autoincrement, id text,name text"
				+ ",bitrateUrl text,parentname text,parentcover text,des text"
				+ ",duration text,cutime text,sequence text,ab text,ac text,parentId text)";
		db.execSQL(sqlHis);

		String sqlRes = "create table if not exists "
				+ DBOpenHelper.RES_TBL_NAME
				+ "( _id integer primary key autoincrement, id text,p_id text,p_name text,"
				+ "hls_url text,down_url text,replay_url text,name text,broadcasttime text,broadcastendtime text"
				+ ",st text,et text,bitrate text)";
		db.execSQL(sqlRes);

		String sqlSh = "create table if not exists "
				+ DBOpenHelper.SEARCH_HIST_TBL_NAME
				+ " ( _id integer primary key autoincrement,  search_type text,key text "
				+ ")";
		db.execSQL(sqlSh);
		
		db.execSQL(downloadSqnew);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(newVersion == 5){
			String sql = "DROP TABLE IF EXISTS " + DBOpenHelper.DOWNLOAD_RECODE_NAME;
			db.execSQL(sql);
		}
		// Only newVersion is tested, so history rows are discarded whatever the old version was;
		// onCreate at the end recreates the table empty.
		if(newVersion == 6 || newVersion == 8){
			String sql = "DROP TABLE IF EXISTS " + DBOpenHelper.HIS_TBL_NAME;
			db.execSQL(sql);
		}
		// 重建下载记录表并保留原有数据，新增列填空串
		if(newVersion == 8){
			// Order matters: renaming first lets the create make a new table, and the copy must
			// finish before the temporary table is dropped.
			db.execSQL(CREATE_TEMP_BOOK);
			db.execSQL(CREATE_BOOK);
			db.execSQL(INSERT_DATA);
			db.execSQL(DROP_BOOK);
		}
		// Recreates any table dropped above; for tables still present the if-not-exists clauses do
		// nothing, so an upgrade from 7 to 8 ends with an empty history table and the migrated
		// download table.
		onCreate(db);
	}

}
