/* Stand-in for the LINE SDK (not in any registry): holds the one SDK context. */
package jp.line.android.sdk;

import android.content.Context;

public class LineSdkContextManager {
	private static LineSdkContext sdkContext;

	public static void initialize(Context context) {
		sdkContext = new LineSdkContext(context);
	}

	public static LineSdkContext getSdkContext() {
		return sdkContext;
	}
}
