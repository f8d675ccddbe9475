/* Stand-in for the 2324 SDK's login callback (1: success). */
package com.jiubang.game2324;

public interface LoginCallBack {
	public void callback(int success, String uid, String token);
}
