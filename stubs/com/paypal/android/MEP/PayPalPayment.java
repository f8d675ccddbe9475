/* Stand-in for the PayPal payment. */
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
	private String currencyType;
	private String recipient;
	private int paymentType;
	private String merchantName;
	private String ipnUrl;
	private BigDecimal subtotal;
	private PayPalInvoiceData invoiceData;
	private String customID;
	private String memo;

	public void setCurrencyType(String currency) {
		currencyType = currency;
	}

	public void setRecipient(String value) {
		recipient = value;
	}

	public void setPaymentType(int type) {
		paymentType = type;
	}

	public void setMerchantName(String name) {
		merchantName = name;
	}

	public void setIpnUrl(String url) {
		ipnUrl = url;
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
