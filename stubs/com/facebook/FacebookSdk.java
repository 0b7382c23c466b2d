/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * there is nothing to set up before a login or share request.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	/**
	 * Does nothing here; the real SDK sets itself up from the app's settings.
	 */
	public static void sdkInitialize(Context context) {
	}
}
