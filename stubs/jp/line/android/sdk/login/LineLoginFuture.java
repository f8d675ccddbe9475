/* Stand-in for the LINE login result. */
package jp.line.android.sdk.login;

import jp.line.android.sdk.model.AccessToken;

public class LineLoginFuture {
	public enum ProgressOfLogin {
		SUCCESS, CANCELED, FAILED
	}

	private final ProgressOfLogin progress;
	private final AccessToken accessToken;
	private final Throwable cause;

	LineLoginFuture(ProgressOfLogin progress, AccessToken accessToken, Throwable cause) {
		this.progress = progress;
		this.accessToken = accessToken;
		this.cause = cause;
	}

	public LineLoginFuture addFutureListener(LineLoginFutureListener listener) {
		listener.loginComplete(this);
		return this;
	}

	public ProgressOfLogin getProgress() {
		return progress;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public Throwable getCause() {
		return cause;
	}
}
