/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * a login starts a request for result from the given Activity, carrying the read permissions
 * asked for; its result reaches the callback registered on the CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final int REQUEST_CODE = 0xfb01;

	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		// The result is always an empty LoginResult here; the SDK's carries the access token.
		callbackManager.registerCallback(REQUEST_CODE, callback, new LoginResult());
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent request = new Intent(ACTION_LOGIN);
		request.putStringArrayListExtra(EXTRA_PERMISSIONS,
				permissions != null ? new ArrayList<>(permissions) : new ArrayList<String>());
		activity.startActivityForResult(request, REQUEST_CODE);
	}
}
