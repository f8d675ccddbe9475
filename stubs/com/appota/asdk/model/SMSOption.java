/* Stand-in for an Appota SMS payment option. */
package com.appota.asdk.model;

public class SMSOption {
	private final String sendNumber;
	private final String syntax;
	private final String transactionId;

	public SMSOption(String sendNumber, String syntax, String transactionId) {
		this.sendNumber = sendNumber;
		this.syntax = syntax;
		this.transactionId = transactionId;
	}

	public String getSendNumber() {
		return sendNumber;
	}

	public String getSyntax() {
		return syntax;
	}

	public String getTransactionId() {
		return transactionId;
	}

	@Override
	public String toString() {
		return syntax + " -> " + sendNumber;
	}
}
