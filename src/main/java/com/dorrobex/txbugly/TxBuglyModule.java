/*
 * Exposes Bugly crash-report calls to the script side through jsmethod_ entry points. Each method
 * reads its parameters from the UZModuleContext and calls the static CrashReport API. The calls
 * act on the reporter that TxBuglyAppListener sets up with initCrashReport. Getter methods return
 * a small map through MouleUtil.succes. Setters and reportException return without any callback.
 */
package com.dorrobex.txbugly;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.txbugly.Utils.MouleUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Set;

public class TxBuglyModule extends UZModule {

	public TxBuglyModule(UZWebView webView) {
		super(webView);
	}

	//test
	public void jsmethod_test(UZModuleContext moduleContext) {

		// Adds an empty 100 by 100 pixel TextView to the current window, then reports success.
		TextView textView = new TextView(context());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);

		insertViewToCurWindow(textView, params);
		MouleUtil.succes(moduleContext);
	}

	public void jsmethod_setUserValue(UZModuleContext moduleContext) {

		String key = moduleContext.optString("key");
		String value = moduleContext.optString("value");

		// Stores the key and value pair with Bugly. Nothing is sent back to the caller.
		CrashReport.putUserData(context(), key, value);
	}

	public void jsmethod_allUserValues(UZModuleContext moduleContext) {

		Set<String> allKeys = CrashReport.getAllUserDataKeys(context());
		HashMap<String, Object> ret = new HashMap<>();
		// Each value is looked up separately by its key, which builds a key to value map of all
		// user data.
		for (String s : allKeys) {
			String value = CrashReport.getUserData(context(), s);
			ret.put(s, value);
		}
		MouleUtil.succes(moduleContext, ret, false);
	}

	public void jsmethod_setTag(UZModuleContext moduleContext) {

		// The scene tag is a plain int. It can be read back by jsmethod_currentTag.
		int tag = moduleContext.optInt("tag");

		CrashReport.setUserSceneTag(context(), tag);
	}

	public void jsmethod_currentTag(UZModuleContext moduleContext) {

		int ret = CrashReport.getUserSceneTagId(context());
		HashMap<String, Object> tag = new HashMap<>();
		tag.put("tag", ret);
		MouleUtil.succes(moduleContext, tag, false);
	}

	public void jsmethod_reportException(UZModuleContext moduleContext) {

		String reason = moduleContext.optString("reason");
		// Wraps the reason in a new Throwable so Bugly records it as a caught exception. Its stack
		// trace therefore starts in this method, not in the script.
		CrashReport.postCatchedException(new Throwable(reason));
	}

	public void jsmethod_sdkVersion(UZModuleContext moduleContext) {

		// The result is returned to the caller under the key "sdkVersion".
		String ret = CrashReport.getBuglyVersion(context());
		HashMap<String,Object> version = new HashMap<>();
		version.put("sdkVersion", ret);
		MouleUtil.succes(moduleContext, version, false);
	}
	public void jsmethod_deviceId(UZModuleContext moduleContext) {

		// The device identifier set at startup.
		String ret = CrashReport.getDeviceID(context());
		// Returned under the key "deviceId".
		HashMap<String,Object> deviceId = new HashMap<>();
		deviceId.put("deviceId", ret);
		MouleUtil.succes(moduleContext, deviceId, false);
	}

}
