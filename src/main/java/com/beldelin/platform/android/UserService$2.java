package com.beldelin.platform.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

final class UserService$2 implements Runnable {

	private final File file;
	private final Context context;
	private final String url;
	private final int times;
	private final int retry;
	private final SharedPreferences prefs;
	private final int shownTimes;
	private UserService service;

	UserService$2(UserService service, File file, Context context, String url, int times, int retry, SharedPreferences prefs, int shownTimes) {
		this.service = service;
		this.file = file;
		this.context = context;
		this.url = url;
		this.times = times;
		this.retry = retry;
		this.prefs = prefs;
		this.shownTimes = shownTimes;
	}

	public void run() {
		if(file.exists()){
		BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(context, "file://"+file.getPath());
		loginDialog.showDialog(new Beldelin.DialogListener() {

			public void onComplete(int i, String err) {
				prefs.edit().putInt("show_start_times", UserService$2.this.shownTimes + 1).commit();
				service.startPushMsg(UserService$2.this.context);
			}

		});
		}else{
			service.showStartDialog(context, url, times, retry + 1);
		}
	}
}
