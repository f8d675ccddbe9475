/* Stand-in for the Zing Me SDK's settings. */
package com.android.zing;

public class ZME_Config {
	final String appId;

	public ZME_Config(String redirectUrl, String appId, String appSecret, ZME_Environment environment, boolean log,
			boolean pay) {
		this.appId = appId;
	}
}
