/*
 * Exposes analytics calls to page scripts through StatService. init sets the app key and channel,
 * turns on debug output, sets the session timeout and reports a resume. The event and page methods
 * each check one string parameter, forward it to StatService, and answer the script through
 * moduleContext.success with a JSON object holding status and msg. init is the only method that
 * sets the app key and channel.
 */
package com.alnevia.baidumtj;

import com.baidu.mobstat.StatService;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Analysis extends UZModule{
	
	/*
	 * 模块实例化
	 */
	public Analysis(UZWebView webView) {
		super(webView);
	}
	
/**
 * 初始化SDK，设置 appkey 与渠道并开始统计
 **/
	@UzJavascriptMethod	
	public void jsmethod_init (UZModuleContext moduleContext){
		// optString may return null or an empty string, and the check below handles both cases.
		String appKey = moduleContext.optString ("appid"); //参数名称 appid
		String channel = moduleContext.optString ("path"); //参数名称 path，作为分发渠道
		//如果用户未提供则读取 baiduMTJ 配置
		if (appKey == null || channel == null || appKey.equals("") || channel.equals("")){
			appKey = getFeatureValue ("baiduMTJ", "android_appkey");
			channel = getFeatureValue ("baiduMTJ", "android_channel");
		}
		StatService.setAppKey (appKey);
		StatService.setAppChannel (channel);	
		/** 
		*. 打开debug输出
		**/
		StatService.setDebugOn (true);				
		/**
		* 设置Session的间隔时间为30
		**/	
		StatService.setSessionTimeOut (30);
		// Reports a resume for the module's context right after configuration, so counting begins
		// at init.
		StatService.onResume (getContext());
		JSONObject ret = new JSONObject();
		try {
			ret.put ("status", true);
			// The version text is a fixed string and is not read from the SDK.
			ret.put ("msg", "Ver 3.7.5.4");
			moduleContext.success (ret, true);
		} catch (JSONException e) {
			// JSON failures are only printed, and the script then gets no callback.
			e.printStackTrace ();
		}
	}
	
	
	/** 
	* 自定义事件统计
	* 如果事件id是空文本则提示事件ID不能为空
	* 标签是事件描述
	*/
	public void jsmethod_onEvent (UZModuleContext moduleContext) {
		JSONObject ret = null;
		// 接收参数中 eventid 与 label
		String eventid = moduleContext.optString ("eventid");
		String label = moduleContext.optString ("label");				
		// An absent or empty eventid gets status false, and the return stops before anything
		// reaches StatService.
		if (eventid == null || "".equals (eventid)){
			try {
				ret = new JSONObject();
				ret.put ("status", false);
				ret.put ("msg", "事件ID不能为空");
				moduleContext.success (ret, false);
			} catch (JSONException e) {
				e.printStackTrace ();
			}
			return;
		}
		// label is passed through as it is, even when it is null or empty.
		StatService.onEvent (getContext(), eventid, label);
		try {
			ret = new JSONObject();
			ret.put ("status", true);
			ret.put ("msg", "事件统计触发:" + eventid);
			moduleContext.success (ret, true);
		} catch (JSONException e) {
			e.printStackTrace ();
		}
	}
	
/*
 * 自定义页面统计开始
 * 页面名称为空时提示页面名称不能为空
*/
	
	public void jsmethod_onPageStart (UZModuleContext moduleContext) {
		JSONObject ret = null;
		// 接收参数中 pagename
		String pageName = moduleContext.optString ("pagename");				
		// Uses the same check as onEvent: an absent or empty pagename is rejected before page
		// timing starts.
		if (pageName == null || "".equals (pageName)){
			try {
				ret = new JSONObject();
				ret.put ("status", false);
				ret.put ("msg", "页面名称不能为空");
				moduleContext.success (ret, false);
			} catch (JSONException e) {
				e.printStackTrace ();
			}
			return;
		}
		// Starts page timing, which pairs with onPageEnd under the same pagename.
		StatService.onPageStart (getContext(), pageName);
		try {
			ret = new JSONObject();
			ret.put ("status", true);
			ret.put ("msg", "本页面统计启动");
			moduleContext.success (ret, true);
		} catch (JSONException e) {
			e.printStackTrace ();
		}				
	}
	
/*
 * 自定义页面统计结束，与 jsmethod_onPageStart 对应
*/
	public void jsmethod_onPageEnd (UZModuleContext moduleContext) {
		JSONObject ret = null;
		String pageName = moduleContext.optString ("pagename");				
		if (pageName == null || "".equals (pageName)){
			try {
				ret = new JSONObject();
				ret.put ("status", false);
				ret.put ("msg", "页面名称不能为空");
				moduleContext.success (ret, false);
			} catch (JSONException e) {
				e.printStackTrace ();
			}
			return;
		}
		// Closes the timing that onPageStart opened for this pagename.
		StatService.onPageEnd (getContext(), pageName);
		try {
			ret = new JSONObject();
			ret.put ("status", true);
			ret.put ("msg", "本页面统计结束");
			moduleContext.success (ret, true);
		} catch (JSONException e) {
			e.printStackTrace ();
		}				
	}

};
