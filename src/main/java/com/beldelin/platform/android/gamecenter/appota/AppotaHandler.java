package com.beldelin.platform.android.gamecenter.appota;

/**
 * Interface handle payment result
 */
public interface AppotaHandler {

	/**
	 * Method will be call when on activity result
	 */
	public void onComplete(int responseCode, String errorMsg, Object data);
}
