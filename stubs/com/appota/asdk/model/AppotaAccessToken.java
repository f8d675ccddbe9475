/* Stand-in for the Appota access token. */
package com.appota.asdk.model;

public class AppotaAccessToken {
	private final String accessToken;
	private final String expiresIn;

	public AppotaAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}
}
