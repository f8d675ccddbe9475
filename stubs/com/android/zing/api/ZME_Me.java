/* Stand-in for the Zing Me user-info API: answers the user whose id is computed from the access token; an empty
 * token is an expired session (-13); a test may set a network failure the lookup reports instead. */
package com.android.zing.api;

import android.content.Context;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Error;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZME_Me {
	public static IOException networkFailure;

	public ZME_Me(ZME_Base base) {
	}

	public void getInfo(Context context, String accessToken, ZME_ASyncGraphAPI.RequestListener listener) {
		if (networkFailure != null) {
			listener.onIOException(networkFailure);
			return;
		}
		if (accessToken == null || accessToken.length() == 0) {
			listener.onZmeError(new ZME_Error(-13, "session expired"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("id", Math.abs(accessToken.hashCode())));
		} catch (JSONException e) {
			listener.onJsonException(e);
		}
	}
}
