/* Stand-in for the Appota transaction result. */
package com.appota.asdk.model;

public class TransactionResult {
	private final String transactionId;
	private final int amount;

	public TransactionResult(String transactionId, int amount) {
		this.transactionId = transactionId;
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
