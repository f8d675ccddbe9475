/*
 * Tracks app installs started from the menu. startDownload saves an install-report URL in private
 * preferences, keyed by package name, and opens the download link. setupComplete is given an
 * installed package's URI; it sends the saved URL and deletes the entry once the request
 * completes.
 */
package com.beldelin.platform.android.floatbutton;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class DownloadHelper {
	
	public static void setupComplete(final Context context, Uri data) {
		// For a package: URI, the scheme-specific part is the bare package name. It is lower-cased
		// here, so it only matches keys stored in lower case.
		String packageName = data.getSchemeSpecificPart().trim().toLowerCase();
		SharedPreferences sp = context.getSharedPreferences("com.beldelin.platform.android.floatbutton.DownloadHelper", Context.MODE_PRIVATE);
		final String url = sp.getString(packageName, null);
		// With no saved URL, nothing is sent.
		if(!TextUtils.isEmpty(url)){
			final String key = packageName;
			Beldelin.asyncRequest(url, null, "GET", new Beldelin.RequestListener() {
				
				@Override
				public void onMalformedURLException(MalformedURLException e) {
				}
				
				@Override
				public void onIOException(IOException e) {
				}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException e) {
				}
				
				@Override
				public void onComplete(String response) {
					SharedPreferences sp = context.getSharedPreferences("com.beldelin.platform.android.floatbutton.DownloadHelper", Context.MODE_PRIVATE);
					sp.edit().remove(key).commit();
				}
			});
		}
	}
	
	public static void startDownload(Context context, String packageName, String url) {
		String installurl = Configs.InstallActUrl +"&packageName="+packageName+Utility.getDeviceAndUserInfo(context);
		SharedPreferences sp = context.getSharedPreferences("com.beldelin.platform.android.floatbutton.DownloadHelper", Context.MODE_PRIVATE);
		// commit writes the entry synchronously, before the link is opened.
		sp.edit().putString(packageName, installurl).commit();
		
		Uri uri = Uri.parse(url);
		// ACTION_VIEW hands the URL to whichever app handles it.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}
	
}
