/* Stand-in for the Appota account API: user info answers for tokens the stand-in issued, and refresh issues a
 * new token; the item calls (not used by the app's jobs) answer nothing. */
package com.appota.asdk.core;

import android.app.Activity;

import com.appota.asdk.handler.BuyItemHandler;
import com.appota.asdk.handler.CheckItemBoughtHandler;
import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.GetBoughtItemListHandler;
import com.appota.asdk.handler.GetItemListHandler;
import com.appota.asdk.handler.UserInfoHandler;
import com.appota.asdk.model.User;

public class AppotaFactory {
	private static AppotaFactory instance;

	public static synchronized AppotaFactory getInstance() {
		if (instance == null) {
			instance = new AppotaFactory();
		}
		return instance;
	}

	public AppotaFactory init(Activity activity) {
		return this;
	}

	public void getUserInfo(String accessToken, UserInfoHandler handler) {
		if (accessToken == null || !AppotaSDK.issuedTokens.contains(accessToken)) {
			handler.onGetUserInfoError(401);
			return;
		}
		handler.onGetUserInfoSuccess(new User("user-" + accessToken));
	}

	public void refreshToken(String accessToken, String clientKey, String clientSecret, GetAccessTokenHandler handler) {
		if (clientKey == null || clientSecret == null) {
			handler.onGetAccessTokenError(400);
			return;
		}
		handler.onGetAccessTokenSuccess(AppotaSDK.newAccessToken());
	}

	public void isItemBought(String accessToken, String itemId, CheckItemBoughtHandler handler) {
	}

	public void buyItem(String accessToken, String itemId, int usePoint, int paymentMethod, BuyItemHandler handler) {
	}

	public void getBoughtItemList(String accessToken, int page, int perPage, String query,
			GetBoughtItemListHandler handler) {
	}

	public void getItemList(String accessToken, int page, int perPage, String query, GetItemListHandler handler) {
	}
}
