/* Stand-in for the Appota game SDK's payment result. */
package com.appota.gamesdk.model;

public class TransactionResult {
	private final String state;

	public TransactionResult(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}
}
