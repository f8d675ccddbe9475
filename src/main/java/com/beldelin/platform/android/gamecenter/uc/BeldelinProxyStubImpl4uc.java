/*
 * Adapts the platform's BeldelinProxyStub contract to the UC game SDK, so the shared Beldelin
 * layer can initialise, log in, charge, re-login and exit through UC. init must run first: it
 * stores the BeldelinProxy singleton, and later calls use it for manifest metadata under the
 * Beldelin.uc.* keys, role info, and the logout and purchase listeners. Login hands UC's session
 * id to Beldelin.thirdPartyLogin and then shows UC's float button. Purchase fetches a platform
 * order id through Beldelin.getOrder and passes it to UC's pay as custom info. The float button is
 * removed on UC logout notices, in onDestroy and on an exit that ends the process.
 */
package com.beldelin.platform.android.gamecenter.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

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

public class BeldelinProxyStubImpl4uc implements BeldelinProxyStub {
	/**
	 * Set in init and read by every later callback, so methods called before init would find it
	 * null.
	 */
	BeldelinProxy beldelinProxy;

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "init");
		GameParamInfo gameParamInfo = new GameParamInfo();
		// The gameId read here is reused by doLogin as the appid, and the serverId is reused by
		// purchase, so these metadata keys must stay consistent across calls.
		gameParamInfo.setCpId(beldelinProxy.getMetaData().getInt(
				"Beldelin.uc.cpId"));
		gameParamInfo.setGameId(beldelinProxy.getMetaData().getInt(
				"Beldelin.uc.gameId"));
		gameParamInfo.setServerId(beldelinProxy.getMetaData()
				.getInt("Beldelin.uc.serverId"));

		// One flag drives two things: UC's log level, DEBUG when true and ERROR when false, and
		// the debug argument passed to initSDK.
		boolean isDebugMode = beldelinProxy.getMetaData().getBoolean(
				"Beldelin.uc.isDebug");
		UCLogLevel logLevel = isDebugMode ? UCLogLevel.DEBUG : UCLogLevel.ERROR;
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean(
				"Beldelin.uc.isLandscape");
		try {
			UCGameSDK.defaultSDK().setOrientation(
					isLandscape ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
			// Runs when UC reports a logout. It removes the float button first, then passes UC's
			// message to the platform logoutListener if one is set.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							UCGameSDK.defaultSDK().destoryFloatButton(activity);
							if (null != beldelinProxy.logoutListener) {
								beldelinProxy.logoutListener.onLogout(msg);
							}
						}
					});
			UCGameSDK.defaultSDK().initSDK(activity, logLevel, isDebugMode,
					gameParamInfo, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							// Code 0 maps to "success". Any other code, for example 5 with msg
							// "x", gives "error:x" together with the raw code.
							callback.onComplete(code, code == 0 ? "success" : "error:" + msg);
						}
					});
		} catch (UCCallbackListenerNullException e) {
			// Raised by the UC calls above when they receive a null listener. The user sees a
			// restart prompt and the init callback gets -1.
			BeldelinToastUtil.showMessage(activity, "初始化失败，请重启游戏");
			callback.onComplete(-1, "error:" + e.getMessage());
		}
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		// 登陆
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "login");
		try {
			UCGameSDK.defaultSDK().login(activity,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							if (statuscode == 0) {
								String sid = UCGameSDK.defaultSDK().getSid();
								// Each entry holds a key, the quote-colon-quote separator and its
								// value, in the form BeldelinUtil.listToJson takes. The UC session
								// id becomes the token and the configured gameId becomes the
								// appid.
								List<String> params=new ArrayList<String>();
								params.add("appid\":\""+beldelinProxy.getMetaData()
										.getInt("Beldelin.uc.gameId"));
								params.add("token\":\""+sid);
								String loginData=BeldelinUtil.listToJson(params);
								// The dialog shown here is hidden in the thirdPartyLogin callback,
								// for any stateCode.
								BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
								Beldelin.thirdPartyLogin(activity, loginData, "uc",Beldelin.DEBUG_MODE,new Beldelin.RegistListener() {
									
									@Override
									public void onComplete(int stateCode, String msg,
											BeldelinEntity entity) {
										BeldelinToastUtil.hideProgressDialog();
										// The listener gets the platform result whatever stateCode
										// is. The float button is then created on the UI thread
										// even when stateCode is non-zero.
										listener.onComplete(stateCode, msg, entity);
										activity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												try {
													UCGameSDK.defaultSDK().createFloatButton(activity, new UCCallbackListener() {
														@Override
														public void callback(int code, Object msg) {
														}
													});
													// Shows the button at position 0,0. reLogin calls
													// the same method with false to hide it.
													UCGameSDK.defaultSDK().showFloatButton(activity, 0, 0, true);
												} catch (UCCallbackListenerNullException e) {
													Log.e("KunlunProxyStubImpl4uc", "createFloatButton error:" + e.getMessage());
												} catch (UCFloatButtonCreateException e) {
													Log.e("KunlunProxyStubImpl4uc", "createFloatButton error:" + e.getMessage());
												}
											}
										});
									}
								});
							} else {
								// A non-zero status is reported as a cancel (-103) only when UC
								// holds no session id. With a session id present, the listener is
								// not called.
								if (UCGameSDK.defaultSDK().getSid() == null
										|| UCGameSDK.defaultSDK().getSid()
												.equals("")) {
									listener.onComplete(-103, "取消登录",null);
								}
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			// -104 means a UC call received a null listener.
			listener.onComplete(-104, "登录错误：" + e.getMessage(),null);
		}
	}

	@Override
	public void purchase(final Activity activity, final String pid, final int amount, int count, String productJson, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "purchase:"+pid+","+amount+","+count+","+productJson);
		// productJson and the listener go to the platform before the order request starts.
		Beldelin.prepareSingleChannelPurchase(activity, productJson, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("uc", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int stateCode, String msg,
					BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if(stateCode == 0){
					try {
						// The order data must hold an "order_id" field. If it is missing or
						// malformed, a JSONException is raised, the user gets a toast and the
						// listener gets -1.
						String data = entity.getData();
						final String order_id = BeldelinUtil.parseJson(data).getString(
								"order_id");
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The integer amount is divided by 100 for UC, so 650 becomes
								// 6.5f.
								float amountY = amount / 100.00f;
								PaymentInfo paymentInfo = new PaymentInfo();
								paymentInfo.setAllowContinuousPay(true);
								paymentInfo.setCustomInfo(order_id);
								paymentInfo.setAmount(amountY);
								paymentInfo.setServerId(beldelinProxy.getMetaData().getInt(
										"Beldelin.uc.serverId"));
								// Role id, name and grade are added only when the proxy holds role
								// info.
								if(beldelinProxy.roleInfo != null){
									paymentInfo.setRoleId(beldelinProxy.roleInfo.getString("roleId"));
									paymentInfo.setRoleName(beldelinProxy.roleInfo.getString("roleName"));
									paymentInfo.setGrade(beldelinProxy.roleInfo.getString("roleGrade"));
								}
								try {
									UCGameSDK.defaultSDK().pay(activity, paymentInfo,
											new UCCallbackListener<OrderInfo>() {
										@Override
										public void callback(int code, OrderInfo orderInfo) {
											// purchaseListener receives the order id only when UC
											// returns 0. The dialog listener below receives 0 for
											// every UC callback code.
											if (code == 0) {
												if(null != beldelinProxy.purchaseListener){
													beldelinProxy.purchaseListener.onComplete(0, order_id);
												}
											}
											listener.onComplete(0, "uc onPaymentCompleted");
										}
									});
								} catch (UCCallbackListenerNullException e) {
									listener.onComplete(-1, "uc pay error");
								}
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(
								activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					// A non-zero result from getOrder is shown to the user and passed on with its
					// own code.
					BeldelinToastUtil.showMessage(activity, msg);
					listener.onComplete(stateCode, msg);
				}
			}
		});
	}

	/**
	 * The lifecycle hooks here only log. Of them, onDestroy also removes the float button.
	 */
	@Override
	public void onCreate(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "onCreate");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "onResume");

	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "onPause");

	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "onDestroy");
		destroyFloatButton(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "onRestart");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void exit(final Activity activity,final Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "exit");
		
		UCGameSDK.defaultSDK().exitSDK(activity,
				new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					// Only code -702 removes the button and ends the process. System.exit runs
					// after exitCallback, so the callback finishes first. Any other code leaves
					// the game running.
					if (-702 == code) {
						destroyFloatButton(activity);
						// "确定退出"
						exitCallback.onComplete();
						System.exit(0);
					}
				}
			});
	}

	@Override
	public void reLogin(Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4uc", "logout");
		try {
			// If either call throws because a listener is null, the logoutListener, when set, gets
			// "error". Either way, doLogin then starts a fresh login with the same listener.
			UCGameSDK.defaultSDK().logout();
			UCGameSDK.defaultSDK().showFloatButton(activity, 0, 0, false);
		} catch (UCCallbackListenerNullException e) {
			if (beldelinProxy.logoutListener != null) {
				beldelinProxy.logoutListener.onLogout("error");
			}
		}
		doLogin(activity, listener);
	}

	/**
	 * Posts the removal to the UI thread, so callers may invoke it from SDK callbacks or lifecycle
	 * methods alike.
	 */
	private static void destroyFloatButton(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //destroy the float button
                UCGameSDK.defaultSDK().destoryFloatButton(activity);
            }
        });

    }
	
    /**
     * Copies only the keys present in the bundle, converting each value with toString and renaming
     * serverId and serverName to zoneId and zoneName. The result is sent to UC as "loginGameRole".
     * Any exception, including one from a null value, is printed and dropped.
     */
    public void submitRoleInfo(Activity activity, Bundle bundle){
        JSONObject gameRoleInfo = new JSONObject();
        try {
            if(bundle.containsKey("roleId"))
                gameRoleInfo.put("roleId", bundle.get("roleId").toString());
            if(bundle.containsKey("roleName"))
                gameRoleInfo.put("roleName", bundle.get("roleName").toString());
            if(bundle.containsKey("roleLevel"))
                gameRoleInfo.put("roleLevel", bundle.get("roleLevel").toString());
            if(bundle.containsKey("serverId"))
                gameRoleInfo.put("zoneId", bundle.get("serverId").toString());
            if(bundle.containsKey("serverName"))
                gameRoleInfo.put("zoneName", bundle.get("serverName").toString());
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", gameRoleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
