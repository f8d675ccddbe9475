/* Stand-in for the Duoku pay center screen: an empty activity. */
package com.duoku.platform.ui;

import android.app.Activity;

public class DKPaycenterActivity extends Activity {
}
