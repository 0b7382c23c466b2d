package com.dorrobex.uzfacebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Facebook login and share: each call starts FBActivity with the flow's "action"; FBActivity reads
 * the call's params from mCallBack, answers shares itself and sends the login result back by
 * broadcast.
 */
public class UzFacebook extends UZModule {

	/** The context of the latest call; FBActivity reads its params and answers it. */
	public static UZModuleContext mCallBack;
	/** The latest created module; FBActivity resolves paths through it. */
	public static UzFacebook FACEBOOK;

	/**
	 * Both statics belong to the class, so the latest module and the latest call of any module
	 * replace the earlier ones.
	 */
	public UzFacebook(UZWebView webView) {
		super(webView);
		FACEBOOK = this;
		// The action is the package name plus ".fb", and RECEIVER_NOT_EXPORTED leaves only this
		// app able to send it.
		context().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loginCallBack(intent);
			}
		}, new IntentFilter(context().getPackageName() + ".fb"), Context.RECEIVER_NOT_EXPORTED);
	}

	public void jsmethod_login(UZModuleContext moduleContext) {
		ArrayList<String> permissions = new ArrayList<>();
		JSONArray array = moduleContext.optJSONArray("permissions");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Items that are not strings go in as their string form.
				permissions.add(array.optString(i));
			}
		}
		// Login always sends a permissions list, which is empty when none are given. Shares send
		// no list.
		startFBActivity(moduleContext, 0, permissions);
	}

	public void jsmethod_shareLinked(UZModuleContext moduleContext) {
		startFBActivity(moduleContext, 1, null);
	}

	public void jsmethod_shareImage(UZModuleContext moduleContext) {
		startFBActivity(moduleContext, 2, null);
	}

	public void jsmethod_shareVideo(UZModuleContext moduleContext) {
		startFBActivity(moduleContext, 3, null);
	}

	public void jsmethod_shareMedia(UZModuleContext moduleContext) {
		startFBActivity(moduleContext, 4, null);
	}

	private void startFBActivity(UZModuleContext moduleContext, int action, ArrayList<String> permissions) {
		// This is set before the activity starts. A second call made before the first is answered
		// takes over its answer.
		mCallBack = moduleContext;
		Intent intent = new Intent(context(), FBActivity.class);
		intent.putExtra("action", action);
		if (permissions != null) {
			intent.putStringArrayListExtra("permissions", permissions);
		}
		context().startActivity(intent);
	}

	/**
	 * resultCode 1 is success; 0 (cancel) and -1 (error, with "msg") answer as FBActivity's share
	 * errors do.
	 */
	private void loginCallBack(Intent intent) {
		// A broadcast without "resultCode" counts as -1, an error.
		int resultCode = intent.getIntExtra("resultCode", -1);
		JSONObject ret = new JSONObject();
		try {
			if (resultCode == 1) {
				ret.put("status", true);
				mCallBack.success(ret, false);
				return;
			}
			ret.put("status", false);
			JSONObject error = new JSONObject();
			error.put("code", resultCode);
			// A missing "msg" leaves the key out, because put with a null value stores nothing.
			error.put("msg", intent.getStringExtra("msg"));
			mCallBack.error(ret, error, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
