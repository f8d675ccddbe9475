/* Stand-in for the LINE SDK context. */
package jp.line.android.sdk;

import android.content.Context;

import jp.line.android.sdk.login.LineAuthManager;

public class LineSdkContext {
	private final LineAuthManager authManager;

	LineSdkContext(Context context) {
		authManager = new LineAuthManager(context);
	}

	public LineAuthManager getAuthManager() {
		return authManager;
	}
}
