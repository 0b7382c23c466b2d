/*
 * Answers a module call with success by building a JSON object whose "status" is true, adding each
 * map entry to it, and handing it to the call's context.
 */
package com.dorrobex.txbugly.Utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Success answers of the txBugly module: {"status":true} plus the given entries.
 */
public class MouleUtil {

	public static void succes(UZModuleContext moduleContext) {
		// The short form passes an empty map and false, so the answer is exactly {"status":true}
		// and the callback is kept.
		succes(moduleContext, new HashMap<String, Object>(), false);
	}

	public static void succes(UZModuleContext moduleContext, HashMap<String, Object> values, boolean deleteCallback) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			// Entries are put after "status", so a map key named "status" replaces the true.
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				ret.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, deleteCallback);
	}
}
