/* Stand-in for the Zing Me SDK's dialog error. */
package com.android.zing.dialog;

public class ZME_DialogError extends Exception {
	public ZME_DialogError(String message) {
		super(message);
	}
}
