/*
 * Forwards a payment request unchanged to KenopayAPI.pay, including the sandbox flag.
 */
package com.beldelin.platform.android.gamecenter.keno;

import android.content.Context;

import com.bykernel.kenopaysdk.KenopayAPI;

public class KenoSdk {
	
	public static Boolean pay(
			Context context,
			String appId,
			String userId,
			String goodsName,
			String goodsDes,
			String price,
			String goodsId,
			String privateInfo,
			Boolean useSandBox){
		KenopayAPI.pay(context, appId, userId, goodsName, goodsDes, price, goodsId, privateInfo, useSandBox);
		// Returns true as soon as the request is handed off; the value carries no payment result.
		return true;
	}
}
