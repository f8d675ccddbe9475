/* Stand-in for the Appota user. */
package com.appota.asdk.model;

public class User {
	private final String userName;

	public User(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
