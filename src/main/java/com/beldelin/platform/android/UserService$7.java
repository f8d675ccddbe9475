package com.beldelin.platform.android;

import android.content.Context;

final class UserService$7 implements Runnable {

	private final Context context;
	private final String href;

	UserService$7(Context context, String href) {
		this.context = context;
		this.href = href;
	}
	
	public void run() {
		BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(context, href);
		loginDialog.showWeb(null);
	}
}
