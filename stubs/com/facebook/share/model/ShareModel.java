/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * what a share carries, as the fields its request hands on.
 */
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class ShareModel {

	final Bundle mFields = new Bundle();

	public Bundle toBundle() {
		return new Bundle(mFields);
	}

	void add(String listName, ShareModel item) {
		ArrayList<Bundle> items = mFields.getParcelableArrayList(listName);
		if (items == null) {
			items = new ArrayList<>();
			mFields.putParcelableArrayList(listName, items);
		}
		items.add(item.toBundle());
	}
}
