/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * show starts a request for result from the given Activity, carrying the shared content's
 * fields; its result reaches the callback registered on the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareModel;

public class ShareDialog {

	public static final String ACTION_SHARE = "com.facebook.SHARE";
	public static final int REQUEST_CODE = 0xfb02;

	private final Activity mActivity;

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, new Sharer.Result());
	}

	public void show(ShareModel content) {
		Intent request = new Intent(ACTION_SHARE);
		request.putExtras(content.toBundle());
		// The SDK opens the Facebook app or a web dialog, not this intent.
		mActivity.startActivityForResult(request, REQUEST_CODE);
	}
}
