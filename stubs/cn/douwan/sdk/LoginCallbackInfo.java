/* Stand-in for the CMGE SDK's login answer. */
package cn.douwan.sdk;

public class LoginCallbackInfo {
	public int statusCode;
	public String userId;
	public String timestamp;
	public String sign;
	public String desc;
}
