package com.beldelin.platform.android;

import android.content.Context;

final class UserService$6 implements Runnable {

	private final Context context;
	private final String href;

	UserService$6(Context context1, String href) {
		this.context = context1;
		this.href = href;
	}

	public void run() {
		BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(context, href);
		loginDialog.showDialog(null);
	}

}
