/* Stand-in for the MobileAppTracking SDK (not in any registry): keeps the events it is given. */
package com.mobileapptracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobileAppTracker {
	public final List<String> events = new ArrayList<String>();
	public String referrer;
	public MATResponse response;

	public MobileAppTracker(Context context, String advertiserId, String conversionKey) {
	}

	public void setEventReferrer(String packageName) {
		referrer = packageName;
	}

	public void trackAction(String eventName) {
		events.add(eventName);
	}

	public void trackAction(String eventName, double revenue, String currency) {
		events.add(eventName + " " + revenue + " " + currency);
	}

	public void trackInstall(Context context) {
		events.add("install");
	}

	public void setAllowDuplicates(boolean allow) {
	}

	public void setDebugMode(boolean debug) {
	}

	public void setMATResponse(MATResponse matResponse) {
		response = matResponse;
	}
}
