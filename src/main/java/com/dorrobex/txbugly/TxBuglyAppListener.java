/*
 * Reads the "txBugly" feature settings when the application is created and uses them to start
 * Bugly crash reporting. Only the channel, version, device identifier and report delay are passed
 * into the UserStrategy. The app id and debug flag go straight to CrashReport.initCrashReport.
 */
package com.dorrobex.txbugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class TxBuglyAppListener extends ApplicationDelegate {

	/**
	 * Static, so it stays null until onApplicationCreate assigns it.
	 */
	public static String appId;

	@Override
	public void onApplicationCreate(Context ctx, AppInfo info) {
		super.onApplicationCreate(ctx, info);

		appId = info.getFeatureValue("txBugly", "appId_Android");
		// Debug is on unless the setting is exactly "false". A missing value gives null, and null
		// is not equal to "false", so debug ends up true.
		boolean debug = !TextUtils.equals(info.getFeatureValue("txBugly", "debug"), "false");
		String channel = info.getFeatureValue("txBugly", "channel");
		String version = info.getFeatureValue("txBugly", "version");
		String deviceIdentifier = info.getFeatureValue("txBugly", "deviceIdentifier");
		String blockMonitorEnable = info.getFeatureValue("txBugly", "blockMonitorEnable");
		String blockMonitorTimeout = info.getFeatureValue("txBugly", "blockMonitorTimeout");
		String symbolicateInProcessEnable = info.getFeatureValue("txBugly", "symbolicateInProcessEnable");
		String unexpectedTerminatingDetectionEnable = info.getFeatureValue("txBugly", "unexpectedTerminatingDetectionEnable");
		String viewControllerTrackingEnable = info.getFeatureValue("txBugly", "viewControllerTrackingEnable");
		String consolelogEnable = info.getFeatureValue("txBugly", "consolelogEnable");
		String crashAbortTimeout = info.getFeatureValue("txBugly", "crashAbortTimeout");
		String exception = info.getFeatureValue("txBugly", "exception");
		String reportDelay = info.getFeatureValue("txBugly", "reportDelay");

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);

		// Null or empty settings skip their setter, so Bugly keeps its own default for that field.
		if (!TextUtils.isEmpty(channel)) {
			strategy.setAppChannel(channel);
		}
		if (!TextUtils.isEmpty(version)) {
			strategy.setAppVersion(version);
		}
		if (!TextUtils.isEmpty(deviceIdentifier)) {
			strategy.setDeviceID(deviceIdentifier);
		}
		if (!TextUtils.isEmpty(reportDelay)) {
			// The delay is parsed as a double and then truncated, so "1500.9" becomes 1500. A
			// non-numeric value throws NumberFormatException during application creation.
			strategy.setAppReportDelay((long) Double.parseDouble(reportDelay));
		}

		// Called last, so the strategy already holds every optional setting when Bugly starts.
		CrashReport.initCrashReport(ctx, appId, debug, strategy);
	}

}
