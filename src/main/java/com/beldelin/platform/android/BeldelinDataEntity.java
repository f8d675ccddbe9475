package com.beldelin.platform.android;

/**
 * 服务器返回的数据（如订单）
 */
public class BeldelinDataEntity {
	private String data;

	public BeldelinDataEntity(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
