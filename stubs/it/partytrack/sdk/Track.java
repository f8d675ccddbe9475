/* Stand-in for the Party Track SDK (not in any registry): keeps the events it is given. */
package it.partytrack.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Track {
	public static final List<String> events = new ArrayList<String>();

	public static void start(Context context, int appId, String key) {
		events.add("start " + appId);
	}

	public static void event(int conversionId) {
		events.add("event " + conversionId);
	}

	public static void event(String conversionName) {
		events.add("event " + conversionName);
	}

	public static void payment(String item, float amount, String currency, int quantity) {
		events.add("payment " + item + " " + amount + " " + currency + " " + quantity);
	}

	public static void setDebugMode(boolean mode) {
		events.add("debug " + mode);
	}

	public static void setOptionalparam(String name, String value) {
		events.add("param " + name + "=" + value);
	}
}
