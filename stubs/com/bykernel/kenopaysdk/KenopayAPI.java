/* Stand-in for the Keno pay SDK (not in any registry): keeps the payment it is handed, for a test to read;
 * nothing is paid. */
package com.bykernel.kenopaysdk;

import android.content.Context;

public class KenopayAPI {
	public static String[] lastPayment;

	public static void pay(Context context, String appId, String userId, String goodsName, String goodsDes,
			String price, String goodsId, String privateInfo, Boolean useSandBox) {
		lastPayment = new String[] { appId, userId, goodsName, goodsDes, price, goodsId, privateInfo,
				String.valueOf(useSandBox) };
	}
}
