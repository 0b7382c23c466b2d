/*
 * Stand-in for the app engine's call context (the engine is a host program that no registry
 * serves): the params of one script call, and the answers the module gives to it, kept in order
 * for the engine (here the host example and the tests) to read.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {

	private final JSONObject mParams;
	private final List<JSONObject> mAnswers = new ArrayList<>();

	public UZModuleContext(JSONObject params) {
		mParams = params != null ? params : new JSONObject();
	}

	public String optString(String name) {
		return mParams.optString(name);
	}

	public int optInt(String name) {
		return mParams.optInt(name);
	}

	public double optDouble(String name) {
		return mParams.optDouble(name);
	}

	public JSONArray optJSONArray(String name) {
		return mParams.optJSONArray(name);
	}

	public void success(JSONObject ret, boolean deleteCallback) {
		answer("success", ret, null, deleteCallback);
	}

	public void error(JSONObject ret, JSONObject err, boolean deleteCallback) {
		answer("error", ret, err, deleteCallback);
	}

	/** Ends the call with no result for the script. */
	public void interrupt() {
		answer("interrupt", null, null, true);
	}

	/** Each answer as {"answer": "success"|"error"|"interrupt", "ret", "err", "delete"}. */
	public List<JSONObject> getAnswers() {
		return mAnswers;
	}

	private void answer(String kind, JSONObject ret, JSONObject err, boolean deleteCallback) {
		try {
			mAnswers.add(new JSONObject().put("answer", kind).put("ret", ret).put("err", err)
					.put("delete", deleteCallback));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
