/*
 * Connects the Beldelin proxy to the Duoku game platform. init must run first: it caches the
 * BeldelinProxy singleton and app key, configures and starts DkPlatform, and watches the floating
 * window for a logout event. doLogin opens the platform login screen, keeps the returned user id
 * and session id in fields, and passes them to Beldelin.thirdPartyLogin; a non-empty session id
 * makes the next login log out first. purchase asks the Beldelin server for an order id, then
 * opens the platform pay center with it and reports the close to the caller. Pause and resume pass
 * the cached app key on to DKGameSDK.
 */
package com.beldelin.platform.android.gamecenter.bdgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.duoku.game.DKGameSDK;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4bdgame implements BeldelinProxyStub {
	/**
	 * Set only in init; doLogin, purchase and reLogin dereference it, so they need init to have
	 * run.
	 */
	BeldelinProxy beldelinProxy;
	private String appKey = "";
	/**
	 * userId and sessionId are filled by the login response and cleared by init and at the start
	 * of each login response.
	 */
	private String userId = "";
	private String sessionId = "";

	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "login");

		// A stored session means a user is still logged in, so the platform session is ended
		// before a new login screen is shown.
		if (!"".equals(sessionId)) {
			DkPlatform.doDKUserLogout();
		}

		Bundle bundle = new Bundle();
		// The container activity is opened with function code 1001 and answers through onResponse
		// with a JSON string.
		bundle.putInt("function_code", 1001);

		Intent intent = new Intent(activity, DKContainerActivity.class);
		intent.putExtras(bundle);
		DkPlatform.invokeActivity(activity, intent, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				BeldelinUtil.logd("KunlunProxyStubImpl4bdgame",
						"login onResponse:" + response);
				int state_code = 0;
				// Both fields are cleared before parsing, so the previous user's values never
				// survive this response.
				userId = "";
				sessionId = "";
				try {
					JSONObject jsEntity = new JSONObject(response);
					// state_code is read before the user fields, so if those are missing the code
					// read here still picks the branch below; if the JSON itself is invalid it
					// stays 0, matches no branch and no listener is called.
					state_code = jsEntity.getInt("state_code");
					userId = jsEntity.getString("user_id");
					sessionId = jsEntity.getString("user_sessionid");
				} catch (JSONException e) {
					BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "login error:"
							+ e.getMessage());
				}

				if (1021 == state_code) {// 登录成功 进入游戏
					List<String> list = new ArrayList<String>();
					list.add("appid\":\""
							+ beldelinProxy.getMetaData().get(
									"Beldelin.bdgame.appId"));
					list.add("uid\":\"" + userId);
					list.add("token\":\"" + sessionId);
					String data = BeldelinUtil.listToJson(list);
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
					// The progress dialog shown above is hidden in this wrapper before the
					// caller's listener gets the server result.
					Beldelin.thirdPartyLogin(activity, data, "bdgame",
							Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

								@Override
								public void onComplete(int resultCode,
										String resultMessage, BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									listener.onComplete(resultCode,
											resultMessage, entity);
								}
							});
				} else if (1106 == state_code) {// 登录界面关闭回调
					if (listener != null) {
						listener.onComplete(-102,
								"取消登录", null);
					}
				} else if (1004 == state_code) { // 登录失败
					if (listener != null) {
						listener.onComplete(-101,
								"登录失败", null);
					}
					// On a failed login the session is also reported as ended to any logout
					// listener.
					if (beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("session");
					}
				}
			}
		});
	}

	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "exit");
		// Reports at once that no exit dialog is shown, without calling the platform.
		callback.onNodialog();
	}

	public void init(final Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "init");
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean(
				"Beldelin.bdgame.isLandScape");
		// String.valueOf turns whatever type the metadata holds, such as a number, into the app id
		// string.
		String appid = String.valueOf(beldelinProxy.getMetaData().get(
				"Beldelin.bdgame.appId"));
		appKey = beldelinProxy.getMetaData().getString("Beldelin.bdgame.appKey");

		DkPlatformSettings settings = new DkPlatformSettings();
		settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		settings.setAppid(appid);
		settings.setAppkey(appKey);
		settings.setOrient(isLandscape ? DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE
				: DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
		DkPlatform.init(activity, settings);
		DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				int state_code = 0;
				try {
					JSONObject jsEntity = new JSONObject(response);
					state_code = jsEntity.getInt("state_code");

				} catch (Exception e) {
					BeldelinUtil.logd("KunlunProxyStubImpl4bdgame",
							"DKSuspendWindowCallBack error:" + e.getMessage());
				}
				BeldelinUtil.logd("KunlunProxyStubImpl4bdgame",
						"DKSuspendWindowCallBack:" + response);
				// Only state code 2005 from the floating window is acted on, as a logout; a
				// response that fails to parse leaves the code at 0.
				if (state_code == 2005) {
					if (beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("DKSuspendWindowCallBack");
					}
				}
			}
		});
		this.userId = "";
		this.sessionId = "";

		// Completion is reported right after DkPlatform.init returns, with code 0.
		callback.onComplete(0, "finish");
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame",
				"onActivityResult: requestCode=" + requestCode
						+ ",resultCode=" + resultCode + ",data=" + data);
	}

	public void onCreate(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "onCreate");
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "onDestroy");
		DkPlatform.destroy(activity);
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "onPause");
		// Passes the app key cached in init, so init must come first.
		DKGameSDK.onPause(activity, this.appKey);
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "onRestart");
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "onResume");
		DKGameSDK.onResume(activity, this.appKey);
	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "onStop");
	}

	public void purchase(final Activity activity, final String productName,
			final int price, final int exchangeRatio, String payload,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "purchase:" + productName
				+ "," + price + "," + exchangeRatio + "," + payload);

		// Hands the payload and listener to Beldelin before the order request; the progress dialog
		// shown next is hidden when the order answer arrives.
		Beldelin.prepareSingleChannelPurchase(activity, payload, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		
		Beldelin.getOrder("bdgame", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int resultCode, String resultMessage,
					BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				// Only result code 0 opens the pay center; any other code is shown as a toast and
				// passed to the listener unchanged.
				if (resultCode == 0) {

					try {

						String data = entity.getData();
						JSONObject jsobj = BeldelinUtil.parseJson(data);
						final String cp_order_id = jsobj.getString("order_id");

						// The pay center activity is started from a Runnable posted to the
						// activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// Integer division drops the remainder: a price of 650 gives an
								// amount of 6.
								int amount = price / 100;
								// Joins order id and app id with three underscores: order A1 and
								// app 123 give "A1___123".
								String cp_pay_desc = cp_order_id
										+ "___"
										+ String.valueOf(beldelinProxy
												.getMetaData().get(
														"Beldelin.bdgame.appId"));

								Bundle bundle = new Bundle();
								bundle.putInt("function_code", 2001);
								bundle.putString("cp_amount",
										amount + "");
								bundle.putString("cp_exchange_ratio",
										exchangeRatio + "");
								bundle.putString("cp_order_id", cp_order_id);
								bundle.putString("cp_pay_desc", cp_pay_desc);// 订单ID 和 appID 的合并
								bundle.putString(
										"cp_gamebi_name",
										beldelinProxy
												.getMetaData()
												.getString(
														"Beldelin.bdgame.gameCoinsName"));// 显示游戏币名称

								Intent intent = new Intent(activity,
										DKPaycenterActivity.class);
								intent.putExtras(bundle);

								DkPlatform.invokeActivity(activity, intent,
										new IDKSDKCallBack() {
											@Override
											public void onResponse(
													String response) {
												try {
													JSONObject jsEntity = new JSONObject(
															response);
													int state_code = jsEntity
															.getInt("state_code");
													String message = jsEntity
															.getString("message");
													String resultOrderId = jsEntity
															.optString("cp_order_id");
													// Only state code 0 tells the purchase listener of
													// success, with the order id from the Beldelin
													// server rather than the one in the response.
													if (state_code == 0) {
														if (beldelinProxy.purchaseListener != null) {
															beldelinProxy.purchaseListener
																	.onComplete(
																			0,
																			cp_order_id);
														}
													}
													BeldelinUtil
															.logd("KunlunProxyStubImpl4bdgame",
																	"bdgame purchase finish:"
																			+ state_code
																			+ "|"
																			+ message
																			+ "|"
																			+ resultOrderId);
													// Every response that parses, successful or not,
													// reports the close to the listener with code 0; a
													// missing state_code or message throws and reports
													// -1 instead.
													listener.onComplete(0,
															"bdgame purchase close");// 充值界面关闭回调
												} catch (Exception e) {
													BeldelinUtil
															.logd("KunlunProxyStubImpl4bdgame",
																	"bdgame purchase error:"
																			+ e.getMessage());
													listener.onComplete(-1,"bdgame purchase error");
												}
											}

										}

								);

							}

						});

					} catch (JSONException e) {
						// Reached when order_id cannot be read from the order data.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}

				} else {

					BeldelinToastUtil.showMessage(activity, resultMessage);
					listener.onComplete(resultCode, resultMessage);
				}
			}
		});

	}

	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bdgame", "reLogin");
		// Logs out of the platform and tells the logout listener before starting a fresh login.
		DkPlatform.doDKUserLogout();
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}

}
