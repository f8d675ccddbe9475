/* Stand-in for the Duoku game statistics SDK: keeps whether the game is resumed. */
package com.duoku.game;

import android.app.Activity;

public class DKGameSDK {
	public static boolean resumed = false;

	public static void onResume(Activity activity, String appKey) {
		resumed = true;
	}

	public static void onPause(Activity activity, String appKey) {
		resumed = false;
	}
}
