/*
 * Wraps the Appota payment SDK and factory in one shared instance, which an Activity must set up
 * through init before any other call. Login runs from login to the SDK request-token screen.
 * loginResult then swaps the request token for an access token and saves it in default shared
 * preferences, and getUserInfo forwards appid, token and user name to Beldelin.thirdPartyLogin.
 * Topup and item calls use the stored access token, while in-app calls use a key read from
 * manifest meta-data. Login and transaction checks show the shared progress dialog, report through
 * the AppotaHandler, and finish an AppotaActivity host once the result arrives.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.appota.asdk.core.AppotaFactory;
import com.appota.asdk.core.AppotaSDK;
import com.appota.asdk.core.SMSClickListener;
import com.appota.asdk.handler.BuyItemHandler;
import com.appota.asdk.handler.CheckItemBoughtHandler;
import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.GetBoughtItemListHandler;
import com.appota.asdk.handler.GetItemListHandler;
import com.appota.asdk.handler.TransactionStatusHandler;
import com.appota.asdk.handler.UserInfoHandler;
import com.appota.asdk.model.AppotaAccessToken;
import com.appota.asdk.model.SMSOption;
import com.appota.asdk.model.SMSPayment;
import com.appota.asdk.model.TransactionResult;
import com.appota.asdk.model.User;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AppotaSdkApi {
	// Appota's in-app payment check
	public static String INAPP_PAYMENT_URL = "https://api.appota.com/payment/inapp";
	/**
	 * Lazily created singleton; volatile so the double-checked read in getInstance sees a fully
	 * built object.
	 */
	private static volatile AppotaSdkApi instance;
	/**
	 * SDK entry point for topup, request-token and transaction-check screens; null until init.
	 */
	private AppotaSDK appotaSdk;
	/**
	 * Backs item queries, purchases, user info and token refresh; null until init.
	 */
	private AppotaFactory appotaFactory;
	Activity context;
	/**
	 * Token for topup and item calls, loaded in init and replaced by setAccessToken; an empty
	 * string makes those calls show an error toast instead of calling the SDK.
	 */
	private String accessToken;
	/**
	 * Loaded in init from the api_key or api_key_test manifest meta-data, or set by
	 * setInAppAccessToken; used by the in-app payments and the in-app check request.
	 */
	private String inAppAccessToken;
	/**
	 * One slot shared by every flow; each show replaces the reference, so closeProgressDialog
	 * dismisses only the latest dialog.
	 */
	private ProgressDialog progressDialog;
	private AppotaHandler appotaHandler;

	/**
	 * The unsynchronized test skips the lock once the instance exists, and the second test inside
	 * the lock stops two threads from both creating one. The lock is the AppotaSDK class object.
	 */
	public static AppotaSdkApi getInstance() {
		if (instance == null)
			synchronized (AppotaSDK.class) {
				if (instance == null)
					instance = new AppotaSdkApi();
			}
		return instance;
	}

	/**
	 * Check expired
	 * 
	 * @return true: expired or unreadable, false: expiration date not yet reached
	 */
	private static boolean isExpired(String expirationDateString) {
		// At least 22 characters are needed: 19 for the date-time, a separator at index 19, and a
		// zone ID of two or more characters from index 20.
		if (expirationDateString == null || expirationDateString.length() < 22)
			return true;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date expirationDate = null;

		try {
			// The zone is set before parsing so the 19 characters are read in that zone;
			// TimeZone.getTimeZone falls back to GMT for an ID it does not know instead of
			// failing.
			sdf.setTimeZone(TimeZone.getTimeZone(expirationDateString
					.substring(20)));
			expirationDate = sdf.parse(expirationDateString.substring(0, 19));
		} catch (Exception e) {
			return true;
		}

		Date now = new Date();
		// A time equal to now counts as expired.
		if (now.getTime() < expirationDate.getTime())
			return false;
		else
			return true;
	}

	/**
	 * Banking transaction
	 * 
	 * @param amount
	 *            : amount - user's amount to topup
	 */
	public void topupBank(String amount) {
		// Like every token-gated call here, this needs init first, because the field is null
		// before then; an empty token only shows a toast and starts no payment.
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			appotaSdk.bankTopup(context, accessToken, amount);
		}
	}

	/**
	 * Pay by Appota Card
	 * 
	 * @param amount
	 *            : amount - user's amount to topup
	 */
	public void topupCard(String amount) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			appotaSdk.cardTopup(context, accessToken, amount);
		}
	}

	/**
	 * Paypal transaction
	 * 
	 * @param amount
	 *            : amount - user's amount to topup
	 */
	public void topupPaypal(String amount) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			appotaSdk.paypalTopup(context, accessToken, amount);
		}
	}

	/**
	 * Open dialog choose SMS option for topup
	 * 
	 * @param amount
	 *            : amount - user's amount to topup
	 */
	public void topupSMS(String amount) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			// On a pick, the listener opens the messaging app prefilled with the option's send
			// number and syntax, then checks the transaction at once.
			appotaSdk.smsTopup(context, accessToken, true, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					SMSOption sms = (SMSOption) arg0
							.getItemAtPosition(position);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("address", sms.getSendNumber());
					intent.putExtra("sms_body", sms.getSyntax());
					intent.setType("vnd.android-dir/mms-sms");
					context.startActivity(intent);

					// Wraps the option's transaction id under trans_success, the extra that
					// checkTopupResult reads.
					Intent i = new Intent();
					i.putExtra("trans_success",
							((SMSOption) sms).getTransactionId());
					checkTopupResult(99, Activity.RESULT_OK, i);
				}
			});
		}
	}

	/**
	 * Paypal transaction
	 * 
	 * @param description
	 *            : description
	 * @param itemID
	 *            : itemID
	 */
	public void inAppPaypal(String description, String itemID) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			// Debug builds tag the payment android_test instead of android.
			String descriptionFlag = "android";
			if (Beldelin.DEBUG_MODE)
				descriptionFlag = "android_test";
			appotaSdk.paypalInApp(context, inAppAccessToken, description,
					descriptionFlag, itemID);
		}
	}

	/**
	 * Banking transaction
	 * 
	 * @param description
	 *            : description
	 * @param itemID
	 *            : itemID
	 */
	public void inAppBank(String description, String itemID) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			String descriptionFlag = "android";
			if (Beldelin.DEBUG_MODE)
				descriptionFlag = "android_test";
			// bankInApp takes the flag before itemID and description, unlike the other in-app
			// calls, so keep this argument order.
			appotaSdk.bankInApp(context, inAppAccessToken, descriptionFlag,
					itemID, description);
		}
	}

	/**
	 * Appota card transaction
	 * 
	 * @param description
	 *            : description
	 * @param itemID
	 *            : itemID
	 */
	public void inAppCard(String description, String itemID) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			String descriptionFlag = "android";
			if (Beldelin.DEBUG_MODE)
				descriptionFlag = "android_test";
			appotaSdk.cardInApp(context, inAppAccessToken, description,
					descriptionFlag, itemID);
		}
	}

	/**
	 * SMS transaction
	 * 
	 * @param description
	 *            : description
	 * @param itemID
	 *            : itemID
	 */
	public void inAppSMS(String description, String itemID) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			String descriptionFlag = "android";
			if (Beldelin.DEBUG_MODE)
				descriptionFlag = "android_test";
			// The listener gets the whole SMSPayment plus the picked index, and reads the chosen
			// option from its list by that index.
			appotaSdk.smsInApp(context, inAppAccessToken, description,
					descriptionFlag, itemID, false, new SMSClickListener() {
						@Override
						public void onSMSClick(SMSPayment payment,int position) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.putExtra("address", ((SMSOption) payment.getSmsOptions().get(position))
									.getSendNumber());
							intent.putExtra("sms_body", ((SMSOption) payment.getSmsOptions().get(position))
									.getSyntax());
							intent.setType("vnd.android-dir/mms-sms");
							context.startActivity(intent);

							// The payment's transaction id, not the option's, goes to
							// checkInAppResult, which posts it to the server.
							Intent i = new Intent();
							i.putExtra("trans_success", payment.getTransactionID());
							checkInAppResult(98, Activity.RESULT_OK, i);
						}
					});
		}
	}

	/**
	 * Check whether the user has bought an item
	 * 
	 * @param itemID
	 *            : item ID need to check
	 * @param handler
	 *            : callback
	 */
	public void isItemBought(String itemID, CheckItemBoughtHandler handler) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			appotaFactory.isItemBought(accessToken, itemID, handler);
		}
	}

	/**
	 * Buy item
	 * 
	 * @param itemID
	 *            : item ID want to buy
	 * @param usePoint
	 *            : use point flag
	 * @param paymentMethod
	 *            : payment method
	 * @param handler
	 *            : callback
	 */
	public void buyItem(String itemID, int usePoint, int paymentMethod,
			BuyItemHandler handler) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			// usePoint and paymentMethod go to the factory as given; the result reaches only the
			// caller's handler, not the AppotaHandler.
			appotaFactory.buyItem(accessToken, itemID, usePoint, paymentMethod,
					handler);
		}
	}

	/**
	 * Get user info, then log in to the platform with it
	 */
	public void getUserInfo(final String appid, final String token) {
		// Stays up until either the user-info error or the platform login callback closes it.
		progressDialog = ProgressDialog.show(context, "", "Loading ...");
		appotaFactory.getUserInfo(token, new UserInfoHandler() {
			@Override
			public void onGetUserInfoError(int status) {
				closeProgressDialog();
				// Same -101 code that loginResult reports on a token error.
				getAppotaHandler().onComplete(
						-101,
						"Get user info error.", null);
				BeldelinUtil.logd(AppotaSdkApi.class.getName(),
						"onGetUserInfoError:" + status);

				// Finishes the host only when it is an AppotaActivity, so other callers' screens
				// stay open.
				if (context.getClass().equals(AppotaActivity.class)
						&& !context.isFinishing())
					context.finish();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onGetUserInfoSuccess(User user) {
				// Each entry carries the closing quote of the key, a colon and the opening quote
				// of the value in one string; the user name is sent as uid.
				List<String> params = new ArrayList<String>();
				
				params.add("appid\":\""+appid);
				
				params.add("token\":\""+token);
				
				params.add("uid\":\""+user.getUserName());
				
				String jsonString = BeldelinUtil.listToJson(params);
				// Platform login uses the channel name appota and the debug flag, and its status,
				// message and entity go straight to the AppotaHandler.
				Beldelin.thirdPartyLogin(context, jsonString, "appota", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
					
					@Override
					public void onComplete(int status, String msg, BeldelinEntity bean) {
						closeProgressDialog();
						getAppotaHandler().onComplete(status, msg, bean);
						if (context.getClass().equals(AppotaActivity.class)
								&& !context.isFinishing())
							context.finish();
					}
				});
			}
		});
	}

	/**
	 * Pages through the factory with the stored token; results go only to the given handler.
	 */
	public void getBoughtItemList(int page, int perPage, String query,
			GetBoughtItemListHandler handler) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			appotaFactory.getBoughtItemList(accessToken, page, perPage, query,
					handler);
		}
	}

	public void getItemList(int page, int perPage, String query,
			GetItemListHandler handler) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context,
					"Token error.Please try again");
		} else {
			appotaFactory.getItemList(accessToken, page, perPage, query,
					handler);
		}
	}

	/**
	 * Get access token string
	 * 
	 * @return access token, or "" if none is stored or it has expired
	 */
	public String getAccessToken() {
		// This local shadows the field; the field changes only when a refresh succeeds and calls
		// setAccessToken.
		String accessToken = PreferenceManager
				.getDefaultSharedPreferences(context)
				.getString("AppotaAccessToken", "");
		String expires = PreferenceManager
				.getDefaultSharedPreferences(context).getString(
						"AppotaAccessTokenExpiresIn", "");
		if (!accessToken.equals("")) {
			// An expired token starts an asynchronous refresh, but the method still returns an
			// empty string right away, so the caller treats the user as logged out until the
			// refresh saves a new token.
			if (isExpired(expires)) {
				// auto refresh
				try {
					ApplicationInfo ai = context
							.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					// metaData is null when the manifest has none, which the NullPointerException
					// catch covers; a missing key gives a null client key or secret.
					Bundle b = ai.metaData;
					String clientKey = b.getString("client_key");
					String clientSecret = b.getString("client_secret");
					appotaFactory.refreshToken(accessToken, clientKey,
							clientSecret, new GetAccessTokenHandler() {
								@Override
								public void onGetAccessTokenError(
										int errorCode) {
									BeldelinUtil.logd(
											AppotaSdkApi.class.getName(),
											"Failed to GetAccessToken: "
													+ errorCode);

								}

								@Override
								public void onGetAccessTokenSuccess(
										AppotaAccessToken access_token) {
									setAccessToken(
											access_token.getAccessToken(),
											access_token.getExpiresIn());
								}
							});
				} catch (NameNotFoundException e) {
					BeldelinUtil.logd(AppotaSdkApi.class.getName(),
							"Failed to load meta-data, NameNotFound: "
									+ e.getMessage());
				} catch (NullPointerException e) {
					BeldelinUtil.logd(AppotaSdkApi.class.getName(),
							"Failed to load meta-data, NullPointer: "
									+ e.getMessage());
				}
				// Cleared whether or not the refresh could be started.
				accessToken = "";
			}
		}
		return accessToken;
	}

	/**
	 * Set new access token, notice your expires in (date format).
	 * @param token
	 * @param expiredTime
	 */
	public void setAccessToken(String token, String expiredTime) {
		// The field and both preference keys are set together so later reads agree; expiredTime
		// must be in the form isExpired parses, or the token reads as expired. commit writes
		// synchronously.
		accessToken = token;

		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("AppotaAccessToken", accessToken).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("AppotaAccessTokenExpiresIn", expiredTime).commit();
	}

	/**
     * Login method
     * @param	isForceRelogin: request a new token even if a valid one is stored
     */
	public void login(final String appid, boolean isForceRelogin) {
		// getAccessToken may start a refresh as a side effect. A forced relogin ignores the stored
		// token and reopens the request-token flow, whose result loginResult reads.
		if (getAccessToken().equals("") || isForceRelogin) {
			List<String> permissions = new ArrayList<String>();
			permissions.add("user.payment");
			permissions.add("user.info");
			permissions.add("user.email");
			permissions.add("user.charge");
			appotaSdk.getTopupRequestToken(
					"appotasdkapi://myapphost",
					permissions, "en");
		} else {
			// Passes the field loaded in init, not the value getAccessToken just returned.
			getUserInfo(appid, accessToken);
		}
	}

	/**
	 * Login result method
	 */
	public void loginResult(Intent data,final String appid) {
		String request_token = data.getStringExtra("request_token");
		progressDialog = ProgressDialog.show(context, "", "Loading ...");
		appotaSdk.getTopupAccessToken(request_token, "en",
				new GetAccessTokenHandler() {
					@Override
					public void onGetAccessTokenError(int errorCode) {
						closeProgressDialog();
						getAppotaHandler().onComplete(
								-101, "Login fail",
								null);
						BeldelinUtil.logd(AppotaSdkApi.class.getName(),
								"onGetAccessTokenErroe:" + errorCode);

						if (context.getClass().equals(AppotaActivity.class)
								&& !context.isFinishing())
							context.finish();
					}

					@Override
					public void onGetAccessTokenSuccess(
							AppotaAccessToken access_token) {
						// Closed before getUserInfo opens its own dialog, since both use the one
						// progressDialog slot.
						closeProgressDialog();
						setAccessToken(access_token.getAccessToken(),
								access_token.getExpiresIn());
						getUserInfo(appid, access_token.getAccessToken());
					}
				});
	}

	/**
	 * Check topup result method
	 */
	public void checkTopupResult(int requestCode, int resultCode, Intent data) {
		String trans_success = data.getStringExtra("trans_success");
		BeldelinUtil.logd(AppotaSdkApi.class.getName(), "topupID:"
				+ trans_success);
		progressDialog = ProgressDialog.show(context, "", "Loading ...");
		// Success reports code 0 with the TransactionResult as data; failure reports -501 with no
		// data.
		appotaSdk.checkTopupTransaction(accessToken, trans_success, false,
				new TransactionStatusHandler() {
					@Override
					public void onTransactionSuccess(TransactionResult trans) {
						closeProgressDialog();
						getAppotaHandler().onComplete(0, "Success",
								trans);
						BeldelinUtil.logd(AppotaSdkApi.class.getName(),
								"Amount:" + trans.getAmount());

						if (context.getClass().equals(AppotaActivity.class)
								&& !context.isFinishing())
							context.finish();
					}

					@Override
					public void onTransactionError(int errorCode) {
						closeProgressDialog();
						getAppotaHandler().onComplete(
								-501,
								"Transaction Error.", null);
						BeldelinUtil.logd(AppotaSdkApi.class.getName(), "Error:"
								+ errorCode);

						if (context.getClass().equals(AppotaActivity.class)
								&& !context.isFinishing())
							context.finish();
					}
				});
	}

	/**
	 * Check inapp result method
	 */
	public void checkInAppResult(int requestCode, int resultCode, Intent data) {
		// Check Result from server, important
		String inapp_id = data.getStringExtra("trans_success");
		BeldelinUtil.logd(AppotaSdkApi.class.getName(),
				"inappID:" + inapp_id);
		progressDialog = ProgressDialog.show(context, "", "Loading ...");

		// The in-app key goes in the access_token query parameter, while the transaction id goes
		// in the POST body.
		final String url = INAPP_PAYMENT_URL + "?access_token="
				+ inAppAccessToken;
		final Bundle params = new Bundle();
		params.putString("inapp_id", inapp_id);

		// doInBackground runs on a worker thread, so the AppotaHandler callbacks below are made
		// from that thread.
		new AsyncTask<Object, Object, Object>() {
			protected final Object doInBackground(Object... v) {
				try {
					String resp = BeldelinUtil.openUrl(url, "POST", params, "");
					BeldelinUtil.logd(AppotaSdkApi.class.getName(),
							"response:" + resp);
					JSONObject json = new JSONObject(resp);
					// error_code and message are required, and a missing one raises JSONException
					// and reports -3; data is optional and defaults to an empty string.
					int error_code = json.getInt("error_code");
					String message = json.getString("message");
					String data_object = "";
					if (json.has("data")) {
						data_object = json.getString("data");
					}
					getAppotaHandler().onComplete(error_code, message, data_object);
				} catch (MalformedURLException e) {
					BeldelinUtil.logd(AppotaSdkApi.class.getName(),
							"CHECK_INAPP_TRANSACTION:MalformedURLException");
					getAppotaHandler().onComplete(-2,
							"Network Error.Please try again later.", "");
				} catch (IOException e) {
					BeldelinUtil.logd(AppotaSdkApi.class.getName(),
							"CHECK_INAPP_TRANSACTION:IOException");
					getAppotaHandler().onComplete(-1,
							"Network Error.Please try again later.", "");
				} catch (JSONException e) {
					BeldelinUtil.logd(AppotaSdkApi.class.getName(),
							"CHECK_INAPP_TRANSACTION:JSONException");
					getAppotaHandler().onComplete(-3,
							"Transaction is not success.Please try again later.", "");
				}
				// Reached after every outcome, since each catch falls through to here.
				closeProgressDialog();
				if (context.getClass().equals(AppotaActivity.class)
						&& !context.isFinishing())
					context.finish();
				return null;
			}
		}.execute();
	}

	/**
	 * Close progress dialog
	 */
	public void closeProgressDialog() {
		// Exceptions from dismiss are swallowed so closing never throws into the calling callback;
		// the field is cleared only after dismiss returns.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Init AppotaSdkObj
	 * 
	 * @param mContext
	 *            : activity used by the sdk
	 */
	public AppotaSdkApi init(Activity mContext) {
		// Context must be set first because the token getters read preferences and meta-data
		// through it, and appotaFactory must exist before getAccessToken can start a refresh.
		context = mContext;
		appotaSdk = AppotaSDK.getInstance().init(mContext);
		appotaFactory = AppotaFactory.getInstance().init(mContext);
		accessToken = getAccessToken();
		
		inAppAccessToken = getInAppAccessToken();
		return this;
	}

	/**
	 * Stores under the AppotaInApp keys, apart from the topup token's keys.
	 */
	public void setInAppAccessToken(String token, String expiredTime) {
		inAppAccessToken = token;

		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("AppotaInAppAccessToken", inAppAccessToken).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("AppotaInAppAccessTokenExpiresIn", expiredTime)
				.commit();
	}
	
	public String getInAppAccessToken() {
		ApplicationInfo ai;
		String inappApiKey = null;
		try {
			ai = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle b = ai.metaData;
			// Debug mode selects api_key_test, otherwise api_key; a missing key or a failed lookup
			// ends as an empty string, which makes in-app calls show an error toast.
			if (Beldelin.DEBUG_MODE) {
				inappApiKey = b.getString("api_key_test");
			} else {
				inappApiKey = b.getString("api_key");
			}
		} catch (NameNotFoundException e) {
			BeldelinUtil.logd(AppotaSdkApi.class.getName(),
					"Failed to load meta-data, NameNotFound: "
							+ e.getMessage());
		} catch (NullPointerException e) {
			BeldelinUtil.logd(AppotaSdkApi.class.getName(),
					"Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		if (inappApiKey == null) {
			inappApiKey = new String("");
		}
		return inappApiKey;
	}

	public void setAppotaHandler(AppotaHandler appotaHandler) {
		this.appotaHandler = appotaHandler;
	}

	public AppotaHandler getAppotaHandler() {
		// When none was set, a default is created once and kept; it shows only the message as a
		// toast and ignores the code and data.
		if (appotaHandler == null) {
			appotaHandler = new AppotaHandler() {
				@Override
				public void onComplete(int ErrorCode, String message, Object data) {
					BeldelinToastUtil.showMessage(context, message);
				}
			};
		}
		return appotaHandler;
	}

}
