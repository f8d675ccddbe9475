/* Stand-in for the UC SDK's payment request. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private boolean allowContinuousPay;
	private String customInfo;
	private float amount;
	private int serverId;
	private String roleId;
	private String roleName;
	private String grade;

	public void setAllowContinuousPay(boolean allow) {
		allowContinuousPay = allow;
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
		serverId = id;
	}

	public void setRoleId(String id) {
		roleId = id;
	}

	public void setRoleName(String name) {
		roleName = name;
	}

	public void setGrade(String value) {
		grade = value;
	}
}
