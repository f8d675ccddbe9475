/*
 * Shows a Lexun web page full screen in a translucent dialog and turns its outcome into a single
 * RegistListener result. The WebView stays hidden behind a progress dialog until a page finishes
 * loading. Page JavaScript then passes the body HTML to JsBridge, which looks for uid and lxrn
 * values. Once both are found, it dismisses the dialog and reports code 0 with them in a
 * BeldelinEntity. A confirmed back press, cancelling the progress dialog and a load error report
 * -12, -13 and -10 respectively.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LexunDialog extends Dialog{

	private FrameLayout container;
	private WebView mWebView;
	private ProgressDialog progressDialog;
	private static FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	private String mUrl;
	private Beldelin.RegistListener registListener;
	public LexunDialog(Context context, String url, Beldelin.RegistListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mUrl = url;
		this.registListener = listener;
	}
	
	/**
	 * Replaces the default back behaviour with a confirmation prompt; only the positive button
	 * closes this dialog and reports -12, and the negative button just closes the prompt.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle(Beldelin.NOTICE_LANAGE_4);
		alert.setPositiveButton(Beldelin.NOTICE_LANAGE_2,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dismiss();
						if (registListener != null)
							registListener.onComplete(-12, "onBackPressed", null);
					}
				});

		alert.setNegativeButton(Beldelin.NOTICE_LANAGE_3,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		AlertDialog exitDialog = alert.create();
		exitDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// Cancelling the loading indicator, for example with back while a page loads, also closes
		// this dialog and reports -13.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	progressDialog.setMessage("Loading...");
    	progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
				if (registListener != null)
					registListener.onComplete(-13, "cancel", null);
			}
		});
		
		// Called before any content is added, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		container = new FrameLayout(getContext());

		LinearLayout webContent = new LinearLayout(getContext());

		mWebView = new WebView(getContext());

		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new DialogWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Registers JsBridge under local_obj, the name that the script injected in onPageFinished
		// calls.
		mWebView.addJavascriptInterface(new JsBridge(), "local_obj");
		mWebView.setLayoutParams(fullLayoutParams);
		// Kept invisible until the first page finishes, so the progress dialog covers the loading.
		mWebView.setVisibility(WebView.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.loadUrl(mUrl);

		webContent.addView(mWebView);
		container.addView(webContent);

		addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	private final class DialogWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 只在对话框中打开乐讯的页面，站外链接交给浏览器，不带 local_obj 接口
			if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			// Returning true after loadUrl keeps same-host navigation inside this WebView, where
			// the bridge is attached.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page, so each page body is checked for the login values.
			view.loadUrl("javascript:window.local_obj.showSource(document.body.innerHTML);");
			LexunDialog.this.progressDialog.dismiss();
			LexunDialog.this.container.setBackgroundColor(Color.TRANSPARENT);
			LexunDialog.this.mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LexunDialog.this.progressDialog.show();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error, including one on a later page, closes the dialog and reports -10.
			super.onReceivedError(view, errorCode, description, failingUrl);
			LexunDialog.this.dismiss();
			if (registListener != null)
				registListener.onComplete(-10, "onReceivedError", null);
		}
	}
	
	final class JsBridge {
		JsBridge() {
		}

		/** 页面显示出乐讯的 uid 与 lxrn 后即完成登录 */
		@JavascriptInterface
		public void showSource(String html) {
			// Text such as "uid":"123" or uid=123 matches and captures 123; \w+ takes only word
			// characters, so the value ends at the first quote, space or punctuation mark.
			Matcher uid = Pattern.compile("uid[\"']?\\s*[:=]\\s*[\"']?(\\w+)").matcher(html);
			Matcher lxrn = Pattern.compile("lxrn[\"']?\\s*[:=]\\s*[\"']?(\\w+)").matcher(html);
			// Both values must be found; otherwise the page is ignored and the dialog stays open.
			if (!uid.find() || !lxrn.find()) {
				return;
			}
			final BeldelinEntity entity = new BeldelinEntity();
			entity.setUserId(uid.group(1));
			entity.setKLPERSON(lxrn.group(1));
			// JavaScript interface calls arrive off the UI thread, so the dismissal and callback
			// are posted to the WebView's thread.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
					if (registListener != null)
						registListener.onComplete(0, "login success", entity);
				}
			});
		}
	}
}
