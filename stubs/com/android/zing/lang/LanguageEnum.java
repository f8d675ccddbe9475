/* Stand-in for the Zing Me SDK's languages. */
package com.android.zing.lang;

public enum LanguageEnum {
	CN, EN, VI
}
