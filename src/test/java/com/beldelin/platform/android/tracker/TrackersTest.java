package com.beldelin.platform.android.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.beldelin.platform.android.tracker.google.GoogleAnalyticsSdk;
import com.beldelin.platform.android.tracker.mat.MATSdk;
import com.beldelin.platform.android.tracker.party.PartySdk;
import com.google.analytics.tracking.android.EasyTracker;
import com.mobileapptracker.MATResponse;
import com.mobileapptracker.MobileAppTracker;

import it.partytrack.sdk.Track;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

	@Test
	public void eachCallReachesItsTracker() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GoogleAnalyticsSdk.activityStart(activity);
		GoogleAnalyticsSdk.activityStop(activity);
		assertEquals(Arrays.asList("start android.app.Activity", "stop android.app.Activity"),
				EasyTracker.getInstance(activity).events);

		MATSdk.trackAction("too early");
		MobileAppTracker tracker = MATSdk.newTracker(activity, "adv", "key", true);
		MATSdk.activityStart(activity);
		MATSdk.trackAction("level");
		MATSdk.trackPurchase(9.99, "USD");
		MATSdk.trackRegist();
		MATSdk.trackInstall(activity);
		MATResponse response = new MATResponse() {
		};
		MATSdk.setMATResponse(response);
		assertEquals(Arrays.asList("open", "level", "purchase 9.99 USD", "registration", "install"), tracker.events);
		assertNull(tracker.referrer);
		assertEquals(response, tracker.response);

		Track.events.clear();
		PartySdk.start(activity, 12, "hash");
		PartySdk.event(3);
		PartySdk.event("tutorial");
		PartySdk.payment("gem", 1.5f, "USD", 2);
		PartySdk.setDebugMode(true);
		PartySdk.setOptionalParam("server", "s1");
		assertEquals(Arrays.asList("start 12", "event 3", "event tutorial", "payment gem 1.5 USD 2", "debug true",
				"param server=s1"), Track.events);
	}
}
