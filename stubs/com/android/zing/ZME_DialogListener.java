/* Stand-in for the Zing Me SDK's authorize callback. */
package com.android.zing;

import android.os.Bundle;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_DialogListener {
	public void onComplete(Bundle values);

	public void onError(ZME_DialogError e);

	public void onCancel();

	public void onZmeError(ZME_Error error);
}
