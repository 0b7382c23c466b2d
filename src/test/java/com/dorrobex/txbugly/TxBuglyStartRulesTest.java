/*
 * Checks the arguments the app listener passes to CrashReport.initCrashReport, using a Robolectric
 * shadow that records only the debug flag and the user strategy. Each start builds a new AppInfo
 * that holds just the given txBugly object, so one test can start several times and read what the
 * latest start passed.
 */
package com.dorrobex.txbugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** What the start hands Bugly, caught before Bugly's once-a-process start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TxBuglyStartRulesTest.ShadowCrashReport.class)
public class TxBuglyStartRulesTest {

	@Implements(CrashReport.class)
	public static class ShadowCrashReport {
		/**
		 * Static, so each start overwrites what the previous one recorded.
		 */
		static boolean debug;
		static CrashReport.UserStrategy strategy;

		@Implementation
		protected static void initCrashReport(Context context, String appId, boolean isDebug, CrashReport.UserStrategy userStrategy) {
			debug = isDebug;
			strategy = userStrategy;
		}
	}

	private static void start(String txBugly) throws Exception {
		new TxBuglyAppListener().onApplicationCreate(RuntimeEnvironment.getApplication(),
				new AppInfo(new JSONObject().put("txBugly", new JSONObject(txBugly))));
	}

	@Test
	public void debugUnlessExactlyFalse() throws Exception {
		start("{\"debug\": \"false\"}");
		assertFalse(ShadowCrashReport.debug);
		// Only the exact string "false" turns debug off. "False", an empty value and a missing key
		// all leave it on.
		for (String other : new String[] {"{\"debug\": \"False\"}", "{\"debug\": \"\"}", "{}"}) {
			start(other);
			assertTrue(other, ShadowCrashReport.debug);
		}
	}

	@Test
	public void reportDelayIsTruncated() throws Exception {
		start("{\"reportDelay\": \"1500.9\"}");
		// "1500.9" becomes 1500 ms: the fraction is dropped, not rounded.
		assertEquals(1500, ShadowCrashReport.strategy.getAppReportDelay());
	}
}
