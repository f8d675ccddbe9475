package com.beldelin.platform.android.paypal;

import com.beldelin.platform.android.Beldelin;
import com.paypal.android.MEP.PayPal;

/**
 * PayPal 支付的设置
 */
public class PaypalConfig {

    public static String appID = "";
    public static int server = PayPal.ENV_LIVE;
    public static String language = "en_US";
    public static String currency = "USD";
    public static String recipient = "";
    public static String merchantName = "";
    public static String ipnUrl = "";
    public static String orderNumber = "Order";

    public static void init(String paypalAppid) {
        appID = paypalAppid;
        server = Beldelin.DEBUG_MODE ? PayPal.ENV_SANDBOX : PayPal.ENV_LIVE;
        ipnUrl = Beldelin.SERVICE_LOCATION + "/?act=pay.paypal";
    }
}
