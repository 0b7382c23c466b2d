/*
 * Checks the crash-report module together with the app listener that starts it. Setup follows the
 * same order as HostExample.run: the listener's onApplicationCreate runs on the activity's
 * application first, and only then is the module created on the same web view. Tests read results
 * from the call's first answer, from CrashReport's getters, from the web view's window layout, or
 * from the log Robolectric captures.
 */
package com.dorrobex.txbugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import host.HostExample;

/** Bugly starts once a process: every test starts it with the same features. */
@RunWith(RobolectricTestRunner.class)
public class TxBuglyModuleTest {

	private UZWebView webView;
	private TxBuglyModule module;

	@Before
	public void start() throws Exception {
		// reportDelay is given as a decimal string. TxBuglyStartRulesTest checks how it is
		// converted.
		AppInfo info = new AppInfo(new JSONObject("{\"txBugly\": {\"appId_Android\": \"a1b2c3\", \"channel\": \"ch1\","
				+ " \"version\": \"2.0\", \"deviceIdentifier\": \"dev-7\", \"reportDelay\": \"1500.9\"}}"));
		webView = HostExample.webView(info, null);
		new TxBuglyAppListener().onApplicationCreate(webView.getActivity().getApplication(), info);
		module = new TxBuglyModule(webView);
	}

	/** The call's first answer's result, or null when it gives none. */
	private JSONObject call(String method, String params) throws Exception {
		List<JSONObject> answers = HostExample.call(module, method, new JSONObject(params)).getAnswers();
		// Returns null when the call gave no answer. Calls whose result is ignored here, such as
		// setUserValue and setTag, may give none.
		return answers.isEmpty() ? null : answers.get(0).getJSONObject("ret");
	}

	@Test
	public void startGivesBuglyTheFeatureValues() {
		// The listener keeps the appId_Android feature value in a static field, apart from what
		// CrashReport itself reports.
		assertEquals("a1b2c3", TxBuglyAppListener.appId);
		assertEquals("a1b2c3", CrashReport.getAppID());
		assertEquals("ch1", CrashReport.getAppChannel());
		assertEquals("2.0", CrashReport.getAppVer());
	}

	@Test
	public void testPutsOneTextViewOnTheWindow() throws Exception {
		JSONObject ret = call("test", "{}");
		assertTrue(ret.getBoolean("status"));
		RelativeLayout window = webView.getWindowLayout();
		// Each setup builds a new activity with an empty window layout, so one child means the
		// call added exactly one view.
		assertEquals(1, window.getChildCount());
		TextView view = (TextView) window.getChildAt(0);
		assertEquals(100, view.getLayoutParams().width);
		assertEquals(100, view.getLayoutParams().height);
	}

	@Test
	public void userValuesComeBackAll() throws Exception {
		call("setUserValue", "{\"key\": \"k1\", \"value\": \"v1\"}");
		call("setUserValue", "{\"key\": \"k2\", \"value\": \"v2\"}");
		JSONObject ret = call("allUserValues", "{}");
		assertTrue(ret.getBoolean("status"));
		// Each stored key comes back as its own top-level entry beside "status".
		assertEquals("v1", ret.getString("k1"));
		assertEquals("v2", ret.getString("k2"));
	}

	@Test
	public void tagIsReadBack() throws Exception {
		call("setTag", "{\"tag\": 42}");
		// The tag goes in as a JSON number and is read back with getInt.
		assertEquals(42, call("currentTag", "{}").getInt("tag"));
	}

	@Test
	public void reportedExceptionIsRecorded() throws Exception {
		call("reportException", "{\"reason\": \"boom\"}");
		// Bugly records the exception on its own thread and logs the record (it starts in debug).
		for (int i = 0; i < 100 && !logged("java.lang.Throwable: boom"); i++) {
			Thread.sleep(50);
		}
		assertTrue(logged("java.lang.Throwable: boom"));
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Some log items carry no message, so msg is checked for null before contains.
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void sdkVersionAndDeviceId() throws Exception {
		// sdkVersion reports the crash-report library's own version. deviceId echoes the
		// deviceIdentifier feature, "dev-7".
		assertEquals("4.1.9.3", call("sdkVersion", "{}").getString("sdkVersion"));
		assertEquals("dev-7", call("deviceId", "{}").getString("deviceId"));
	}
}
