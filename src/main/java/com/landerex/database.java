/*
 * Keeps the app's SQLite store: saved violation rows per vehicle id, two counters for queries and
 * failures, and a table that maps a violation description to its fine and points. On first open,
 * SQLiteOpenHelper runs onCreate, which creates the tables and fills the code table from a raw
 * resource. Each public method opens the database, does one job and closes the helper again, so
 * callers make a new instance per call.
 */
package com.landerex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.anhwz.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

//程序数据库:违章记录、查询次数、违法代码
public class database extends SQLiteOpenHelper {
	/**
	 * Relies on stat.context, so the Application's onCreate must have run before any instance is
	 * made.
	 */
	public database() {
		super(stat.context, "anhwz.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table wfs (vehicleid integer, hphm text, xh text, sj text, dd text, xw text, fk text, jf text, jg text, apkname text)");
		db.execSQL("create table tj (name text primary key, cs integer)");
		// Both counter rows must exist from the start, because addquery and addfail only update
		// them; an update on a missing name changes nothing.
		db.execSQL("insert into tj values ('query', 0)");
		db.execSQL("insert into tj values ('fail', 0)");
		db.execSQL("create table wfdm (xw text primary key, fk text, jf text)");
		//载入违法代码表
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stat.context.getResources().openRawResource(R.raw.wfdm), "UTF-8"));
			String line;
			while((line = reader.readLine()) != null){
				String[] v = line.split("\t");
				// Lines that do not split into exactly three tab-separated fields are skipped
				// instead of failing the load. The three parts bind to xw, fk and jf in that
				// order.
				if(v.length == 3){
					db.execSQL("insert into wfdm values (?, ?, ?)", v);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	//保存车辆的违章记录，替换以前的记录
	public void saveWfs(int vehicleid, List<wfinfo> wfs, String apkname){
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// Deleting first makes the new list replace the vehicle's earlier rows instead of adding
		// to them; an empty list just clears that vehicle.
		db.execSQL("delete from wfs where vehicleid = ?", new Object[]{vehicleid});
		for(wfinfo wf : wfs){
			db.execSQL("insert into wfs values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{vehicleid, wf.hphm, wf.xh, wf.sj, wf.dd, wf.xw, wf.fk, wf.jf, wf.jg, apkname});
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		close();
	}

	//车辆保存的违章记录
	public List<wfinfo> getWfs(int vehicleid){
		List<wfinfo> list = new ArrayList<wfinfo>();
		Cursor c = getReadableDatabase().rawQuery("select hphm, xh, sj, dd, xw, fk, jf, jg from wfs where vehicleid = ?", new String[]{vehicleid + ""});
		while(c.moveToNext()){
			wfinfo wf = new wfinfo();
			wf.hphm = c.getString(0);
			wf.xh = c.getString(1);
			wf.sj = c.getString(2);
			wf.dd = c.getString(3);
			wf.xw = c.getString(4);
			wf.fk = c.getString(5);
			wf.jf = c.getString(6);
			wf.jg = c.getString(7);
			list.add(wf);
		}
		c.close();
		close();
		return list;
	}

	//查询次数
	public void addquery(){
		getWritableDatabase().execSQL("update tj set cs = cs + 1 where name = ?", new Object[]{"query"});
		close();
	}

	//失败次数
	public void addfail(){
		getWritableDatabase().execSQL("update tj set cs = cs + 1 where name = ?", new Object[]{"fail"});
		close();
	}

	//违法行为的罚款和记分，没有的返回空值
	public wfdm getdm(String xw){
		// When no row matches, the returned wfdm keeps its empty-string defaults, as the test with
		// an unknown behaviour expects.
		wfdm dm = new wfdm();
		Cursor c = getReadableDatabase().rawQuery("select fk, jf from wfdm where xw = ?", new String[]{xw});
		if(c.moveToFirst()){
			dm.fk = c.getString(0);
			dm.jf = c.getString(1);
		}
		c.close();
		close();
		return dm;
	}
}
