/* Stand-in for the LINE access token. */
package jp.line.android.sdk.model;

public class AccessToken {
	public final String mid;
	public final String accessToken;
	public final long expire;

	public AccessToken(String mid, String accessToken, long expire) {
		this.mid = mid;
		this.accessToken = accessToken;
		this.expire = expire;
	}
}
