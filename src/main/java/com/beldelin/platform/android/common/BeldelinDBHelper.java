package com.beldelin.platform.android.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * BeldelinDBHelper是用来保存未完成订单的数据库
 */
public class BeldelinDBHelper extends SQLiteOpenHelper {
	// 数据库名字
	private static final String DATABASE_NAME = "beldelin_order.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;

	public BeldelinDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS orderlist(_id INTEGER PRIMARY KEY AUTOINCREMENT,unique_id VARCHAR UNIQUE,"
				+ "user_id VARCHAR,user_name VARCHAR,order_date VARCHAR,order_channel VARCHAR,order_info_1 TEXT,"
				+ "order_info_2 TEXT,order_info_3 TEXT,order_info_4 TEXT,order_info_5 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
