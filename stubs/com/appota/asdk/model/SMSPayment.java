/* Stand-in for an Appota SMS in-app payment. */
package com.appota.asdk.model;

import java.util.List;

public class SMSPayment {
	private final List<SMSOption> smsOptions;
	private final String transactionId;

	public SMSPayment(List<SMSOption> smsOptions, String transactionId) {
		this.smsOptions = smsOptions;
		this.transactionId = transactionId;
	}

	public List<SMSOption> getSmsOptions() {
		return smsOptions;
	}

	public String getTransactionID() {
		return transactionId;
	}
}
