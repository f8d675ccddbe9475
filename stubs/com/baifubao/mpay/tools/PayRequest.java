/* Stand-in for the Baifubao pay request: signs its parameters with the app key (md5 of the parameter string and
 * the key) and checks such signatures. */
package com.baifubao.mpay.tools;

import java.security.MessageDigest;

public class PayRequest {
	private final StringBuilder params = new StringBuilder();

	public void addParam(String key, Object value) {
		params.append(params.length() == 0 ? "" : "&").append(key).append('=').append(value);
	}

	public String genSignedUrlParamString(String key) {
		return params + "&sign=" + sign(params.toString(), key);
	}

	public static boolean isLegalSign(String sign, String info, String key) {
		return sign != null && info != null && sign.equals(sign(info, key));
	}

	public static String sign(String info, String key) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((info + key).getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
