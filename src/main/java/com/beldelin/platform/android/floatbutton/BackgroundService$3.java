package com.beldelin.platform.android.floatbutton;

import android.util.Log;

import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.Utility;

final class BackgroundService$3 implements Runnable
{
	private BackgroundService service;
    BackgroundService$3(BackgroundService service) {
    	this.service = service;
	}
    
	@Override
	public void run() {
		while (service.messageThreadRunning) {
		    try {
		        // 向服务器请求最新的消息
		        final String getNewMessageUrl = Configs.GetNewMsgUrl + Utility.getScreenParams(service.getApplicationContext()) + Utility.getDeviceAndUserInfo(service.getApplicationContext());
		        final String response = BeldelinUtil.openUrl(getNewMessageUrl, "GET", null, "");
		        service.latestResponse = response;
		        if (!service.latestResponse.equals(service.previousResponse)) {
		            service.mHandler.obtainMessage(0, response).sendToTarget();
		        }
		        service.previousResponse = new StringBuilder(String.valueOf(service.latestResponse)).toString();
		    } catch (Exception e) {
		        BeldelinUtil.logd("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
		    }
		    try {
		        Thread.sleep(Configs.GetNewMsgTime);
		    } catch (InterruptedException e) {
		        Log.e("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
		    }
		}
	}
}
