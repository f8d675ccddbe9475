/* Stand-in for the 2324 SDK's recharge callback. */
package com.jiubang.game2324;

public interface RechargeCallBack {
	public void callback(String serviceNumber);
}
