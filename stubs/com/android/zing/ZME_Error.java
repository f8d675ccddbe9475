/* Stand-in for the Zing Me SDK's error. */
package com.android.zing;

public class ZME_Error extends Exception {
	private final int errorCode;

	public ZME_Error(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
