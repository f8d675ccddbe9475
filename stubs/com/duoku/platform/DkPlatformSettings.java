/* Stand-in for the Duoku SDK's settings. */
package com.duoku.platform;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

	public enum GameCategory {
		ONLINE_Game
	}

	private String appid = "";
	private String appkey = "";

	public void setGameCategory(GameCategory category) {
	}

	public void setAppid(String id) {
		appid = id;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppkey(String key) {
		appkey = key;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setOrient(int orientation) {
	}
}
