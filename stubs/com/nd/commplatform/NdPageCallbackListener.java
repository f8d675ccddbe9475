/* Stand-in for the 91 SDK's page callbacks. */
package com.nd.commplatform;

import android.content.Context;

public class NdPageCallbackListener {
	public abstract static class OnExitCompleteListener {
		public OnExitCompleteListener(Context context) {
		}

		public abstract void onComplete();
	}

	public abstract static class OnPauseCompleteListener {
		public OnPauseCompleteListener(Context context) {
		}

		public abstract void onComplete();
	}
}
