/* Stand-in for the Beldelin platform server (a game's server, not to be had here): a small HTTP server on
 * 127.0.0.1 that keeps accounts and orders in memory, issues ids in turn and answers each request the SDK makes
 * in the {"retcode":..,"retmsg":..,"data":..} shape. Store receipts are not verified unless a test calls
 * setVerifyReceipts(true); an order is paid only when a test calls markPaid (the channel's notification). */
package com.beldelin.platform.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer implements HttpHandler {

	static final class Account {
		String uid;
		String uname;
		String pwd;
		String klsso;
		String klperson;
	}

	private static PlatformServer instance;

	private final HttpServer server;
	private final String base;
	public final AppotaInAppServer appota = new AppotaInAppServer();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> byUid = new HashMap<String, Account>();
	private final Set<String> paidOrders = new HashSet<String>();
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	private JSONArray pushMessages = new JSONArray();
	private JSONArray notices = new JSONArray();
	private boolean verifyReceipts = false;
	private int nextUid = 100001;
	private int nextOrder = 1;

	private PlatformServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.createContext("/payment/inapp", appota);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Starts the server once on this port, or returns the running one. */
	public static synchronized PlatformServer start(int port) throws IOException {
		if (instance == null) {
			instance = new PlatformServer(port);
		}
		return instance;
	}

	public synchronized void setVerifyReceipts(boolean verify) {
		verifyReceipts = verify;
	}

	public synchronized void markPaid(String orderId) {
		paidOrders.add(orderId);
	}

	public synchronized void addPushMessage(int type, String text, String href) throws JSONException {
		pushMessages.put(new JSONObject().put("type", type).put("text", text).put("href", href));
	}

	public synchronized void addNotice(String name, String imgUrl, String locationUrl) throws JSONException {
		notices.put(new JSONObject().put("name", name).put("imgUrl", imgUrl).put("locationUrl", locationUrl));
	}

	/** The requests received for one act, oldest first, each with its query and form fields. */
	public synchronized List<Map<String, String>> requests(String act) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> request : requests) {
			if (act.equals(request.get("act"))) {
				found.add(request);
			}
		}
		return found;
	}

	public synchronized void clearRequests() {
		requests.clear();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json";
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/page/")) {
				body = page(path.substring(6, path.length() - 4));
				type = "application/zip";
			} else {
				Map<String, String> fields = fields(exchange);
				synchronized (this) {
					requests.add(fields);
					body = answer(fields).toString().getBytes("UTF-8");
				}
			}
		} catch (JSONException e) {
			body = ("{\"retcode\":-1,\"retmsg\":\"" + e.getMessage() + "\"}").getBytes("UTF-8");
		}
		send(exchange, type, body);
	}

	/** The request's query and form fields. */
	static Map<String, String> fields(HttpExchange exchange) throws IOException {
		Map<String, String> fields = parse(exchange.getRequestURI().getRawQuery());
		fields.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
		return fields;
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(Map<String, String> f) throws JSONException {
		String act = String.valueOf(f.get("act"));
		if (act.equals("user.login")) {
			Account account = accounts.get("user:" + f.get("uname"));
			if (account == null) {
				return result(3, "Account does not exist", null);
			}
			if (!account.pwd.equals(f.get("pwd"))) {
				return result(4, "Wrong password", null);
			}
			return login(account);
		}
		if (act.equals("user.register")) {
			if (isEmpty(f.get("uname")) || isEmpty(f.get("pwd"))) {
				return result(6, "Account and password are required", null);
			}
			if (accounts.containsKey("user:" + f.get("uname"))) {
				return result(5, "Account already exists", null);
			}
			return login(account("user:" + f.get("uname"), f.get("uname"), f.get("pwd")));
		}
		if (act.equals("user.quickLogin")) {
			if (isEmpty(f.get("deviceid"))) {
				return result(6, "Device id is required", null);
			}
			Account account = accounts.get("device:" + f.get("deviceid"));
			return login(account != null ? account : account("device:" + f.get("deviceid"), "guest" + nextUid, ""));
		}
		if (act.equals("user.thirdPartyLogin")) {
			JSONObject data = new JSONObject(String.valueOf(f.get("data")));
			String channelUser = first(data, "uid", "token", "code", "access_token");
			if (isEmpty(channelUser)) {
				return result(2, "Invalid login data", null);
			}
			String key = f.get("channel") + ":" + channelUser;
			Account account = accounts.get(key);
			JSONObject answer = login(account != null ? account : account(key, f.get("channel") + "_" + channelUser, ""));
			answer.getJSONObject("data").put("third_party_data", new JSONObject().put("sid", channelUser)
					.put("access_token", "at-" + md5(key)).put("refresh_token", "rt-" + md5(key)).toString());
			return answer;
		}
		if (act.equals("order.create")) {
			Account account = byUid.get(f.get("uid"));
			if (account == null || !account.klsso.equals(f.get("klsso"))) {
				return result(10, "Not logged in", null);
			}
			if (isEmpty(f.get("rid"))) {
				return result(11, "Server id is required", null);
			}
			String orderId = f.get("pid") + "-" + (nextOrder++);
			JSONObject ext = isEmpty(f.get("ext")) ? new JSONObject() : new JSONObject(f.get("ext"));
			JSONObject order = new JSONObject().put("order_id", orderId)
					.put("sign", md5(orderId + account.uid + f.get("channel")))
					.put("access_token", ext.optString("access_token")).put("refresh_token", ext.optString("refresh_token"))
					.put("encodedData", Base64.getEncoder().encodeToString(ext.toString().getBytes()));
			return result(0, "ok", order);
		}
		if (act.equals("order.check")) {
			return paidOrders.contains(f.get("order_id")) ? result(0, "paid", null) : result(20, "Order not paid", null);
		}
		if (act.startsWith("pay.")) {
			return verifyReceipts ? result(0, "verified", null) : result(30, "Receipt not verified", null);
		}
		if (act.equals("user.service")) {
			return result(0, "ok", new JSONObject().put("start_url", base + "/page/start.zip").put("start_times", 2)
					.put("exit_url", base + "/page/exit.zip").put("push_url", base + "/?act=push.get").put("push_on", 0)
					.put("interval_time", 60).put("t", (int) (System.currentTimeMillis() / 1000)));
		}
		if (act.equals("push.get")) {
			JSONObject answer = result(0, "ok", null).put("data", pushMessages);
			pushMessages = new JSONArray();
			return answer;
		}
		if (act.equals("Notice.getNewMessage")) {
			return notices.length() > 0 ? result(1, "ok", null).put("items", notices.toString()) : result(0, "ok", null);
		}
		if (act.equals("Convert.install")) {
			return result(0, "installed " + f.get("packageName"), null);
		}
		return result(404, "Unknown act " + act, null);
	}

	private Account account(String key, String uname, String pwd) {
		Account account = new Account();
		account.uid = String.valueOf(nextUid++);
		account.uname = uname;
		account.pwd = pwd;
		account.klsso = "sso-" + md5(key + account.uid);
		account.klperson = "person-" + account.uid;
		accounts.put(key, account);
		byUid.put(account.uid, account);
		return account;
	}

	private static JSONObject login(Account account) throws JSONException {
		return result(0, "Login success", new JSONObject().put("uid", account.uid).put("uname", account.uname)
				.put("klsso", account.klsso).put("klperson", account.klperson));
	}

	private static JSONObject result(int retcode, String retmsg, JSONObject data) throws JSONException {
		JSONObject result = new JSONObject().put("retcode", retcode).put("retmsg", retmsg);
		return data == null ? result : result.put("data", data);
	}

	private static String first(JSONObject data, String... keys) {
		for (String key : keys) {
			if (!isEmpty(data.optString(key))) {
				return data.optString(key);
			}
		}
		return "";
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	private static byte[] page(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("index.html"));
		zip.write(("<html><body>" + name + " page</body></html>").getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
