/*
 * Checks how the config module loads the PolyvSDKClient singleton from the web view's secure
 * values, given either as four plain entries or as one encrypted config with its AES key and iv.
 * Each setConfig call must answer "interrupt", and the test then reads the four credentials back
 * from the singleton.
 */
package com.easefun.polyv.vod.apicloud.module;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import host.HostExample;

@RunWith(RobolectricTestRunner.class)
public class PolyvConfigModuleTest {

	private static List<String> setConfig(JSONObject secureValues) throws Exception {
		// No params are passed, because the module reads only the secure values given to the web
		// view.
		UZModuleContext moduleContext = HostExample.call(new PolyvConfigModule(HostExample.webView(new AppInfo(null),
				secureValues)), "setConfig", null);
		assertEquals("interrupt", moduleContext.getAnswers().get(0).optString("answer"));
		// The client is process-wide, so values from an earlier call stay unless this call sets
		// all four.
		PolyvSDKClient client = PolyvSDKClient.getInstance();
		return Arrays.asList(client.getUserId(), client.getSecretKey(), client.getReadToken(), client.getWriteToken());
	}

	private static JSONObject plain(String suffix) throws Exception {
		return new JSONObject().put("userid", "u" + suffix).put("secretkey", "s" + suffix)
				.put("readtoken", "r" + suffix).put("writetoken", "w" + suffix);
	}

	@Test
	public void plainSecureValuesAreSet() throws Exception {
		assertEquals(Arrays.asList("u1", "s1", "r1", "w1"), setConfig(plain("1")));
	}

	@Test
	public void encryptedConfigIsDecryptedWithTheGivenKey() throws Exception {
		String key = "0123456789abcdef";
		String iv = "fedcba9876543210";
		// Uses the same AES/CBC/PKCS5Padding setup that PolyvSDKClient decrypts with. The
		// 16-character key and iv each encode to 16 UTF-8 bytes, a valid AES-128 key and CBC iv.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		// NO_WRAP keeps the Base64 text on one line with no line breaks.
		String config = Base64.encodeToString(cipher.doFinal("u2,s2,r2,w2".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		assertEquals(Arrays.asList("u2", "s2", "r2", "w2"),
				setConfig(new JSONObject().put("config", config).put("aeskey", key).put("iv", iv)));
	}

	@Test
	public void configWithThePlaceholderKeySetsNothing() throws Exception {
		// Sets known values first, so the next call can show that it left them unchanged.
		setConfig(plain("3"));
		// This config comes without "aeskey" or "iv", and the values set just before remain.
		assertEquals(Arrays.asList("u3", "s3", "r3", "w3"), setConfig(new JSONObject().put("config", "AAAAAAAAAAAAAAAAAAAAAA==")));
	}
}
