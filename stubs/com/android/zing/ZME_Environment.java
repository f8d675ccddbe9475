/* Stand-in for the Zing Me SDK's environments. */
package com.android.zing;

public enum ZME_Environment {
	PRODUCTION, DEVELOPMENT
}
