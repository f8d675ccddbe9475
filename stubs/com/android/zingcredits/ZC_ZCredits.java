/* Stand-in for the Zing credits payment (not in any registry): a bill answers cancelled (unpaid) unless a test
 * calls setPaid(true). */
package com.android.zingcredits;

import android.app.Activity;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_ZC_BillingListener;

public class ZC_ZCredits {
	private static boolean paid = false;
	public static String lastItemInfo;

	public ZC_ZCredits(ZME_Base base, ZC_Environment environment) {
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void requestBill(Activity activity, String itemName, String itemInfo, String billNo,
			ZME_ZC_BillingListener listener) {
		lastItemInfo = itemInfo;
		if (paid) {
			listener.onZingCreditsComplete(billNo, "paid");
		} else {
			listener.onZingCreditsCancel(billNo);
		}
	}
}
