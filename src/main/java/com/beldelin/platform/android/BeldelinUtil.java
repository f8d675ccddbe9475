package com.beldelin.platform.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinUtil {

	public static void logd(String tag, String msg) {
		if (Beldelin.DEBUG_MODE) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static String md5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JSONObject parseJson(String json) throws JSONException {
		return new JSONObject(json);
	}

	/**
	 * 每项形如 key":"value，拼成一个 JSON 对象
	 */
	public static String listToJson(List<String> items) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < items.size(); i++) {
			json.append(i == 0 ? "\"" : ",\"").append(items.get(i)).append("\"");
		}
		return json.append("}").toString();
	}

	/**
	 * GET 或 POST 请求，params 作为表单字段，返回响应内容
	 */
	public static String openUrl(String url, String method, Bundle params, String cookie) throws IOException {
		String query = "";
		if (params != null) {
			Uri.Builder builder = new Uri.Builder();
			for (String key : params.keySet()) {
				builder.appendQueryParameter(key, String.valueOf(params.get(key)));
			}
			query = builder.build().getEncodedQuery();
			query = query == null ? "" : query;
		}
		if ("GET".equals(method) && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		if (cookie != null && cookie.length() > 0) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if ("POST".equals(method)) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		try {
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
	}

	public static File getCacheFile(Context context, String path) {
		File dir = context.getCacheDir();
		return dir == null ? null : new File(dir, path);
	}

	public static void downloadFile(String url, String path, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		InputStream in = conn.getInputStream();
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			copy(in, out);
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
	}

	public static void unZip(File zipFile, File dir) throws IOException {
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					throw new IOException("Zip entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					copy(zip, out);
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public static String getLocalAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceUuid(Context context) {
		return UUID.nameUUIDFromBytes(String.valueOf(getLocalAndroidId(context)).getBytes()).toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasPermiss(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getMetadata(Context context, String key) {
		Bundle metaData = getMetaData(context);
		return metaData.get(key) == null ? "" : String.valueOf(metaData.get(key));
	}

	static Bundle getMetaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return metaData == null ? new Bundle() : metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public static String getApplicationName(Context context) {
		return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
	}

	public static int getApplicationIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	public static Intent getLauncherIntent(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}
}
