package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.floatbutton.BackgroundService;
import com.beldelin.platform.android.floatbutton.Configs;

/**
 * 游戏的入口：按 manifest 中 meta-data "Beldelin.channel" 选定渠道，把调用交给该渠道的实现
 */
public class BeldelinProxy {

	public interface LogoutListener {
		public void onLogout(String msg);
	}

	private static BeldelinProxy instance;

	public LogoutListener logoutListener;
	public Beldelin.PurchaseListener purchaseListener;
	public Bundle roleInfo;

	private Bundle metaData = new Bundle();
	private BeldelinProxyStub stub;
	private boolean running = false;

	public static synchronized BeldelinProxy getInstance() {
		if (instance == null) {
			instance = new BeldelinProxy();
		}
		return instance;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	/**
	 * 游戏已启动并在前台
	 */
	public boolean isRunning() {
		return running;
	}

	public void init(Activity activity, Beldelin.initCallback callback) {
		metaData = BeldelinUtil.getMetaData(activity);
		Beldelin.loadSettings(metaData);
		if (Configs.init(BeldelinUtil.getMetadata(activity, "Beldelin.floatButton"))) {
			activity.startService(new Intent(activity, BackgroundService.class));
		}
		String channel = metaData.getString("Beldelin.channel");
		stub = null;
		if (TextUtils.isEmpty(channel)) {
			callback.onComplete(0, "finish");
			return;
		}
		try {
			stub = (BeldelinProxyStub) Class.forName("com.beldelin.platform.android.gamecenter." + channel
					+ ".BeldelinProxyStubImpl4" + channel).newInstance();
		} catch (Exception e) {
			callback.onComplete(-1, "Unknown channel:" + channel);
			return;
		}
		stub.init(activity, callback);
	}

	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		if (stub != null) {
			stub.doLogin(activity, listener);
		} else {
			Beldelin.doLogin(activity, listener);
		}
	}

	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		if (stub != null) {
			stub.reLogin(activity, listener);
			return;
		}
		Beldelin.BELDELIN_USER_ENTITY = null;
		if (logoutListener != null) {
			logoutListener.onLogout("success");
		}
		Beldelin.doLogin(activity, listener);
	}

	public void purchase(Activity activity, String productName, int price, int ratio, String payload,
			Beldelin.PurchaseDialogListener listener) {
		if (stub != null) {
			stub.purchase(activity, productName, price, ratio, payload, listener);
		} else {
			listener.onComplete(-1, "No payment channel");
		}
	}

	/**
	 * 先显示平台的退出页，没有时交给渠道
	 */
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		UserService.INSTANCE.exit(activity, new Beldelin.ExitCallback() {

			@Override
			public void onComplete() {
				callback.onComplete();
			}

			@Override
			public void onNodialog() {
				if (stub != null) {
					stub.exit(activity, callback);
				} else {
					callback.onNodialog();
				}
			}
		});
	}

	public void onCreate(Activity activity) {
		if (stub != null) {
			stub.onCreate(activity);
		}
	}

	public void onResume(Activity activity) {
		running = true;
		if (stub != null) {
			stub.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		running = false;
		if (stub != null) {
			stub.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (stub != null) {
			stub.onStop(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (stub != null) {
			stub.onRestart(activity);
		}
	}

	public void onDestroy(Activity activity) {
		running = false;
		if (stub != null) {
			stub.onDestroy(activity);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (stub != null) {
			stub.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
