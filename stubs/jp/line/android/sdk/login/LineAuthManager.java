/* Stand-in for the LINE login: answers signed in at once with a mid and access token computed from the app's package
 * and a counter; a test may set the next outcome (cancelled, or failed with a cause). */
package jp.line.android.sdk.login;

import android.app.Activity;
import android.content.Context;

import jp.line.android.sdk.model.AccessToken;

public class LineAuthManager {
	private static LineLoginFuture.ProgressOfLogin outcome = LineLoginFuture.ProgressOfLogin.SUCCESS;
	private static Throwable cause;

	private final String channelId;
	private int counter = 0;
	private AccessToken accessToken;

	public LineAuthManager(Context context) {
		channelId = context.getPackageName();
	}

	public static void setLoginOutcome(LineLoginFuture.ProgressOfLogin progress, Throwable failure) {
		outcome = progress;
		cause = failure;
	}

	public LineLoginFuture login(Activity activity) {
		if (outcome == LineLoginFuture.ProgressOfLogin.SUCCESS) {
			counter++;
			accessToken = new AccessToken("u" + channelId + "x" + counter, "line-" + channelId + "-" + counter,
					System.currentTimeMillis() + 86400000L);
			return new LineLoginFuture(outcome, accessToken, null);
		}
		return new LineLoginFuture(outcome, null, cause);
	}

	public void logout() {
		accessToken = null;
	}
}
