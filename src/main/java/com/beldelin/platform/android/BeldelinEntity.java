package com.beldelin.platform.android;

/**
 * 登录的用户
 */
public class BeldelinEntity {
	private String userId = "";
	private String uname = "";
	private String klsso = "";
	private String klperson = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getKLSSO() {
		return klsso;
	}

	public void setKLSSO(String klsso) {
		this.klsso = klsso;
	}

	public String getKLPERSON() {
		return klperson;
	}

	public void setKLPERSON(String klperson) {
		this.klperson = klperson;
	}
}
