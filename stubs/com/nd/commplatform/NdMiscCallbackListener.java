/* Stand-in for the 91 SDK's callback types. */
package com.nd.commplatform;

public class NdMiscCallbackListener {
	public interface OnLoginProcessListener {
		public void finishLoginProcess(int result);
	}

	public interface OnSessionInvalidListener {
		public void onSessionInvalid();
	}

	public interface OnPlatformBackground {
		public void onPlatformBackground();
	}

	public interface OnPayProcessListener {
		public void finishPayProcess(int code);
	}
}
