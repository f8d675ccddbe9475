/*
 * Runs Lexun login and payment through LexunDialog and keeps settings in a private preferences
 * file. init stores gameId and merchantkey. login opens the login page for that game id, saves the
 * uid and lxrn that the dialog extracts, and forwards them as JSON to Beldelin.thirdPartyLogin.
 * pay builds a signed payment URL from the stored values and Beldelin's server and order fields,
 * then opens it in the same dialog.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LexunSdk {
	public static void init(Context context, String gameId, String merchantkey){
		// Must run before login and pay, which read these keys back.
		context.getSharedPreferences("beldelin.lexun.auth.pref.key", Context.MODE_PRIVATE).edit()
			   .putString("gameId", gameId)
			   .putString("merchantkey", merchantkey)
			   .commit();
	}
	
	public static void login(final Context context, final boolean isLandscape, final Beldelin.RegistListener listener) {
		final SharedPreferences prefs = context.getSharedPreferences("beldelin.lexun.auth.pref.key", Context.MODE_PRIVATE);
		String gameId = prefs.getString("gameId", "");
		StringBuilder url = new StringBuilder();
		url.append("http://yx.lexun.com/login/login.php?gid=").append(gameId);
		
		 new LexunDialog(context, url.toString(), new Beldelin.RegistListener(){
	            @Override
	            public void onComplete(int error, String message, BeldelinEntity entity) {
	                // On success the Lexun uid and lxrn are saved, so pay can read lxuid later;
	                // any other code skips thirdPartyLogin.
	                if(error == 0) {
	                	prefs.edit()
	                		.putString("lxuid", entity.getUserId())
	                		.putString("lxrn", entity.getKLPERSON()).commit();
	                	
	                	List<String> fields= new ArrayList<String>();
						// The appid entry carries only the key and separator; uid and token carry
						// the Lexun uid and lxrn.
						fields.add("appid\":\"");
	    				fields.add("uid\":\"" + entity.getUserId());
	    				fields.add("token\":\"" + entity.getKLPERSON());
	    				String jsonStr = BeldelinUtil.listToJson(fields);
	    				Beldelin.thirdPartyLogin(context, jsonStr, "lexun", isLandscape, listener);
	                }else{
	                	// Only a back-press cancel (-12) gets a replacement message; -13 and -10
	                	// pass through with the dialog's own text.
	                	if (error == -12)
	                		message = "取消登录";
	                	listener.onComplete(error, message, entity);
	                }
	            }
	        }).show();
	}
	
	public static void pay(final Context context, String orderId, String remark) {
		SharedPreferences prefs = context.getSharedPreferences("beldelin.lexun.auth.pref.key", Context.MODE_PRIVATE);
		String gid = prefs.getString("gameId", "");
		String uid = prefs.getString("lxuid", "");
		String paramKey = prefs.getString("merchantkey", "");
		
		String areaId = Beldelin.SERVER_ID;
		String goodId = Beldelin.PAY_PARTENERS_ORDER_ID;
		String fromOrder = orderId;
		// Payment uses the fixed lxrn value register in both the signed string and the URL; the
		// lxrn saved at login is not read here.
		String lxrn = "register";
		// Gives 14 digits from year down to second, taken from the device clock in its default
		// time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = Calendar.getInstance().getTime();
		String timestamp = formatter.format(date);
		
		// The signed string joins gid, uid, fromorder, lxrn, timestamp and merchantkey in this
		// order, and its MD5 becomes verstring, so changing the order or any value changes the
		// signature.
		StringBuilder verstring = new StringBuilder("gid=");
		verstring.append(gid).append("&uid=").append(uid).append("&fromorder=")
				.append(fromOrder).append("&lxrn=").append(lxrn).append("&timestamp=").append(timestamp).append("&merchantkey=").append(paramKey);
		
		StringBuilder url = new StringBuilder();
		url.append("http://yx.lexun.com/pay/go_lx.php?");
		url.append("gid=").append(gid).append("&uid=").append(uid).append("&areaid=").append(areaId);
		// Only exinfo is URL-encoded; areaid and fromorder are appended as they are, and the
		// merchant key itself appears only inside the MD5.
		url.append("&exinfo=").append(URLEncoder.encode(goodId));
		url.append("&fromorder=").append(fromOrder).append("&lxrn=register").append("&timestamp=").append(timestamp).append("&verstring=").append(BeldelinUtil.md5(verstring.toString()));
		
		BeldelinUtil.logd("com.beldelin.platform.android.gamecenter.lexun.LexunSdk", "payUrl:" + url.toString());
		new LexunDialog(context, url.toString(), new Beldelin.RegistListener(){
            @Override
            public void onComplete(int error, String message, BeldelinEntity entity) {
            	// The dialog's result is only shown as a toast, with "login success" as the
            	// message on a successful match, and every outcome closes the purchase flow.
            	if (error == -12)
            		message = "取消充值";
            	BeldelinToastUtil.showMessage(context, message);
            	Beldelin.purchaseClose("lexun onPaymentCompleted");
            }
        }).show();
	}
}
