/* Stand-in for the Duoku SDK's callback type. */
package com.duoku.platform;

public abstract class IDKSDKCallBack {
	public abstract void onResponse(String response);
}
