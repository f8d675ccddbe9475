package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示与加载框，可在任意线程调用
 */
public class BeldelinToastUtil {

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static ProgressDialog progressDialog;

	public static void showMessage(final Context context, final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showProgressDialog(final Context context, final String title, final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(context, title, msg);
			}
		});
	}

	public static void hideProgressDialog() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		});
	}
}
