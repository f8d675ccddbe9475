/* Stand-in for Appota's in-app payment server (AppotaSdkApi.INAPP_PAYMENT_URL), served by the platform stand-in's
 * HTTP server at /payment/inapp: answers the posted in-app id in the {"error_code":..,"message":..,"data":..} shape
 * Appota uses, unpaid unless a test calls markPaid for that id. */
package com.beldelin.platform.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppotaInAppServer implements HttpHandler {

	private final Set<String> paid = new HashSet<String>();
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

	public synchronized void markPaid(String inAppId) {
		paid.add(inAppId);
	}

	/** The requests received, oldest first, each with its query and form fields. */
	public synchronized List<Map<String, String>> requests() {
		return new ArrayList<Map<String, String>>(requests);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = PlatformServer.fields(exchange);
		String id = fields.get("inapp_id");
		JSONObject answer;
		try {
			synchronized (this) {
				requests.add(fields);
				answer = paid.contains(id)
						? new JSONObject().put("error_code", 0).put("message", "Success")
								.put("data", new JSONObject().put("inapp_id", id).put("status", "paid"))
						: new JSONObject().put("error_code", 4).put("message", "In-app purchase " + id + " is not paid");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		PlatformServer.send(exchange, "application/json", answer.toString().getBytes("UTF-8"));
	}
}
