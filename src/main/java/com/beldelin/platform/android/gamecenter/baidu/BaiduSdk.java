/*
 * Wraps the Baidu payment SDK: init saves the app id and key to a private preferences file and
 * starts the SDK, and login and pay read them back from it, so init must run first. login signs
 * the app id, key and a timestamp with MD5 and passes a successful SDK login to
 * Beldelin.thirdPartyLogin as JSON. pay sends a key-signed order to the SDK payment screen, checks
 * the returned signature and reports each outcome by toast before calling Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.gamecenter.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.baifubao.mpay.ifmgr.ILoginCallback;
import com.baifubao.mpay.ifmgr.IPayResultCallback;
import com.baifubao.mpay.ifmgr.SDKApi;
import com.baifubao.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class BaiduSdk {
	/**
	 * Returns the lowercase hex MD5 of the text, 32 characters for the 16-byte digest, or "" if
	 * MD5 is unavailable.
	 */
	public static String MD5(String password) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = password.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		// Each char is cast to a byte, keeping only its low 8 bits, so for ASCII text this equals
		// the ASCII bytes.
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Pads so each byte gives two hex digits: 0x0a is 10, which is below 16, so it becomes
			// "0a".
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	
	public static void init(final Context activity, boolean devmode, String accountAppId,
			String accountAppKey) {
		activity.getSharedPreferences("beldelin.baidu.auth.pref.key", Context.MODE_PRIVATE)
				.edit().putString("appid", accountAppId)
				.putString("appkey", accountAppKey).commit();
		// The mode flag passed to the SDK is 1 when devmode is false and 0 when it is true.
		SDKApi.init((Activity) activity, !devmode ? 1 : 0, accountAppId);
	}

	public static void login(final Context activity, final boolean debugMode,
			final Beldelin.RegistListener listener) {
		SharedPreferences sAuth = activity.getSharedPreferences(
				"beldelin.baidu.auth.pref.key", Context.MODE_PRIVATE);
		final String appid = sAuth.getString("appid", "");
		String appKey = sAuth.getString("appkey", "");
		final String time = System.currentTimeMillis() + "";
		String sign = MD5(appid + appKey + time);

		SDKApi.loginUI((Activity) activity, appid, time, sign,
				new ILoginCallback() {
					@Override
					public void onCallBack(int rpResultCode, String userName,
							long bdussUserID, String bduss) {
						// 34950 counts as success and 2183 as failure, reported with -101; any
						// other code calls no listener.
						if (rpResultCode == 34950) {
							List<String> list = new ArrayList<String>();
							// Each entry holds a key, the quote-colon-quote separator and the
							// value, which listToJson assembles into the login payload.
							list.add("appid\":\"" + appid);
							list.add("uid\":\"" + bdussUserID);
							list.add("token\":\"" + bduss);
							list.add("time\":\"" + time);
							list.add("username\":\"" + userName);
							
							String data = BeldelinUtil.listToJson(list);
							Beldelin.thirdPartyLogin(activity, data, "baidu", debugMode,
									listener);
						} else if (rpResultCode == 2183) {
							listener.onComplete(-101,
									"[" + rpResultCode + "][登录失败]", null);
						}
					}
				});
	}
	
	public static void pay(final Context context, int amount, int cunit, String orderid, String serverID) {
		// A cunit of zero or less starts no payment and calls nothing.
		if (cunit > 0) {
			SharedPreferences sAuth = context.getSharedPreferences("beldelin.baidu.auth.pref.key", 0);
			final String appid = sAuth.getString("appid", "");
			final String appKey = sAuth.getString("appkey", "");
			PayRequest payRequest = new PayRequest();
			payRequest.addParam("notifyurl", serverID);
			payRequest.addParam("appid", appid);
			payRequest.addParam("waresid", amount);
			payRequest.addParam("exorderno", orderid);
			payRequest.addParam("price", cunit);
			payRequest.addParam("cpprivateinfo", "");

			// Signs the added parameters with the stored app key; the same key later checks the
			// signature of the result.
			String orderData = payRequest.genSignedUrlParamString(appKey);

			SDKApi.startPay(
					(Activity) context,
					orderData,
					new IPayResultCallback() {
				
						@Override
						public void onPayResult(int resultCode, String signValue, String resultInfo) {

							// 1001 is the completed-payment code, but success is shown only if
							// isLegalSign accepts the returned signature and info.
							if (1001 == resultCode) {
								
								if (signValue == null) {
									BeldelinToastUtil.showMessage(context, "没有签名值，充值失败");
								}

								boolean payState = PayRequest.isLegalSign(signValue, resultInfo, appKey);
								if (payState) {

									BeldelinToastUtil.showMessage(context, "支付成功");
								} else {

									BeldelinToastUtil.showMessage(context, "非法签名值，充值失败");
								}
								
							} else if (1003 == resultCode) { // 用户取消

								BeldelinToastUtil.showMessage(context, "取消支付");
							} else { 
								
								BeldelinToastUtil.showMessage(context, "计费失败处理，充值失败");
							}
							
							Beldelin.purchaseClose("baidu onPaymentCompleted"); //支付界面关闭回调
						}
					});

		}

	}
	
}
