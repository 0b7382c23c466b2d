/*
 * Stand-in for the app engine's module base class (the engine is a host program that no registry
 * serves). The engine creates each module with its web view and calls jsmethod_<name>(context) for
 * a script's call; the module reaches the hosting Activity, its window and the app's values here.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {

	private static final String FS_SCHEME = "fs://";

	protected Activity mContext;
	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
		mContext = webView.getActivity();
	}

	public Activity context() {
		return mContext;
	}

	public Activity getContext() {
		return mContext;
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
		mWebView.getWindowLayout().addView(view, params);
	}

	public String getFeatureValue(String feature, String param) {
		return mWebView.getAppInfo().getFeatureValue(feature, param);
	}

	public String getSecureValue(String name) {
		return mWebView.getSecureValue(name);
	}

	/** fs:// paths lie in the app's files folder; any other path is already real. */
	public String makeRealPath(String path) {
		if (path != null && path.startsWith(FS_SCHEME)) {
			return new File(mContext.getFilesDir(), path.substring(FS_SCHEME.length())).getAbsolutePath();
		}
		return path;
	}
}
