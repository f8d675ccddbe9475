/* Stand-in for the Baifubao login callback. */
package com.baifubao.mpay.ifmgr;

public interface ILoginCallback {
	public void onCallBack(int resultCode, String userName, long userId, String bduss);
}
