/* Stand-in for the Appota SMS choice callback. */
package com.appota.asdk.core;

import com.appota.asdk.model.SMSPayment;

public interface SMSClickListener {
	public void onSMSClick(SMSPayment payment, int position);
}
