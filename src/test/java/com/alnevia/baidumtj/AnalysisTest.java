/*
 * Checks the statistics module through the host helper: each test calls one jsmethod with JSON
 * params and reads the "ret" of its first answer. The module is built over features that carry
 * their own app key and channel, so a test can tell an init that used the call's appid from one
 * that fell back to the features. StatService.getAppKey shows which key was used.
 */
package com.alnevia.baidumtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mobstat.StatService;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.HostExample;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

	private Analysis module;

	@Before
	public void create() throws Exception {
		module = new Analysis(HostExample.webView(new AppInfo(new JSONObject(
				"{\"baiduMTJ\": {\"android_appkey\": \"featurekey\", \"android_channel\": \"featurechannel\"}}")), null));
	}

	private JSONObject call(String method, String params) throws Exception {
		return HostExample.call(module, method, new JSONObject(params)).getAnswers().get(0).getJSONObject("ret");
	}

	@Test
	public void initStartsWithTheGivenKey() throws Exception {
		assertTrue(call("init", "{\"appid\": \"k9\", \"path\": \"p9\"}").getBoolean("status"));
		// Both appid and path are given, so the key in use is the call's "k9".
		assertEquals("k9", StatService.getAppKey(module.context()));
	}

	@Test
	public void initWithoutAPathTakesTheFeatureValues() throws Exception {
		assertTrue(call("init", "{\"appid\": \"k9\"}").getBoolean("status"));
		// Without a path, the feature key "featurekey" is used even though an appid was passed.
		assertEquals("featurekey", StatService.getAppKey(module.context()));
	}

	@Test
	public void eventNeedsAnId() throws Exception {
		JSONObject ret = call("onEvent", "{\"eventid\": \"e1\", \"label\": \"l\"}");
		assertTrue(ret.getBoolean("status"));
		// A sent event answers with a message that ends in the event id, here "e1".
		assertEquals("事件统计触发:e1", ret.getString("msg"));
		// An empty eventid answers status false with a message instead of sending the event.
		ret = call("onEvent", "{\"eventid\": \"\", \"label\": \"l\"}");
		assertFalse(ret.getBoolean("status"));
		assertEquals("事件ID不能为空", ret.getString("msg"));
	}

	@Test
	public void pageStartAndEndNeedAName() throws Exception {
		assertTrue(call("onPageStart", "{\"pagename\": \"home\"}").getBoolean("status"));
		assertTrue(call("onPageEnd", "{\"pagename\": \"home\"}").getBoolean("status"));
		assertFalse(call("onPageStart", "{\"pagename\": \"\"}").getBoolean("status"));
		// A missing pagename fails the same way as an empty one.
		assertFalse(call("onPageEnd", "{}").getBoolean("status"));
	}
}
