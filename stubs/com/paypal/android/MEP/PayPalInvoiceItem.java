/* Stand-in for a PayPal invoice item. */
package com.paypal.android.MEP;

import java.io.Serializable;

public class PayPalInvoiceItem implements Serializable {
	private String name;
	private String id;

	public void setName(String value) {
		name = value;
	}

	public String getName() {
		return name;
	}

	public void setID(String value) {
		id = value;
	}

	public String getID() {
		return id;
	}
}
