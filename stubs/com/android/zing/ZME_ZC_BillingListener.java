/* Stand-in for the Zing credits billing callback. */
package com.android.zing;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_ZC_BillingListener {
	public void onZingCreditsCancel(String billNumber);

	public void onZingCreditsError(String billNumber, String message);

	public void onZingCreditsNoEnoughMoney(String billNumber);

	public void onZingCreditsComplete(String billNumber, String message);

	public void onError(ZME_DialogError error);
}
