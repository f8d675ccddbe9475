package com.zalredor.thaipkq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * 游戏的启动页：初始化 manifest 中的渠道并登录
 */
public class MainActivity extends Activity {

	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final BeldelinProxy proxy = BeldelinProxy.getInstance();
		proxy.init(this, new Beldelin.initCallback() {
			@Override
			public void onComplete(int code, String msg) {
				BeldelinUtil.logd(TAG, "channel " + proxy.getMetaData().getString("Beldelin.channel", "platform")
						+ " initialised: " + code + " " + msg);
				if (code == 0) {
					proxy.doLogin(MainActivity.this, new Beldelin.LoginListener() {
						@Override
						public void onComplete(int code, String msg, BeldelinEntity entity) {
							BeldelinUtil.logd(TAG, "login: " + code + " " + msg
									+ (entity == null ? "" : " user id " + entity.getUserId()));
						}
					});
				}
			}
		});
		proxy.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BeldelinProxy.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BeldelinProxy.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		BeldelinProxy.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		BeldelinProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BeldelinProxy.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BeldelinProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		BeldelinProxy.getInstance().exit(this, new Beldelin.ExitCallback() {
			@Override
			public void onComplete() {
				finish();
			}

			@Override
			public void onNodialog() {
				finish();
			}
		});
	}
}
