package com.beldelin.platform.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.floatbutton.DownloadHelper;

/**
 * 推送消息的定时广播与应用安装完成的广播
 */
public class BeldelinReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (UserService.ACTION_GETMSG.equals(intent.getAction())) {
			UserService.INSTANCE.getMsg(context);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			DownloadHelper.setupComplete(context, intent.getData());
		}
	}
}
