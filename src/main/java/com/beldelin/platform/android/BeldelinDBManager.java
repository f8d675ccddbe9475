package com.beldelin.platform.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldelin.platform.android.common.BeldelinDBHelper;

public class BeldelinDBManager {

	private BeldelinDBHelper dbHelper;
	private SQLiteDatabase database;

	public BeldelinDBManager(Context context) {
		dbHelper = new BeldelinDBHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public void add(BeldelinOrderListEntity beldelinOrderListEntity) {
		database.beginTransaction(); // 手动设置开始事务
		try {
			database.execSQL(
					"REPLACE INTO orderlist VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { beldelinOrderListEntity.getUniqueId(),
							beldelinOrderListEntity.getUserId(),
							beldelinOrderListEntity.getUserName(),
							beldelinOrderListEntity.getOrderDate(),
							beldelinOrderListEntity.getOrderChannel(),
							beldelinOrderListEntity.getOrderInfo1(),
							beldelinOrderListEntity.getOrderInfo2(),
							beldelinOrderListEntity.getOrderInfo3(),
							beldelinOrderListEntity.getOrderInfo4(),
							beldelinOrderListEntity.getOrderInfo5() });
			database.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			database.endTransaction(); // 处理完成
		}
	}

	public void closeDB() {
		database.close();
	}

	public void delete(int id) {
		database.delete("orderlist", "_id = ?", new String[]{String.valueOf(id)});
	}
	
	public void deleteOld(int day)
	{
		long cutoff = System.currentTimeMillis() - ( 60L * 60 * 24 * day * 1000 );
		String timestamp = String.valueOf(cutoff);
		database.delete("orderlist", "order_date <= '" + timestamp + "'", null );
	}
	
	public void deleteUniqueId(String uniqueId)
	{
		database.delete("orderlist", "unique_id = ?", new String[]{uniqueId} );
	}

	public void insert(BeldelinOrderListEntity beldelinOrderListEntity) {
		database.beginTransaction(); // 手动设置开始事务
		try {
			database.execSQL(
					"INSERT OR IGNORE INTO orderlist VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { beldelinOrderListEntity.getUniqueId(),
							beldelinOrderListEntity.getUserId(),
							beldelinOrderListEntity.getUserName(),
							beldelinOrderListEntity.getOrderDate(),
							beldelinOrderListEntity.getOrderChannel(),
							beldelinOrderListEntity.getOrderInfo1(),
							beldelinOrderListEntity.getOrderInfo2(),
							beldelinOrderListEntity.getOrderInfo3(),
							beldelinOrderListEntity.getOrderInfo4(),
							beldelinOrderListEntity.getOrderInfo5() });
			database.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			database.endTransaction(); // 处理完成
		}
	}
	
	//查询指定用户的订单，可按 order_info_5 过滤
	public Cursor queryOrderList(String userId,String serverId) {
		String strsql = "SELECT * FROM orderlist where user_id=?";
		String[] args;
		if(serverId!=null && !"".equals(serverId)) {
			strsql +=  " and order_info_5=?";
			args = new String[]{String.valueOf(userId), serverId};
		} else {
			args = new String[]{String.valueOf(userId)};
		}
		return database.rawQuery(strsql, args);
		}
}
