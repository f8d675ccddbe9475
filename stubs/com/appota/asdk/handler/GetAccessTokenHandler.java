/* Stand-in for the Appota token callback. */
package com.appota.asdk.handler;

import com.appota.asdk.model.AppotaAccessToken;

public interface GetAccessTokenHandler {
	public void onGetAccessTokenSuccess(AppotaAccessToken token);

	public void onGetAccessTokenError(int errorCode);
}
