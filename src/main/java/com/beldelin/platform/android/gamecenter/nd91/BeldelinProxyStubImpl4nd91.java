/*
 * Connects the generic platform proxy stub to the 91 commplatform SDK. init reads the app id, app
 * key and debug flag from the proxy metadata, starts the SDK, shows a toolbar on success and
 * forwards session loss to the proxy's logout listener. On SDK login success, doLogin sends the
 * SDK's app id, session id and uin to Beldelin.thirdPartyLogin. purchase first gets a server order
 * id, then pays either in coins or through an NdBuyInfo. init must run first, because only init
 * assigns beldelinProxy, which purchase, reLogin and the session listener use.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 91平台的实现类
 */
public class BeldelinProxyStubImpl4nd91 implements BeldelinProxyStub{
	/**
	 * Assigned only in init; holds the metadata and the logout and purchase listeners used by
	 * later calls.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Kept as a field so onDestroy can call destroy on it.
	 */
	private OnInitCompleteListener initListener;
	/**
	 * Created only when SDK init reports result 0, so it stays null after a failed init.
	 */
	public NdToolBar ndToolBar;

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "login");
		
		NdCommplatform.getInstance().ndLogin(activity, new NdMiscCallbackListener.OnLoginProcessListener() {
			// SDK result 0 continues to the server login; -102 maps to -101, -12 maps to -102
			// (cancel) and any other value maps to -103.
			public void finishLoginProcess(int loginResult) {
				switch (loginResult) {
				case 0:   //登录成功
					List<String> params  = new ArrayList<String>();
					String appId = NdCommplatform.getInstance().getAppId();
					String token = NdCommplatform.getInstance().getSessionId();
					String userId = NdCommplatform.getInstance().getLoginUin();
					// Each entry holds a key, the quote-colon-quote separator and a value, such as
					// appid":"<id>; listToJson builds the request from these pieces.
					params.add("appid\":\""+appId); 
					params.add("token\":\""+token); 
					params.add("uid\":\""+userId);
					String json = BeldelinUtil.listToJson(params);
					BeldelinToastUtil.showProgressDialog(activity, "",  "加载中……");
					Beldelin.thirdPartyLogin(activity, json, "91", Beldelin.DEBUG_MODE, new Beldelin.RegistListener(){
						@Override
				         public void onComplete(int code, String msg, BeldelinEntity ret) {
				        	BeldelinToastUtil.hideProgressDialog();
				        	listener.onComplete(code, msg, ret);
				        }
					});
					break;
				   case -102: 
					   listener.onComplete(-101, "登录失败", null);
					   break;
				   case -12:
					   listener.onComplete(-102, "取消登录", null);
					   break;
				default:
					listener.onComplete(-103, "登录失败", null);
					break;
				}
			}
		});
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "exit");
		// The caller's callback runs only after the SDK's exit page reports completion.
		NdCommplatform.getInstance().ndExit(new NdPageCallbackListener.OnExitCompleteListener(activity) {
			@Override
			public void onComplete()
			{
				callback.onComplete();
			}
		});
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "init");
		
		// Turns on SDK debug mode only when the metadata flag is true.
		if(beldelinProxy.getMetaData().getBoolean("Beldelin.nd91.isDebug")){
			NdCommplatform.getInstance().ndSetDebugMode(0);
		}
		
        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setCtx(activity);   //设置android上下文
        appInfo.setAppId(beldelinProxy.getMetaData().getInt("Beldelin.nd91.appId"));   //设置应用的AppId
        appInfo.setAppKey(beldelinProxy.getMetaData().getString("Beldelin.nd91.appKey")); //设置应用的AppKey

        initListener = new OnInitCompleteListener() {				
			@Override
			protected void onComplete(int result) {
				// A non-zero init result goes to the caller with its own code, and no toolbar is
				// created.
				if (result != 0) {
					callback.onComplete(result, "error:" + result);
					return;
				}
					ndToolBar = NdToolBar.create(activity, 3);
					ndToolBar.show();
				
				callback.onComplete( 0, "finish");
			}
        };
        
        // Completion arrives later through initListener. The orientation and session listener
        // below are set right after this call, without waiting for it.
        NdCommplatform.getInstance().ndInit(activity, appInfo, initListener);
        
        	// Passes the activity's requested orientation to the SDK so its pages match the game.
        	NdCommplatform.getInstance().ndSetScreenOrientation(activity.getRequestedOrientation());
       
		//会话失效监听
		NdCommplatform.getInstance().setOnSessionInvalidListener(new NdMiscCallbackListener.OnSessionInvalidListener() {		
			@Override
			public void onSessionInvalid() {
				BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "onSessionInvalid");
				// Session loss is reported only when a logout listener is registered. Otherwise it
				// is only logged.
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("SessionInvalid");
				}
			}
		});
	}
	
	/**
	 * Returns true only when some running process has this package's name and foreground
	 * importance. A null process list counts as background.
	 */
	public boolean isAppOnForeground(Activity activity) {
	    ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = activity.getPackageName();
	    
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if (appProcesses == null)
	        return false;
	    
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}
	
	@Override
	public void onCreate(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "onCreate");
	}
	
	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "onDestroy");
		// Each check guards against a missing init or a failed init, where these objects were
		// never created.
		if (initListener != null) {
			initListener.destroy();
		}
		if (ndToolBar != null) {
			ndToolBar.recycle();
		}
		NdCommplatform.getInstance().destory();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "onRestart");
	}
	
	/**
	 * Starts true. onStop clears it when the app has left the foreground, and onResume checks it.
	 */
	private boolean foreground = true;
	
	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "onResume");
		if (!foreground) {
			// ndPause runs only when resuming from the background. The flag is then set back, so
			// moves between the app's own activities never trigger it.
			NdCommplatform.getInstance().ndPause(new NdPageCallbackListener.OnPauseCompleteListener(activity) {	
				@Override
				public void onComplete() {}
			});
			foreground = true;
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "onStop");
		if (!isAppOnForeground(activity)) {
			foreground = false;
		}
	}
	
	@Override
	public void purchase(final Activity activity, final String goodsName, final int price, final int ratio, String cpOrderId,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "purchase:"+goodsName+","+price+","+ratio+","+cpOrderId);
		// Registers the caller's order id and listener before the server order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, cpOrderId, listener);
		
		BeldelinToastUtil.showProgressDialog(activity, "",  "加载中……");
		Beldelin.getOrder("91", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int getOrderCode, String getOrderMsg, final BeldelinDataEntity ret) {
				BeldelinToastUtil.hideProgressDialog();
				// A failed order request is shown to the user and passed on with its own code and
				// message. No payment starts.
				if (getOrderCode != 0) {
					BeldelinToastUtil.showMessage(activity, getOrderMsg);
					listener.onComplete(getOrderCode, getOrderMsg);
					return;
				}
				String data = ret.getData();
				JSONObject jsonObj;
				try {
					jsonObj = BeldelinUtil.parseJson(data);
					// A missing order_id throws JSONException, the same as bad JSON, and both end
					// in the catch below.
					final String orderId = jsonObj.getString("order_id");
					// The SDK payment calls run on the UI thread because this order callback may
					// arrive on another thread.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							boolean isRechargeCard = beldelinProxy.getMetaData().getBoolean("Beldelin.nd91.payForCoin");
							
							if(isRechargeCard){
								// price/100 is integer division, so a price of 250 gives 2.0. With
								// a ratio of 10 that becomes 20 coins.
								double rechargeAmount = price/100;
								double rechargeCoin = rechargeAmount * ratio;
								
								// In coin mode, success is reported when the platform goes to the
								// background. Both listeners get code 0, with no result code
								// checked.
								NdCommplatform.getInstance().setOnPlatformBackground(new NdMiscCallbackListener.OnPlatformBackground(){
									@Override
									public void onPlatformBackground() {
										if (beldelinProxy.purchaseListener != null) {
											beldelinProxy.purchaseListener.onComplete(0, orderId);
										}
										listener.onComplete(0, "91 onPaymentCompleted");
									}
								});
								NdCommplatform.getInstance().ndUniPayForCoin(orderId, (int)rechargeCoin, goodsName, activity);
								
							}else{
								// Divides by 100.0, so a price of 250 becomes 2.5 here, unlike the
								// truncated coin path.
								double price_f = price / 100.0;
								
								NdBuyInfo buyInfo = new NdBuyInfo();
								buyInfo.setSerial(orderId);
								buyInfo.setProductId(Beldelin.PRODUCT_ID);
								buyInfo.setProductName(goodsName);
								// -- 设置计费金额
								buyInfo.setProductPrice(price_f);
								// -- 设置原始价格
								buyInfo.setProductOrginalPrice(price_f);
								// -- 设置商品购买数量
								int count = 1;
								// One unit per order; price and original price are both the full
								// converted amount.
								buyInfo.setCount(count);
								buyInfo.setPayDescription(Beldelin.SERVER_ID);
								
								// 使用OnPayProcessListener进行事件回调
								if (NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, activity, new NdMiscCallbackListener.OnPayProcessListener() {
									@Override
									public void finishPayProcess(int code) {
										switch (code) {
										// -- 交易成功
										case 0:
											BeldelinToastUtil.showMessage(activity, "购买成功");
											break;
										// -- 交易取消
										case -18004:
											BeldelinToastUtil.showMessage(activity, "取消购买");
											break;
										default:
											BeldelinToastUtil.showMessage(activity, "购买结束");
										}
										
										// The proxy's purchase listener hears only of real
										// success, but the caller's listener always gets 0 once
										// the pay flow ends, even on cancel.
										if (code == 0 && beldelinProxy.purchaseListener != null) {
											beldelinProxy.purchaseListener.onComplete(0, orderId);
										}
										listener.onComplete(0, "91 onPaymentCompleted");
									}
								})  != 0)
								{
									// -- 返回非0错误码，则代表参数输入有错，无法提交支付
									BeldelinToastUtil.showMessage(activity, "您输入参数有错，无法提交购买请求");
									// A non-zero return from ndUniPayAsyn means the SDK refused
									// the request before any pay page opened.
									listener.onComplete(-1, "您输入参数有错，无法提交购买请求");
									return;
								}
							}
						}
					});
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
					listener.onComplete(-1, "生成订单失败，请稍后再试");
				}
			}
		});
	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4nd91", "logout");
		// Logs out of the SDK, tells the proxy's logout listener, then runs the full login flow
		// again with the same caller listener.
		NdCommplatform.getInstance().ndLogout(1, activity);
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}

}
