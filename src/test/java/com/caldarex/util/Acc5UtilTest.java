/*
 * Checks the volume module against the AudioManager returned by the module's own context. getVol
 * reports each stream's volume divided by that stream's maximum, formatted to two decimals, and
 * setVol sets streams from a 0 to 1 share of their maximum.
 */
package com.caldarex.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.HostExample;

@RunWith(RobolectricTestRunner.class)
public class Acc5UtilTest {

	private Acc5Util module;
	private AudioManager audio;

	@Before
	public void create() {
		module = new Acc5Util(HostExample.webView(new AppInfo(null), null));
		audio = (AudioManager) module.context().getSystemService(Context.AUDIO_SERVICE);
	}

	private JSONObject call(String method, String params) throws Exception {
		return HostExample.call(module, method, new JSONObject(params)).getAnswers().get(0).getJSONObject("ret");
	}

	@Test
	public void getVolGivesEachStreamOverItsMaxWithTwoDecimals() throws Exception {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		JSONObject data = call("getVol", "{}").getJSONObject("data");
		// The music maximum is 15, so 7/15 = 0.4666… is reported as "0.47". A volume of 0 gives
		// "0.00".
		assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		assertEquals("0.47", data.getString("music"));
		assertEquals("0.00", data.getString("ring"));
	}

	@Test
	public void setVolSetsSystemAndMusicToTheTruncatedShareOfMax() throws Exception {
		assertEquals(true, call("setVol", "{\"value\": 0.5}").getBoolean("status"));
		assertEquals(7, audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		// A share of 0.5 of the system maximum of 7 is 3.5, which is truncated to 3. For music,
		// 0.5 × 15 = 7.5 becomes 7.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		JSONObject data = call("getVol", "{}").getJSONObject("data");
		// Read back, the system volume is 3/7 = 0.4285…, shown as "0.43", and the music volume is
		// 7/15, shown as "0.47".
		assertEquals("0.43", data.getString("system"));
		assertEquals("0.47", data.getString("music"));
	}
}
