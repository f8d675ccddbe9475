/* Stand-in for the Duoku login screen: an empty activity. */
package com.duoku.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
