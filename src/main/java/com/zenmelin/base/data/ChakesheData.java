/*
 * SQLite helper for one table described by a DatafieldBean: the table name plus an ordered list of
 * column names. Each column is created as varchar(100) after an autoincrement _id. Every method
 * opens the database, does its work and closes it. Reads return one map per row with "_id" and
 * each column as a string, taken from cursor position j+1, so listfield order must match the
 * table's column order. The instance fields db, field, flag and listMaps are overwritten by every
 * call.
 */
package com.zenmelin.base.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenmelin.base.util.ObjectUtils;
import com.zenmelin.base.util.StringUtils;
import com.zenmelin.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChakesheData extends SQLiteOpenHelper {


	private SQLiteDatabase db;
	// 数据库名
	private static String name = "chakeshe";
	private static int version = 1;
	private DatafieldBean datafield;
	private String field = "";
	private List<Map<String, Object>> listMaps;
	private Map<String, Object> map;
	private boolean flag = false;
	private Context context;

	public ChakesheData(Context context, DatafieldBean datafieldBean) {
		// Every instance uses database "chakeshe" at version 1, so different tables share one
		// database file.
		super(context, name, null, version);
		this.datafield = datafieldBean;
		this.context = context;
		Log.e("ChakesheData==>", datafield.table);
	}



	public void OnDelete() {
		db = this.getWritableDatabase();
		db.execSQL("drop table " + datafield.table);
		db.close();
	}

	public void onSetup() {
		db = this.getWritableDatabase();
		// onCreate runs only when the shared database file is first created, so tables for other
		// DatafieldBeans need this explicit call.
		if (datafield.listfield != null && datafield.listfield.size() > 0) {
			field = "create table  if not exists " + datafield.table + "("
					+ "_id integer PRIMARY KEY AUTOINCREMENT, ";
			for (int i = 0; i < datafield.listfield.size(); i++) {
				field = field + datafield.listfield.get(i) + " varchar(100) ,";
			}
			// Drops the trailing comma before closing the parenthesis. For columns [title, url],
			// this gives "...AUTOINCREMENT, title varchar(100) ,url varchar(100) )".
			field = field.substring(0, field.length() - 1) + ")";
			Log.e("table==>", field);
			db.execSQL(field);
		} else {
			ToastUtils.show(context, "创建表" + datafield.table + "失败，请查看是否存在字段！");
			return;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("onCreate==>", datafield.table);

		if (datafield.listfield != null && datafield.listfield.size() > 0) {
			field = "create table  if not exists " + datafield.table + " (_id integer PRIMARY KEY AUTOINCREMENT, ";
			for (int i = 0; i < datafield.listfield.size(); i++) {
				field = field + datafield.listfield.get(i) + " varchar(100) ,";
			}
			field = field.substring(0, field.length() - 1) + ")";
			Log.e("table==>", field);
			db.execSQL(field);
		} else {
			ToastUtils.show(context, "创建表" + datafield.table + "失败，请查看是否存在字段！");
			return;
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void onUpdate() {

	}

	/**
	 * 新增数据
	 * 
	 * @param map
	 *            新增的map数据
	 */
	public void Add(Map<String, Object> map) {
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only listed columns are copied; map keys outside listfield are ignored, and values that
		// ObjectUtils.isEquals reports equal to null are skipped. Each value is stored through
		// toString.
		for (int j = 0; j < datafield.listfield.size(); j++) {
			if (map.containsKey(datafield.listfield.get(j))
					&& !ObjectUtils.isEquals(map.get(datafield.listfield.get(j)), null)) {

				values.put(datafield.listfield.get(j), map.get(datafield.listfield.get(j))
						.toString());
			}
		}
		db.insert(datafield.table, null, values);
		Log.e("add", "成功！");

		db.close();

	}

	/**
	 * 批量添加
	 * 
	 * @param listmap
	 *            添加的list<Map>对象
	 */
	public void AddAll(List<Map<String, Object>> listmap) {
		db = this.getWritableDatabase();
		// Each map becomes its own insert, built with the same rules as Add, on one connection
		// closed at the end.
		for (int i = 0; i < listmap.size(); i++) {
			ContentValues values = new ContentValues();
			for (int j = 0; j < datafield.listfield.size(); j++) {

				if (listmap.get(i).containsKey(datafield.listfield.get(j))
						&& !ObjectUtils.isEquals(listmap.get(i).get(datafield.listfield.get(j)), null)) {

					values.put(datafield.listfield.get(j), listmap.get(i)
							.get(datafield.listfield.get(j)).toString());
				}
			}
			db.insert(datafield.table, null, values);
			Log.e("add", "成功！");
		}

		db.close();
	}

	/**
	 * 查询全部数据
	 */
	public List<Map<String, Object>> ReadAll() {

		db = this.getReadableDatabase();
		listMaps = new ArrayList<Map<String, Object>>();
		// 第0列是_id，其后依次为各字段
		Cursor cursor = db.rawQuery("select * from " + datafield.table, null);
		while (cursor.moveToNext()) {
			map = new HashMap<String, Object>();
			map.put("_id", cursor.getInt(0));
			for (int j = 0; j < datafield.listfield.size(); j++) {
				map.put(datafield.listfield.get(j), cursor.getString(j + 1));
			}
			listMaps.add(map);
		}
		cursor.close();
		db.close();
		return listMaps;
	}

	/**
	 * 查询符合条件的全部条目
	 * 
	 * @param map
	 *            	查询条件的风格map(传递参数)
	 * @param key1
	 *            	查询条件字段1
	 * @param key2
	 *            	查询条件字段2
	 * @param key3
	 *            	查询条件字段3
	 * @param sort
	 *            	排序规则
	 * @return	List<Map<String, Object>> 
	 */
	public List<Map<String, Object>> SearchAll(Map<String, Object> map, String key1,
			String key2, String key3, boolean sort) {
		// flag records whether "where" has been written, so later keys are joined with "and". For
		// example, key1 "type", an empty key2 and key3 "id" give "select * from t where type=? and
		// id=?".
		flag = false;
		db = this.getReadableDatabase();
		listMaps = new ArrayList<Map<String, Object>>();
		List<String> args = new ArrayList<String>();
		field = "select * from " + datafield.table;
		if (!StringUtils.isEmpty(key1)) {
			field = field + " where " + key1 + "=?";
			// If map lacks the key, String.valueOf yields "null" and the query matches the literal
			// text "null".
			args.add(String.valueOf(map.get(key1)));
			flag = true;
		}
		if (!StringUtils.isEmpty(key2)) {
			if (flag) {
				field = field + " and " + key2 + "=?";
			} else {
				field = field + " where " + key2 + "=?";
			}
			args.add(String.valueOf(map.get(key2)));
			flag = true;
		}
		if (!StringUtils.isEmpty(key3)) {
			if (flag) {
				field = field + " and " + key3 + "=?";
			} else {
				field = field + " where " + key3 + "=?";
			}
			args.add(String.valueOf(map.get(key3)));
		}
		if (sort) {
			// Returns rows newest-first by insertion id; otherwise SQLite's default order applies.
			field += " order by _id desc";
		}
		Log.e("Field==>", field);
		Cursor cursor = db.rawQuery(field, args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			Map<String, Object> mapone = new HashMap<String, Object>();
			mapone.put("_id", cursor.getInt(0));
			for (int j = 0; j < datafield.listfield.size(); j++) {
				mapone.put(datafield.listfield.get(j), cursor.getString(j + 1));
			}
			listMaps.add(mapone);
		}
		cursor.close();
		db.close();
		return listMaps;
	}

	/**
	 * 根据条件从数据中删除数据，key字段 的 = map的value
	 * 
	 * @param key
	 *            字段
	 * @param map
	 *            key的匹配内容
	 * @return boolean（true：index=1,false:index=0）
	 */
	public boolean Delete(Map<String, Object> map, String key) {
		flag = false;
		db = this.getWritableDatabase();
		// Throws NullPointerException if map has no value for key. Returns true only when exactly
		// one row was removed; zero or several rows give false.
		flag = db.delete(datafield.table, key + "=?", new String[] { map.get(key).toString() }) == 1 ? true
				: false;
		db.close();
		return flag;
	}

	/**
	 * 删除匹配记录
	 * 
	 * @param map
	 *            对象map
	 * @param field
	 *            字段名
	 * @return boolean
	 */
	public boolean Delete(Map<String, Object> map, String field, String sign) {
		flag = false;
		db = this.getWritableDatabase();
		// sign is placed between the column and the placeholder, so ">" gives "age>?".
		flag = db.delete(datafield.table, field + sign + "?", new String[] { map.get(field)
				.toString() }) == 1 ? true : false;
		db.close();
		return flag;
	}

	/**
	 * 删除匹配记录
	 * 
	 * @param map
	 *            对象map
	 * @param list
	 *            对象list<Map>
	 * @return boolean
	 * 
	 * @sign 判断>,<,=
	 * @field 字段
	 */
	public boolean Delete(Map<String, Object> map, List<Map<String, Object>> list) {
		flag = false;
		db = this.getWritableDatabase();
		String terms = "";
		String[] terflds = new String[list.size()];
		// Each entry in list must hold non-null "field" and "sign" values, and map a non-null value
		// for each field. The conditions are joined with AND, e.g. "age>? and city=?".
		for (int i = 0; i < list.size(); i++) {
			terms = terms + (i > 0 ? " and " : "") + list.get(i).get("field").toString()
					+ list.get(i).get("sign").toString() + "?";
			terflds[i] = map.get(list.get(i).get("field").toString()).toString();

		}
		Log.e("term==>", terms);
		// As with the other Delete methods, the result is true only when exactly one row matched.
		flag = db.delete(datafield.table, terms, terflds) == 1 ? true : false;
		db.close();
		return flag;
	}

	/**
	 * 更新数据
	 * 
	 * @param map
	 *            数据map对象
	 * @param key
	 *            数据条件
	 * @return boolean
	 */
	public boolean Update(Map<String, Object> map, String key) {
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Builds the new values like Add, so the key column is rewritten as well if it is in
		// listfield.
		for (int j = 0; j < datafield.listfield.size(); j++) {
			if (map.containsKey(datafield.listfield.get(j))
					&& !ObjectUtils.isEquals(map.get(datafield.listfield.get(j)), null)) {
				values.put(datafield.listfield.get(j), map.get(datafield.listfield.get(j))
						.toString());
			}
		}
		// Updates every row whose key column equals map's key value, and returns true when at
		// least one row changed.
		flag = db.update(datafield.table, values, key + "=?",
				new String[] { map.get(key).toString() }) > 0 ? true : false;
		db.close();
		return flag;

	}

}
