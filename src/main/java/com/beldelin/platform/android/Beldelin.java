package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.floatbutton.common.ThreadPoolManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台的设置、回调接口、登录与订单
 */
public class Beldelin {

	// 游戏设置
	public static String PRODUCT_ID = "";
	public static String SERVER_ID = "";
	public static String AC_ID = "";
	public static String PLATFORM_DOMAIN = "";
	public static boolean DEBUG_MODE = false;

	// 平台服务器地址，以下地址都由它得出
	public static String SERVICE_LOCATION = "";
	public static String LOGIN_INTERFACE = "";
	public static String REGIST_INTERFACE = "";
	public static String QUICK_LOGIN_INTERFACE = "";
	public static String THIRD_PARTY_LOGIN_INTERFACE = "";
	public static String GET_ORDER_INTERFACE = "";
	public static String CHECK_ORDER_INTERFACE = "";
	public static String USER_SERVICE_API_URL = "";
	public static String MOBILE_CENTER_URL = "";
	public static String GOOGLEPLAY_PAYMENT_INTERFACE_V3 = "";
	public static String NAVER_PAYMENT_INTERFACE = "";
	public static String TSTORE_PAYMENT_INTERFACE = "";
	public static String KT_PAYMENT_INTERFACE = "";
	public static String TWMOBILE_PAYMENT_INTERFACE = "";
	public static String SUMSUNG_PAYMENT_INTERFACE = "";
	public static String KKKWAN_PAYMENT_INTERFACE = "";
	public static String APPOTA_PAYMENT_INTERFACE = "";
	public static String APPOTA_CONFIG_INTERFACE = "";
	// 游戏自己设置时，所有商店的购买都发到这里
	public static String SDK_PAYINTERFACE_URL = "";

	public static String FACEBOOK_ACCESS_TOKEN = "";
	public static String FACEBOOK_APP_ID = "";

	public static String NOTICE_LANAGE_2 = "OK";
	public static String NOTICE_LANAGE_3 = "Cancel";
	public static String NOTICE_LANAGE_4 = "Leave this page?";

	// 订单
	public static String PAY_ORDER_EXT = "";
	public static String PAY_PARTENERS_ORDER_ID = "";

	// 登录后的用户
	public static String THIRD_PARTY_INFO_DATA = null;
	public static BeldelinEntity BELDELIN_USER_ENTITY = null;
	public static BeldelinDBManager beldelinDBmgr = null;

	public static PurchaseListener BELDELIN_PURCHASE_SUCCESS_LISTENER = null;
	public static PurchaseDialogListener BELDELIN_PURCHASE_DIALOG_LISTENER = null;

	public interface LoginListener {
		public void onComplete(int code, String msg, BeldelinEntity entity);
	}

	public interface RegistListener {
		public void onComplete(int code, String msg, BeldelinEntity entity);
	}

	public interface GetOrderListener {
		public void onComplete(int code, String msg, BeldelinDataEntity entity);
	}

	public interface PurchaseListener {
		public void onComplete(int code, String msg);
	}

	public interface PurchaseDialogListener {
		public void onComplete(int code, String msg);
	}

	public interface DialogListener {
		public void onComplete(int code, String msg);
	}

	public interface initCallback {
		public void onComplete(int code, String msg);
	}

	public interface ExitCallback {
		public void onComplete();

		public void onNodialog();
	}

	public interface RequestListener {
		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onFileNotFoundException(FileNotFoundException e);

		public void onMalformedURLException(MalformedURLException e);
	}

	/**
	 * 请求失败时的错误码：-2 网络错误，-3 地址不存在，-4 地址无效
	 */
	abstract static class ResponseListener implements RequestListener {
		abstract void onError(int code, String msg);

		@Override
		public void onIOException(IOException e) {
			onError(-2, e.getMessage());
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e) {
			onError(-3, e.getMessage());
		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {
			onError(-4, e.getMessage());
		}
	}

	/**
	 * 从应用的 meta-data 读取平台设置
	 */
	static void loadSettings(Bundle metaData) {
		SERVICE_LOCATION = String.valueOf(metaData.get("Beldelin.serviceLocation"));
		PRODUCT_ID = String.valueOf(metaData.get("Beldelin.productId"));
		DEBUG_MODE = metaData.getBoolean("Beldelin.debugMode");
		LOGIN_INTERFACE = api("user.login");
		REGIST_INTERFACE = api("user.register");
		QUICK_LOGIN_INTERFACE = api("user.quickLogin");
		THIRD_PARTY_LOGIN_INTERFACE = api("user.thirdPartyLogin");
		GET_ORDER_INTERFACE = api("order.create");
		CHECK_ORDER_INTERFACE = api("order.check");
		USER_SERVICE_API_URL = api("user.service");
		MOBILE_CENTER_URL = api("user.center");
		GOOGLEPLAY_PAYMENT_INTERFACE_V3 = api("pay.googleplay");
		NAVER_PAYMENT_INTERFACE = api("pay.naver");
		TSTORE_PAYMENT_INTERFACE = api("pay.tstore");
		KT_PAYMENT_INTERFACE = api("pay.kt");
		TWMOBILE_PAYMENT_INTERFACE = api("pay.twmobile");
		SUMSUNG_PAYMENT_INTERFACE = api("pay.samsung");
		KKKWAN_PAYMENT_INTERFACE = api("pay.kkkwan");
		APPOTA_PAYMENT_INTERFACE = api("pay.appota");
		APPOTA_CONFIG_INTERFACE = api("appota.config");
	}

	private static String api(String act) {
		return SERVICE_LOCATION + "/?act=" + act;
	}

	public static boolean isLogin() {
		return BELDELIN_USER_ENTITY != null && !TextUtils.isEmpty(BELDELIN_USER_ENTITY.getUserId());
	}

	public static void doLogin(Context context, LoginListener listener) {
		new BeldelinAccountDialog(context, listener).show();
	}

	public static void thirdPartyLogin(Context context, String data, String channel, boolean autoRegist,
			RegistListener listener) {
		Bundle params = new Bundle();
		params.putString("pid", PRODUCT_ID);
		params.putString("channel", channel);
		params.putString("data", data);
		params.putString("autoregist", autoRegist ? "1" : "0");
		params.putString("deviceid", BeldelinUtil.getLocalAndroidId(context));
		loginRequest(context, THIRD_PARTY_LOGIN_INTERFACE, params, listener);
	}

	/**
	 * 发送登录请求，成功后保存用户并开启平台服务
	 */
	static void loginRequest(final Context context, String url, Bundle params, final RegistListener listener) {
		asyncRequest(url, params, "POST", new ResponseListener() {

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = BeldelinUtil.parseJson(response);
					int retcode = json.getInt("retcode");
					String retmsg = json.optString("retmsg");
					if (retcode != 0) {
						listener.onComplete(retcode, retmsg, null);
						return;
					}
					JSONObject data = json.getJSONObject("data");
					BeldelinEntity entity = new BeldelinEntity();
					entity.setUserId(data.getString("uid"));
					entity.setUname(data.optString("uname"));
					entity.setKLSSO(data.optString("klsso"));
					entity.setKLPERSON(data.optString("klperson"));
					THIRD_PARTY_INFO_DATA = data.optString("third_party_data", null);
					BELDELIN_USER_ENTITY = entity;
					onLogin(context);
					listener.onComplete(0, retmsg, entity);
				} catch (JSONException e) {
					listener.onComplete(-5, e.getMessage(), null);
				}
			}

			@Override
			void onError(int code, String msg) {
				listener.onComplete(code, msg, null);
			}
		});
	}

	private static void onLogin(Context context) {
		if (beldelinDBmgr == null) {
			beldelinDBmgr = new BeldelinDBManager(context.getApplicationContext());
		}
		BeldelinTimer.start();
		UserService.INSTANCE.init(context);
	}

	public static void setPartenersOrderId(String partenersOrderId) {
		PAY_PARTENERS_ORDER_ID = partenersOrderId;
	}

	public static void prepareSingleChannelPurchase(Activity activity, String payload,
			PurchaseDialogListener listener) {
		setPartenersOrderId(payload);
		BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
	}

	/**
	 * 充值界面关闭
	 */
	public static void purchaseClose(String msg) {
		if (BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
			BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, msg);
		}
	}

	public static void getOrder(String channel, final GetOrderListener listener) {
		if (!isLogin()) {
			listener.onComplete(-1, "Please login first", null);
			return;
		}
		Bundle params = new Bundle();
		params.putString("pid", PRODUCT_ID);
		params.putString("rid", SERVER_ID);
		params.putString("uid", BELDELIN_USER_ENTITY.getUserId());
		params.putString("klsso", BELDELIN_USER_ENTITY.getKLSSO());
		params.putString("channel", channel);
		params.putString("ext", PAY_ORDER_EXT);
		params.putString("pay_partners_order_id", PAY_PARTENERS_ORDER_ID);
		asyncRequest(GET_ORDER_INTERFACE, params, "POST", new ResponseListener() {

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = BeldelinUtil.parseJson(response);
					int retcode = json.getInt("retcode");
					BeldelinDataEntity entity = null;
					if (retcode == 0) {
						entity = new BeldelinDataEntity(json.getJSONObject("data").toString());
					}
					listener.onComplete(retcode, json.optString("retmsg"), entity);
				} catch (JSONException e) {
					listener.onComplete(-5, e.getMessage(), null);
				}
			}

			@Override
			void onError(int code, String msg) {
				listener.onComplete(code, msg, null);
			}
		});
	}

	/**
	 * 向服务器查询订单是否已支付，已支付则通知游戏并删除待查记录
	 */
	public static void checkOrder(final int id, String orderId) {
		Bundle params = new Bundle();
		params.putString("pid", PRODUCT_ID);
		params.putString("order_id", orderId);
		asyncRequest(CHECK_ORDER_INTERFACE, params, "POST", new ResponseListener() {

			@Override
			public void onComplete(String response) {
				try {
					if (BeldelinUtil.parseJson(response).getInt("retcode") == 0) {
						if (BELDELIN_PURCHASE_SUCCESS_LISTENER != null) {
							BELDELIN_PURCHASE_SUCCESS_LISTENER.onComplete(0, response);
						}
						if (beldelinDBmgr != null) {
							beldelinDBmgr.delete(-id);
						}
					}
				} catch (JSONException e) {
					onError(-5, e.getMessage());
				}
			}

			@Override
			void onError(int code, String msg) {
				BeldelinUtil.logd(Beldelin.class.getName(), "checkOrder error:" + code + " " + msg);
			}
		});
	}

	public static void asyncRequest(final String url, final Bundle params, final String method,
			final RequestListener listener) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					listener.onComplete(BeldelinUtil.openUrl(url, method, params, ""));
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e);
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		});
	}
}
