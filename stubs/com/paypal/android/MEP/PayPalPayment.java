/* Stand-in for the PayPal payment: keeps what its checkout screen and a test read. */
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
	private BigDecimal subtotal;
	private PayPalInvoiceData invoiceData;
	private String customID;
	private String memo;

	public void setCurrencyType(String currency) {
	}

	public void setRecipient(String value) {
	}

	public void setPaymentType(int type) {
	}

	public void setMerchantName(String name) {
	}

	public void setIpnUrl(String url) {
	}

	public void setSubtotal(BigDecimal value) {
		subtotal = value;
	}

	public BigDecimal getSubtotal() {
		return subtotal;
	}

	public void setInvoiceData(PayPalInvoiceData data) {
		invoiceData = data;
	}

	public PayPalInvoiceData getInvoiceData() {
		return invoiceData;
	}

	public void setCustomID(String id) {
		customID = id;
	}

	public String getCustomID() {
		return customID;
	}

	public void setMemo(String value) {
		memo = value;
	}

	public String getMemo() {
		return memo;
	}
}
