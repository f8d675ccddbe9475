/* Stand-in for the Baifubao pay callback. */
package com.baifubao.mpay.ifmgr;

public interface IPayResultCallback {
	public void onPayResult(int resultCode, String signValue, String resultInfo);
}
