/*
 * Applies the app's secure credential values to the shared PolyvSDKClient singleton, called from
 * script as setConfig.
 */
package com.easefun.polyv.vod.apicloud.module;

import android.text.TextUtils;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class PolyvConfigModule extends UZModule {

	public PolyvConfigModule(UZWebView webView) {
		super(webView);
	}
	
	/**
	 * 设置保利威视频 SDK参数 
	 */
	public void jsmethod_setConfig(UZModuleContext moduleContext) {
		
		PolyvSDKClient client = PolyvSDKClient.getInstance();
		
		String config = getSecureValue("config");
		
		// An empty or missing config selects the four separate credential values. Otherwise the
		// config string is applied with an AES key and IV, each replaced by a built-in constant
		// when empty.
		if (TextUtils.isEmpty(config)) {
			String userid = getSecureValue("userid");
			String writetoken = getSecureValue("writetoken");
			String readtoken = getSecureValue("readtoken");
			String secretkey = getSecureValue("secretkey");
			client.setConfig(userid, secretkey, readtoken, writetoken);
		}else {
			String aeskey = getSecureValue("aeskey");
			if (TextUtils.isEmpty(aeskey)) {
				aeskey = "AES_KEY_PLACEHOLDER";
			}
			String iv = getSecureValue("iv");
			if (TextUtils.isEmpty(iv)) {
				iv = "AES_IV_PLACEHOLDER";
			}
			client.setConfig(config, aeskey, iv);
		}
		
		moduleContext.interrupt();
	}

}
