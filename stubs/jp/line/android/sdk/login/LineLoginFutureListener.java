/* Stand-in for the LINE login callback. */
package jp.line.android.sdk.login;

public interface LineLoginFutureListener {
	public void loginComplete(LineLoginFuture future);
}
