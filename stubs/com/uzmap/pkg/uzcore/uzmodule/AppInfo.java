/*
 * Stand-in for the app engine's app description (the engine is a host program that no registry
 * serves): the feature values of the app's config, as {"feature": {"param": "value"}}.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class AppInfo {

	private final JSONObject mFeatures;

	public AppInfo(JSONObject features) {
		mFeatures = features != null ? features : new JSONObject();
	}

	/** The value of param in feature, or null when the config has none. */
	public String getFeatureValue(String feature, String param) {
		JSONObject values = mFeatures.optJSONObject(feature);
		return values != null ? values.optString(param, null) : null;
	}
}
