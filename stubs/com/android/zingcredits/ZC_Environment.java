/* Stand-in for the Zing credits environments. */
package com.android.zingcredits;

public enum ZC_Environment {
	PRODUCTION, DEVELOPMENT
}
