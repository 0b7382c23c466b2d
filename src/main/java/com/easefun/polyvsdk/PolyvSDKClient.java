/*
 * Holds one process-wide set of four credentials (user id, secret key, read token and write token)
 * in a singleton. They are set either directly or by decrypting one Base64 config string into the
 * same four values, which then go through the direct setter. The four-value write and each getter
 * lock the instance, so no single getter runs in the middle of a write.
 */
package com.easefun.polyvsdk;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's credentials: user id, secret key, read token and write token.
 */
public class PolyvSDKClient {

	private static final String TAG = PolyvSDKClient.class.getSimpleName();
	private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

	private String userId;
	private String secretKey;
	private String readToken;
	private String writeToken;

	public static PolyvSDKClient getInstance() {
		return INSTANCE;
	}

	public synchronized void setConfig(String userId, String secretKey, String readToken, String writeToken) {
		this.userId = userId;
		this.secretKey = secretKey;
		this.readToken = readToken;
		this.writeToken = writeToken;
	}

	/**
	 * config is Base64 of "userid,secretkey,readtoken,writetoken" encrypted with AES/CBC/PKCS5Padding
	 * under aesKey and iv; a config, key or iv that can't be used is logged and sets nothing.
	 */
	public void setConfig(String config, String aesKey, String iv) {
		String[] values;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The key and iv are the UTF-8 bytes of the given strings, so the key must come to 16,
			// 24 or 32 bytes and the iv to 16. Otherwise init throws a GeneralSecurityException,
			// which is logged below.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			// Base64.decode throws IllegalArgumentException on malformed input, which is the other
			// exception the catch takes.
			byte[] plain = cipher.doFinal(Base64.decode(config, Base64.DEFAULT));
			// The limit of -1 keeps trailing empty fields, so "u,s,r," splits into four values
			// with an empty write token instead of three.
			values = new String(plain, StandardCharsets.UTF_8).split(",", -1);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.e(TAG, "config not decrypted: " + e);
			return;
		}
		// For example, "u,s,r" gives 3 values, so the method logs and returns, and the credentials
		// set earlier stay as they were.
		if (values.length != 4) {
			Log.e(TAG, "config holds " + values.length + " values, not 4");
			return;
		}
		setConfig(values[0], values[1], values[2], values[3]);
	}

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized String getSecretKey() {
		return secretKey;
	}

	public synchronized String getReadToken() {
		return readToken;
	}

	public synchronized String getWriteToken() {
		return writeToken;
	}
}
