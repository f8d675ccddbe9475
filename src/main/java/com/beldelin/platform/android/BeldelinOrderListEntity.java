package com.beldelin.platform.android;

public class BeldelinOrderListEntity {
	// 订单ID
	private int id;
	// 唯一ID
	private String uniqueId = "";
	// 用户ID
	private String user_id = "";
	// 用户名
	private String user_name = "";
	// 订单日期
	private String orderDate = "";
	// 订单渠道
	private String orderChannel = "";

	//以下最多可以存五项数据
	// 订单附加数据
	private String orderInfo1 = "";
	// 订单附加数据
	private String orderInfo2 = "";
	// 订单附加数据
	private String orderInfo3 = "";
	// 订单附加数据
	private String orderInfo4 = "";
	// 订单附加数据
	private String orderInfo5 = "";

	public int getId() {
		return id;
	}

	public String getOrderChannel() {
		return orderChannel;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderInfo1() {
		return orderInfo1;
	}
	
	public String getOrderInfo2()
	{
		return orderInfo2;
	}
	
	public String getOrderInfo3()
	{
		return orderInfo3;
	}
	
	public String getOrderInfo4()
	{
		return orderInfo4;
	}
	
	public String getOrderInfo5()
	{
		return orderInfo5;
	}
	
	public String getUniqueId() {
		return uniqueId;
	}

	public String getUserId() {
		return user_id;
	}

	public String getUserName() {
		return user_name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrderChannel(String orderChannel) {
		this.orderChannel = orderChannel;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setOrderInfo1(String orderInfo1) {
		this.orderInfo1 = orderInfo1;
	}
	
	public void setOrderInfo2(String orderInfo2)
	{
		this.orderInfo2 = orderInfo2;
	}
	
	public void setOrderInfo3(String orderInfo3)
	{
		this.orderInfo3 = orderInfo3;
	}
	
	public void setOrderInfo4(String orderInfo4)
	{
		this.orderInfo4 = orderInfo4;
	}
	
	public void setOrderInfo5(String orderInfo5)
	{
		this.orderInfo5 = orderInfo5;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public void setUserName(String user_name) {
		this.user_name = user_name;
	}

}
