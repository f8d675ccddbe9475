/* Stand-in for the LINE login failure. */
package jp.line.android.sdk.exception;

public class LineSdkLoginException extends Exception {
	public final LineSdkLoginError error;

	public LineSdkLoginException(LineSdkLoginError error) {
		super(error.name());
		this.error = error;
	}
}
