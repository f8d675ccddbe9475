/* Stand-in for Google Analytics' EasyTracker (not in any registry): keeps the events it is given. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EasyTracker {
	private static EasyTracker instance;
	public final List<String> events = new ArrayList<String>();

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		events.add("start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		events.add("stop " + activity.getClass().getName());
	}
}
