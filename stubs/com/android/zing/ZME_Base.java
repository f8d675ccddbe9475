/* Stand-in for the Zing Me SDK's session (not in any registry): authorize signs in at once with an access token
 * computed from the app id and a counter (a test may call setAuthorizeCancelled(true)); logout ends the session. */
package com.android.zing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.zing.lang.LanguageEnum;

public class ZME_Base {
	private static boolean authorizeCancelled = false;

	private final ZME_Config config;
	private LanguageEnum language;
	private String accessToken;
	private int counter = 0;

	public ZME_Base(ZME_Config config) {
		this.config = config;
	}

	public static void setAuthorizeCancelled(boolean cancelled) {
		authorizeCancelled = cancelled;
	}

	public void setLanguage(LanguageEnum lang) {
		language = lang;
	}

	public boolean isSessionValid(Context context) {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void authorize(Activity activity, String state, ZME_DialogListener listener) {
		if (authorizeCancelled) {
			listener.onCancel();
			return;
		}
		counter++;
		accessToken = "zme-" + config.appId + "-" + counter;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("state", state);
		listener.onComplete(values);
	}

	public void logout(Context context) {
		accessToken = null;
	}
}
