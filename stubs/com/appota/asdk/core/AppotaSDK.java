/* Stand-in for the Appota payment SDK (not in any registry): its screens (AppotaScreenActivity) are started for
 * result with the request codes the app handles; request and access tokens are issued in turn and only tokens it
 * issued are accepted; payments answer unpaid unless a test calls setPaid(true). */
package com.appota.asdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.TransactionStatusHandler;
import com.appota.asdk.model.AppotaAccessToken;
import com.appota.asdk.model.SMSOption;
import com.appota.asdk.model.SMSPayment;
import com.appota.asdk.model.TransactionResult;
import com.appota.asdk.ui.AppotaScreenActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class AppotaSDK {
	private static AppotaSDK instance;
	static boolean paid = false;
	static final Set<String> issuedTokens = new HashSet<String>();
	private static final Map<String, Integer> amounts = new HashMap<String, Integer>();
	private static int counter = 0;

	private Activity activity;

	public static synchronized AppotaSDK getInstance() {
		if (instance == null) {
			instance = new AppotaSDK();
		}
		return instance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isPaid() {
		return paid;
	}

	/** A new token, remembered as issued by Appota. */
	public static synchronized String issue(String prefix) {
		String token = prefix + "-" + (++counter);
		issuedTokens.add(token);
		return token;
	}

	/** A new transaction id for a paid screen, remembered with the top-up's amount when it has one. */
	public static synchronized String issueTransaction(String amount) {
		String id = issue("trans");
		if (amount != null) {
			amounts.put(id, Integer.valueOf(amount));
		}
		return id;
	}

	static synchronized AppotaAccessToken newAccessToken() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return new AppotaAccessToken(issue("access"), format.format(new Date(System.currentTimeMillis() + 86400000L)) + " GMT");
	}

	public AppotaSDK init(Activity activity) {
		this.activity = activity;
		return this;
	}

	private void openScreen(Activity from, int requestCode) {
		openScreen(from, requestCode, null);
	}

	private void openScreen(Activity from, int requestCode, String amount) {
		from.startActivityForResult(new Intent(from, AppotaScreenActivity.class).putExtra("request", requestCode)
				.putExtra("amount", amount), requestCode);
	}

	public void getTopupRequestToken(String redirectUri, List<String> permissions, String lang) {
		openScreen(activity, 106);
	}

	public void getTopupAccessToken(String requestToken, String lang, GetAccessTokenHandler handler) {
		if (requestToken == null || !issuedTokens.contains(requestToken)) {
			handler.onGetAccessTokenError(401);
			return;
		}
		handler.onGetAccessTokenSuccess(newAccessToken());
	}

	public void checkTopupTransaction(String accessToken, String transactionId, boolean sandbox,
			TransactionStatusHandler handler) {
		if (paid && transactionId != null && issuedTokens.contains(transactionId)) {
			Integer amount = amounts.get(transactionId);
			handler.onTransactionSuccess(new TransactionResult(transactionId, amount == null ? 0 : amount));
		} else {
			handler.onTransactionError(402);
		}
	}

	public void bankTopup(Activity from, String accessToken, String amount) {
		openScreen(from, 101, amount);
	}

	public void cardTopup(Activity from, String accessToken, String amount) {
		openScreen(from, 101, amount);
	}

	public void paypalTopup(Activity from, String accessToken, String amount) {
		openScreen(from, 105, amount);
	}

	public void bankInApp(Activity from, String accessToken, String flag, String itemId, String description) {
		openScreen(from, 100);
	}

	public void cardInApp(Activity from, String accessToken, String description, String flag, String itemId) {
		openScreen(from, 100);
	}

	public void paypalInApp(Activity from, String accessToken, String description, String flag, String itemId) {
		openScreen(from, 104);
	}

	/** Shows the SMS options in a list; choosing one is the player sending that SMS. */
	public void smsTopup(Activity from, String accessToken, boolean showAll, AdapterView.OnItemClickListener listener) {
		showOptions(from, smsOptions(), listener);
	}

	public void smsInApp(Activity from, String accessToken, String description, String flag, String itemId,
			boolean showAll, final SMSClickListener listener) {
		final SMSPayment payment = new SMSPayment(smsOptions(), issue("trans"));
		showOptions(from, payment.getSmsOptions(), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				listener.onSMSClick(payment, position);
			}
		});
	}

	private static List<SMSOption> smsOptions() {
		List<SMSOption> options = new ArrayList<SMSOption>();
		options.add(new SMSOption("8x98", "APPOTA " + (counter + 1), issue("trans")));
		return options;
	}

	private static void showOptions(Activity from, List<SMSOption> options, AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(from);
		list.setAdapter(new ArrayAdapter<SMSOption>(from, android.R.layout.simple_list_item_1, options));
		list.setOnItemClickListener(listener);
		new AlertDialog.Builder(from).setView(list).show();
	}
}
