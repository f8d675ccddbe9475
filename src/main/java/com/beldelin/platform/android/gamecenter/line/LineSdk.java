/*
 * Wraps the LINE SDK auth manager for setup, logout and an asynchronous login. Login shows a
 * progress dialog, then either passes the LINE user id and token to Beldelin.thirdPartyLogin or
 * reports a negative error code to the caller's listener. The token from the latest successful
 * login is kept in a static field and returned by getAccessToken. init must run before login or
 * logout, because both reach the auth manager through LineSdkContextManager.getSdkContext().
 */
package com.beldelin.platform.android.gamecenter.line;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.exception.LineSdkLoginError;
import jp.line.android.sdk.exception.LineSdkLoginException;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;
import jp.line.android.sdk.model.AccessToken;

public class LineSdk {

    /**
     * Stays null until a login succeeds and is replaced on each later success; logout does not
     * reset it.
     */
    private static AccessToken cachedAccessToken = null;

    public static AccessToken getAccessToken() {
       return cachedAccessToken;
    }

    public static void init(Context context) {
        LineSdkContextManager.initialize(context);
    }

    public static void logout() {
        LineSdkContextManager.getSdkContext().getAuthManager().logout();
    }

    /**
     * The context is cast to an Activity for the SDK login call, so it must be one. The outcome
     * arrives later on the listener, not as a return value.
     */
    public static void login(Context context, boolean autoRegist, Beldelin.RegistListener listener) {
        BeldelinToastUtil.showProgressDialog(context, "", "Please wait...");
         LineSdkContextManager.getSdkContext().getAuthManager().login((android.app.Activity) context).addFutureListener(new LineLoginFutureListener() {

            @Override
            public void loginComplete(LineLoginFuture future) {
                // Hidden first so the dialog closes whichever branch follows.
                BeldelinToastUtil.hideProgressDialog();
                switch (future.getProgress()) {
                    case CANCELED:
                         BeldelinUtil.logd(LineSdk.class.getName(), "Login canceled by user");
                        // Codes -100 to -105 tell the failure cases apart; on success the listener
                        // is passed on to thirdPartyLogin instead of being called here.
                        listener.onComplete(-100, "Login canceled by user",null);
                        break;
                    case SUCCESS:
                        cachedAccessToken = future.getAccessToken();
                        String mid = cachedAccessToken.mid;
                        String accessToken = cachedAccessToken.accessToken;
                        BeldelinUtil.logd(LineSdk.class.getName(), "mid:" + mid + ":expire:" + cachedAccessToken.expire);
                        List<String> params = new ArrayList<String>();
                        // Each entry holds the key, the quote-colon-quote separator and the value,
                        // so mid U1 gives uid":"U1. The channel id comes from
                        // BeldelinUtil.getMetadata under the key jp.line.sdk.ChannelId.
                        params.add("appid\":\"" + BeldelinUtil.getMetadata(context,"jp.line.sdk.ChannelId"));
                        params.add("uid\":\"" + mid);
                        params.add("token\":\"" + accessToken);
                        String jsonStr = BeldelinUtil.listToJson(params);
                        // The JSON, the provider name "line" and the autoRegist flag go to the
                        // platform login, which reports through the same listener.
                        Beldelin.thirdPartyLogin(context,jsonStr,"line",autoRegist,listener);
                        break;
                    default:
                        // Any progress other than CANCELED or SUCCESS lands here, and the type of
                        // the cause picks the error code.
                        Throwable cause = future.getCause();
                        if (cause instanceof LineSdkLoginException) {
                            LineSdkLoginException e = (LineSdkLoginException) cause;
                            LineSdkLoginError errorType = e.error;
                            // The four LINE error kinds map to -101 through -104, and each message
                            // carries the exception's text.
                            switch (errorType) {
                                case FAILED_START_LOGIN_ACTIVITY:
                                    BeldelinUtil.logd(LineSdk.class.getName(), "Failed Start LINE login:" + errorType);
                                    listener.onComplete(-101, "Failed Start LINE login:" + e.getMessage(),null);
                                    break;
                                case FAILED_A2A_LOGIN:
                                    BeldelinUtil.logd(LineSdk.class.getName(), "Failed LINE login:" + future.getProgress());
                                    listener.onComplete(-102, "Failed LINE login:" + e.getMessage(),null);
                                    break;
                                case FAILED_WEB_LOGIN:
                                    BeldelinUtil.logd(LineSdk.class.getName(), "Failed Web login:" + future.getProgress());
                                    listener.onComplete(-103, "Failed Web login:" + e.getMessage(),null);
                                    break;
                                case UNKNOWN:
                                    BeldelinUtil.logd(LineSdk.class.getName(), "Unknown error occurred:" + future.getProgress());
                                    listener.onComplete(-104, "Unknown error occurred:" + e.getMessage(),null);
                                    break;
                            }

                        } else {
                            // Causes that are not LineSdkLoginException, including a null cause,
                            // give -105 with the progress value in the message.
                            BeldelinUtil.logd(LineSdk.class.getName(), "Login Error:" + future.getProgress());
                            listener.onComplete(-105, "Login Error:" + future.getProgress(),null);
                        }
                        break;
                }

            }
        });
    }
}
