/* Stand-in for the UC SDK's payment answer. */
package cn.uc.gamesdk.info;

public class OrderInfo {
	public String orderId;
	public float orderAmount;
}
