/*
 * Stand-in for the app engine's web view (the engine is a host program that no registry serves).
 * It holds what the engine gives its modules: the hosting Activity, that Activity's window layout,
 * the app's config (feature values) and its secure values.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import org.json.JSONObject;

public class UZWebView {

	private final Activity mActivity;
	private final RelativeLayout mWindowLayout;
	private final AppInfo mAppInfo;
	private final JSONObject mSecureValues;

	public UZWebView(Activity activity, RelativeLayout windowLayout, AppInfo appInfo, JSONObject secureValues) {
		mActivity = activity;
		mWindowLayout = windowLayout;
		mAppInfo = appInfo;
		mSecureValues = secureValues != null ? secureValues : new JSONObject();
	}

	public Activity getActivity() {
		return mActivity;
	}

	public RelativeLayout getWindowLayout() {
		return mWindowLayout;
	}

	public AppInfo getAppInfo() {
		return mAppInfo;
	}

	public String getSecureValue(String name) {
		return mSecureValues.optString(name, null);
	}
}
