/*
 * Stand-in for the app engine's application delegate (the engine is a host program that no
 * registry serves): the engine calls onApplicationCreate of each delegate when the app starts.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

public class ApplicationDelegate {

	public void onApplicationCreate(Context context, AppInfo info) {
	}
}
