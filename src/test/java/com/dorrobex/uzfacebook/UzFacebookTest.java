/*
 * Drives the Facebook module's flows through the host helper. Each call starts FBActivity, and
 * answerStarted runs that activity, answers the request it starts for result with the chosen
 * result code, and idles the main looper, so the module's answer has arrived when call returns.
 * Tests then check the extras of the request FBActivity sent and the single answer recorded on the
 * call's context.
 */
package com.dorrobex.uzfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import host.HostExample;

@RunWith(RobolectricTestRunner.class)
public class UzFacebookTest {

	private UzFacebook module;
	private Intent request;

	@Before
	public void create() {
		// The constructor registers the receiver for the package's ".fb" broadcast, and login
		// answers only arrive through it.
		module = new UzFacebook(HostExample.webView(new AppInfo(null), null));
	}

	/** The call's only answer, once FBActivity's request was answered with resultCode. */
	private JSONObject call(String method, String params, int resultCode) throws Exception {
		UZModuleContext moduleContext = HostExample.call(module, method, new JSONObject(params));
		// Kept in a field for the test to inspect. It is null when FBActivity started nothing for
		// result.
		request = HostExample.answerStarted(module.context(), resultCode);
		// Exactly one answer is required: a missing or a second answer fails here.
		assertEquals(1, moduleContext.getAnswers().size());
		return moduleContext.getAnswers().get(0);
	}

	/**
	 * Login reads "permissions" as an array of strings and passes them to FBActivity in the same
	 * order.
	 */
	private static final String LOGIN = "{\"permissions\": [\"email\", \"public_profile\"]}";

	@Test
	public void loginAskedWithThePermissionsSucceeds() throws Exception {
		// RESULT_OK (-1) reaches loginCallBack as resultCode 1, which answers success.
		JSONObject answer = call("login", LOGIN, Activity.RESULT_OK);
		assertEquals(Arrays.asList("email", "public_profile"), request.getStringArrayListExtra("permissions"));
		assertEquals("success", answer.getString("answer"));
		assertTrue(answer.getJSONObject("ret").getBoolean("status"));
	}

	@Test
	public void loginCancelledOrFailedAnswersError() throws Exception {
		// RESULT_CANCELED (0) reaches loginCallBack as resultCode 0, which is answered as an error
		// with code 0.
		JSONObject cancelled = call("login", LOGIN, Activity.RESULT_CANCELED);
		assertEquals("error", cancelled.getString("answer"));
		assertFalse(cancelled.getJSONObject("ret").getBoolean("status"));
		assertEquals(0, cancelled.getJSONObject("err").getInt("code"));

		// Activity result 1 (RESULT_FIRST_USER) is neither OK nor cancel, so it becomes an error
		// with code -1. The failure text in "msg" names result code 1. This is not loginCallBack's
		// success code 1.
		JSONObject failed = call("login", LOGIN, Activity.RESULT_FIRST_USER);
		assertEquals("error", failed.getString("answer"));
		assertEquals(-1, failed.getJSONObject("err").getInt("code"));
		assertTrue(failed.getJSONObject("err").getString("msg").contains("result code 1"));
	}

	@Test
	public void shareLinkedCarriesTheLink() throws Exception {
		JSONObject answer = call("shareLinked", "{\"url\": \"https://example.org/a\", \"imgUrl\":"
				+ " \"https://example.org/a.png\", \"title\": \"T\", \"description\": \"D\", \"quote\": \"Q\"}",
				Activity.RESULT_OK);
		// shareLinked maps url to contentUrl, imgUrl to imageUrl, title to contentTitle,
		// description to contentDescription and quote to quote.
		assertEquals("https://example.org/a", request.getStringExtra("contentUrl"));
		assertEquals("https://example.org/a.png", request.getStringExtra("imageUrl"));
		assertEquals("T", request.getStringExtra("contentTitle"));
		assertEquals("D", request.getStringExtra("contentDescription"));
		assertEquals("Q", request.getStringExtra("quote"));
		assertTrue(answer.getJSONObject("ret").getBoolean("status"));
	}

	/**
	 * Writes a real PNG of the given size into the app's files directory and returns its absolute
	 * path, because shareImage and shareMedia take file paths.
	 */
	private String png(String name, int width, int height) throws Exception {
		File file = new File(module.context().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	@Test
	public void shareImageCarriesTheImageAndAnswersACancel() throws Exception {
		JSONObject answer = call("shareImage",
				new JSONObject().put("path", png("a.png", 4, 3)).put("caption", "c").toString(), Activity.RESULT_CANCELED);
		Bundle photo = request.<Bundle>getParcelableArrayListExtra("photos").get(0);
		// The photo bundle records the decoded bitmap as "widthxheight", so "4x3" shows the 4 by 3
		// file was read at full size.
		assertEquals("4x3", photo.getString("bitmap"));
		assertEquals("c", photo.getString("caption"));
		assertEquals("error", answer.getString("answer"));
		// A cancelled share answers with code -100, unlike the code 0 a cancelled login answers
		// with.
		assertEquals(-100, answer.getJSONObject("err").getInt("code"));
	}

	@Test
	public void shareVideoCarriesTheFileAndAnswersAnError() throws Exception {
		JSONObject answer = call("shareVideo", "{\"url\": \"file:///sdcard/v.mp4\"}", Activity.RESULT_FIRST_USER);
		assertEquals("file:///sdcard/v.mp4", request.getBundleExtra("video").getString("localUrl"));
		// An error result on a share answers with code -1 and carries a "msg" entry.
		assertEquals(-1, answer.getJSONObject("err").getInt("code"));
		assertTrue(answer.getJSONObject("err").has("msg"));
	}

	@Test
	public void shareMediaCarriesImagesThenVideos() throws Exception {
		String params = new JSONObject()
				.put("images", new JSONArray()
						.put(new JSONObject().put("path", png("a.png", 4, 3)).put("caption", "c1"))
						.put(new JSONObject().put("path", png("b.png", 2, 2)).put("caption", "c2")))
				.put("videoUrls", new JSONArray().put("file:///sdcard/v.mp4")).toString();
		JSONObject answer = call("shareMedia", params, Activity.RESULT_OK);
		ArrayList<Bundle> media = request.getParcelableArrayListExtra("media");
		// Two images and one video give three items: the images first in their given order, then
		// the videos. So index 1 is the second image (caption "c2") and index 2 is the video.
		assertEquals(3, media.size());
		assertEquals("4x3", media.get(0).getString("bitmap"));
		assertEquals("c2", media.get(1).getString("caption"));
		assertEquals("file:///sdcard/v.mp4", media.get(2).getString("localUrl"));
		assertTrue(answer.getJSONObject("ret").getBoolean("status"));
	}
}
