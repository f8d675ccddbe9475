/* Stand-in for the 91 SDK's app settings. */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	private int appId;
	private String appKey = "";

	public void setCtx(Context context) {
	}

	public void setAppId(int id) {
		appId = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppKey(String key) {
		appKey = key;
	}

	public String getAppKey() {
		return appKey;
	}
}
