/* Stand-in for the 91 SDK's init callback. */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
	protected abstract void onComplete(int result);

	public void destroy() {
	}
}
