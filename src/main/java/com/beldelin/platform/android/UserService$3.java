package com.beldelin.platform.android;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

final class UserService$3 implements Runnable {

	private final Context context;
	private final String folder;
	private final String url;

	UserService$3(Context context, String folder, String url) {
		this.context = context;
		this.folder = folder;
		this.url = url;
	}
	
	public void run() {
		File tmpFile = BeldelinUtil.getCacheFile(context, folder + "tmp");
		File file = BeldelinUtil.getCacheFile(context, folder + "/" + BeldelinUtil.md5(url) + "/index.html");
		if (!TextUtils.isEmpty(url) && file != null && !file.exists()) {
			try {
				BeldelinUtil.downloadFile(url, tmpFile.getPath(), 10000, 30000);
			} catch (IOException e) {
				BeldelinUtil.logd("com.beldelin.platform.android.UserService", "downloadFile error:" + e.getMessage());
				tmpFile = null;
			}
			if (tmpFile != null && tmpFile.exists()) {
				BeldelinUtil.delete(file.getParentFile().getParentFile());
				try {
					BeldelinUtil.unZip(tmpFile, file.getParentFile());
					tmpFile.delete();
				} catch (IOException e) {
					BeldelinUtil.logd("com.beldelin.platform.android.UserService", "unZip error:" + e.getMessage());
				}
			}
		}
	}
}
