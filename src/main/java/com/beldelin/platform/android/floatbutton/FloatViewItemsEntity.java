package com.beldelin.platform.android.floatbutton;

/** 悬浮菜单的一项 */
public class FloatViewItemsEntity {
	private String name;
	private String imgUrl;
	private String locationUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLocationUrl() {
		return locationUrl;
	}

	public void setLocationUrl(String locationUrl) {
		this.locationUrl = locationUrl;
	}
}
