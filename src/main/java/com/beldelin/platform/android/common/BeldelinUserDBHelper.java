/*
 * Keeps one age per user id in a local SQLite table. onCreate builds the table on first open;
 * setUserAge writes a row and getUserAge reads it back, and each call opens and closes its own
 * database handle.
 */
package com.beldelin.platform.android.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * BeldelinUserDBHelper是用来保存用户数据的数据库
 */
public class BeldelinUserDBHelper extends SQLiteOpenHelper {
	// 数据库名字
	private static final String DATABASE_NAME = "beldelin_user.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;
	// 保存玩家年龄
	private static final String TABLENAME_USER_AGE = "user_age";
	// 数据库实例
	private SQLiteDatabase database;

	/**
	 * 构造方法
	 */
	public BeldelinUserDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 创建数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// uid is UNIQUE, so each user has at most one row, and the replace in setUserAge relies on
		// that constraint.
		String[] creationCmds = { "CREATE TABLE IF NOT EXISTS " + TABLENAME_USER_AGE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,uid VARCHAR UNIQUE,age SMALLINT)" };
		for (final String cmd : creationCmds) {
			db.execSQL(cmd);
		}
	}

	/**
	 * 数据库更新
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 从DB中获取玩家的年龄
	 */
	public int getUserAge(String uid) {
		database = this.getReadableDatabase();
		Cursor cursor = database.query(TABLENAME_USER_AGE, null, "uid=?", new String[] { uid }, null, null, null);
		// An unknown uid finds no row and returns 0, the same value as a stored age of 0.
		int age = 0;
		if (cursor.moveToNext()) {
			age = cursor.getInt(cursor.getColumnIndex("age"));
		}
		cursor.close();
		database.close();
		return age;
	}

	/**
	 * 保存玩家的年龄到DB
	 */
	public void setUserAge(String uid, int age) {
		database = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("age", age);
		// replace() acts as INSERT OR REPLACE on the uid constraint. Example: setUserAge("a", 20)
		// then setUserAge("a", 25) leaves a single row for "a" with age 25 and a new _id.
		database.replace(TABLENAME_USER_AGE, null, cv);
		database.close();
	}

}
