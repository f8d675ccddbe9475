/* Stand-in for the UC SDK's payment request: keeps the order and amount it pays. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private String customInfo;
	private float amount;

	public void setAllowContinuousPay(boolean allow) {
	}

	public void setCustomInfo(String info) {
		customInfo = info;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setAmount(float value) {
		amount = value;
	}

	public float getAmount() {
		return amount;
	}

	public void setServerId(int id) {
	}

	public void setRoleId(String id) {
	}

	public void setRoleName(String name) {
	}

	public void setGrade(String value) {
	}
}
