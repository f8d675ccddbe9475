/* Stand-in for the 91 SDK's purchase description: keeps the serial and price its payment checks. */
package com.nd.commplatform.entry;

public class NdBuyInfo {
	private String serial;
	private double productPrice;

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSerial() {
		return serial;
	}

	public void setProductId(String productId) {
	}

	public void setProductName(String productName) {
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductOrginalPrice(double productOrginalPrice) {
	}

	public void setCount(int count) {
	}

	public void setPayDescription(String payDescription) {
	}
}
