/* Stand-in for the Appota game SDK's session. */
package com.appota.gamesdk.model;

public class AppotaSession {
	private final String accessToken;

	public AppotaSession(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
