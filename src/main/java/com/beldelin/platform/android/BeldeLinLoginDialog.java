package com.beldelin.platform.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldelin.platform.android.floatbutton.WebviewActivity;

/**
 * 全屏网页对话框（开始页、退出页、推送页），页面通过 window.beldelin.onComplete(code, msg) 返回结果
 */
public class BeldeLinLoginDialog extends Dialog {

	private String mUrl;
	private Beldelin.DialogListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public BeldeLinLoginDialog(Context context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mUrl = url;
	}

	public void showDialog(Beldelin.DialogListener listener) {
		this.listener = listener;
		show();
	}

	public void showWeb(Beldelin.DialogListener listener) {
		Intent intent = new Intent(getContext(), WebviewActivity.class);
		intent.putExtra("url", mUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
		if (listener != null) {
			listener.onComplete(0, mUrl);
		}
	}

	private void complete(int code, String msg) {
		dismiss();
		if (listener != null) {
			listener.onComplete(code, msg);
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle(Beldelin.NOTICE_LANAGE_4);
		alert.setPositiveButton(Beldelin.NOTICE_LANAGE_2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				complete(-12, "onBackPressed");
			}
		});
		alert.setNegativeButton(Beldelin.NOTICE_LANAGE_3, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsBridge(), "beldelin");
		webView.loadUrl(mUrl);
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	final class JsBridge {

		@JavascriptInterface
		public void onComplete(final int code, final String msg) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					complete(code, msg);
				}
			});
		}
	}
}
