/* Stand-in for the 91 SDK's floating toolbar: a shown/hidden state. */
package com.nd.commplatform.gc.widget;

import android.app.Activity;

public class NdToolBar {
	public boolean shown = false;

	public static NdToolBar create(Activity activity, int place) {
		return new NdToolBar();
	}

	public void show() {
		shown = true;
	}

	public void recycle() {
		shown = false;
	}
}
