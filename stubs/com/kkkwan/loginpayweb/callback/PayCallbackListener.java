/* Stand-in for the kkkwan SDK's callback type. */
package com.kkkwan.loginpayweb.callback;

public interface PayCallbackListener {
	public void callback(String result);
}
