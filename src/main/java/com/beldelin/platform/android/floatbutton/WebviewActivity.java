/*
 * Shows a full-screen in-app browser for a page whose address arrives as the "url" intent extra.
 * onCreate builds a vertical layout with a thin horizontal ProgressBar above a WebView, appends
 * the product id to the url, sets the signed-in user's two session cookies when both are present,
 * and loads the page. ProgressChromeClient and PageWebViewClient drive the shared progressBar
 * field as pages start and advance. PageWebViewClient also decides which links stay inside the
 * WebView and which go to an external viewer. Pages call back into the activity through
 * WebAppInterface, registered under the JavaScript name "Android", for downloads, toasts, history
 * navigation and closing.
 */
package com.beldelin.platform.android.floatbutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.BeanUtils;

public class WebviewActivity extends Activity {

	private String mUrl;
	private Activity mActivity;
	private WebView mWebView;
	private ProgressBar progressBar;

	/**
	 * Converts density-independent pixels to whole pixels, rounding to nearest: at density 1.5,
	 * 5dp gives 5*1.5+0.5 = 8.0, so 8 px; used here for the progress bar height.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features are requested before setContentView, because the framework rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));

		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置布局 纵向布局
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(0xFFF5F5F5);

		progressBar = new ProgressBar(getApplicationContext());
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				WebviewActivity.dip2px(getApplicationContext(), 5));

		progressBarParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(progressBarParams);

		// 设置ProgressBar的属性
		BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", false);
		// The reflective call just above clears ProgressBar's private mOnlyIndeterminate flag
		// ahead of this call; setFieldValue throws IllegalArgumentException if no field of that
		// name exists anywhere in the ProgressBar class chain.
		progressBar.setIndeterminate(false);// 设置进度条是否为不明确
		progressBar.setProgressDrawable(this.getResources().getDrawable(
				android.R.drawable.progress_horizontal));// 设置进度条的样式
		progressBar.setIndeterminateDrawable(this.getResources().getDrawable(
				android.R.drawable.progress_indeterminate_horizontal));// 设置不明确进度条的样式
		progressBar.setMinimumHeight(20);
		progressBar.setMax(100);
		// The bar starts hidden, so nothing shows if the activity finishes for lack of a url; it
		// is made visible only after the url check.
		progressBar.setVisibility(View.GONE);

		mWebView = new WebView(this);
		// 设置布局
		linearLayoutParams.gravity = Gravity.CENTER;
		mWebView.setLayoutParams(linearLayoutParams);
		// This colour has zero alpha, so the WebView is transparent and the layout's opaque light
		// grey shows through.
		mWebView.setBackgroundColor(0xF5F5F5);

		// 添加进度条

		linearLayout.addView(progressBar);
		linearLayout.addView(mWebView);

		setContentView(linearLayout);
		linearLayout.requestFocus();

		// A missing url extra ends the activity at once, before any client, cookie or page is set
		// up.
		mUrl = this.getIntent().getStringExtra("url");
		mActivity = this;
		if (mUrl == null) {
			this.finish();
			return;
		}

		progressBar.setIndeterminate(false);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);

		mWebView.setWebChromeClient(new ProgressChromeClient());
		mWebView.setWebViewClient(new PageWebViewClient());
		mWebView.setBackgroundColor(0);
		// Both tokens fall back to empty when there is no user entity, which skips the cookie step
		// below.
		String klsso = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY
				.getKLSSO();
		String klperson = Beldelin.BELDELIN_USER_ENTITY == null ? ""
				: Beldelin.BELDELIN_USER_ENTITY.getKLPERSON();
		// The value is joined with '&', so the incoming url is expected to already carry a query
		// string; for example, a url ending in ?a=1 becomes ?a=1&productId=<id>.
		mUrl += "&productId=" + Beldelin.PRODUCT_ID;

		// 过滤为空
		if (klsso != null && !klsso.equals("") && klperson != null
				&& !klperson.equals("")) {
			String KL_SSO = "KL_SSO=" + klsso + "; path=/; domain="
					+ Configs.CookieDomain;
			String KL_PERSON = "KL_PERSON=" + klperson + "; path=/; domain="
					+ Configs.CookieDomain;

			// 同步到cookie
			CookieSyncManager.createInstance(this);
			// createInstance above must run before CookieSyncManager.getInstance().sync() below.
			// Both cookies are keyed to mUrl, but each carries path / and the domain from
			// Configs.CookieDomain.
			CookieManager cookieManager = CookieManager.getInstance();

			// 过滤为空
			if (KL_SSO != null && !KL_SSO.equals("") && KL_PERSON != null
					&& !KL_PERSON.equals("")) {
				cookieManager.setAcceptCookie(true);
				cookieManager.setCookie(mUrl, KL_SSO);
				cookieManager.setCookie(mUrl, KL_PERSON);
				CookieSyncManager.getInstance().sync();
			}

		}

		mWebView.loadUrl(mUrl);

		mWebView.getSettings().setLoadsImagesAutomatically(true);// 自动加载图片
		mWebView.getSettings().setBuiltInZoomControls(false);// 不使用内置缩放控件
		mWebView.getSettings().setJavaScriptEnabled(true);// 支持javascript
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// Registers the bridge under the global name 'Android', which the fallback page built in
		// onReceivedError also calls.
		mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");

		BeldelinUtil.logd("kunlunfloatbutton", mUrl);

	}

	/**
	 * Back steps through WebView history first and closes the activity only when there is no
	 * history left. It returns true so the system does not also handle the key; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				this.finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Feeds page load progress into the shared progressBar and turns non-empty JavaScript alerts
	 * into toasts.
	 */
	final class ProgressChromeClient extends WebChromeClient {
		private WebviewActivity activity;

		ProgressChromeClient() {
			activity = WebviewActivity.this;
		}

		/**
		 * Cancelling the JsResult and returning true tells the WebView the alert is handled, so no
		 * dialog appears; a null or empty message returns false and keeps the default alert
		 * behaviour.
		 */
		@Override
		public final boolean onJsAlert(WebView webview, String url,
				String message, final JsResult jsresult) {
			if (message != null && !"".equals(message)) {
				Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
				jsresult.cancel();
				return true;
			}
			return false;

		}

		@Override
		public final void onProgressChanged(WebView view, int progress) {
			activity.progressBar.setProgress(progress);
			// The bar is hidden only at exactly 100; onPageStarted makes it visible again for the
			// next page.
			if (progress == 100) {
				activity.progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Controls navigation: it resets progress on each page start, replaces failed loads with a
	 * local page, and routes links by host.
	 */
	final class PageWebViewClient extends WebViewClient {

		private WebviewActivity activity;

		PageWebViewClient() {
			activity = WebviewActivity.this;
		}

		@Override
		public final void onPageStarted(WebView webview, String url,
				Bitmap paramBitmap) {
			super.onPageStarted(webview, url, paramBitmap);
			activity.progressBar.setProgress(0);
			activity.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The fallback page shows two configured strings and a button whose onclick calls the
			// bridge's finish(). Using failingUrl as both base and history URL keeps the failed
			// address as the current entry.
			String text = "<html><head></head><body><center>"
					+ Configs.FLOAT_BUTTON_LANG_1
					+ "<button onclick='Android.finish()'>"
					+ Configs.FLOAT_BUTTON_LANG_2 + "</button></center></body></html>";
			view.loadDataWithBaseURL(failingUrl, text, "text/html", "UTF-8",
					failingUrl);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 站外链接交给浏览器打开，不带 Android 接口
			if (url.contains("res.partner.example") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
				// A link leaves the app when it contains the fixed host fragment or when its host
				// differs from mUrl's host. TextUtils.equals makes two null hosts count as equal.
				// Such links open in whatever app handles ACTION_VIEW.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(it);
				return true;
			} else {
				// Same-host links load here, so they keep the cookies and the 'Android' bridge;
				// because both branches return true, the WebView never loads the link itself.
				view.loadUrl(url);
				return true;
			}
		}
	}

	/** JavaScript bridge exposed to pages as "Android" */
	public class WebAppInterface {
		private Context mContext;
		private WebviewActivity activity;

		WebAppInterface(Context c) {
			activity = WebviewActivity.this;
			mContext = c;
		}

		/**
		 * Bridge methods are called from page JavaScript and reach the activity through the
		 * captured outer instance. This one logs the url and filename, then hands both to
		 * DownloadHelper with the activity as context.
		 */
		@JavascriptInterface
		public void download(final String url, final String filename) {
			BeldelinUtil.logd("kunlunfloatbutton_install", url + "|" + filename);
			DownloadHelper.startDownload(activity.mActivity, url, filename);
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}

		/**
		 * Mirrors the back-key logic so a page can trigger the same go-back-or-close step.
		 */
		@JavascriptInterface
		public void goback() {
			if (activity.mWebView.canGoBack()) {
				activity.mWebView.goBack();
			} else {
				activity.mActivity.finish();
			}
		}

		@JavascriptInterface
		public boolean cangoback() {
			return activity.mWebView.canGoBack();
		}

		@JavascriptInterface
		public void finish() {
			activity.mActivity.finish();
		}
	}
}
