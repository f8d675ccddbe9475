/*
 * Forwards activity start and stop events to the EasyTracker instance for that activity. Both
 * calls should be paired across the activity lifecycle.
 */
package com.beldelin.platform.android.tracker.google;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

public class GoogleAnalyticsSdk {

    public static final void activityStart(final Activity activity) {

        EasyTracker.getInstance(activity).activityStart(activity);
    }

    public static final void activityStop(final Activity activity) {

        EasyTracker.getInstance(activity).activityStop(activity);
    }
}
