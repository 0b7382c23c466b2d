/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * it hands each request's activity result to the callback registered for its request code:
 * RESULT_OK to onSuccess, RESULT_CANCELED to onCancel, any other code to onError.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {

	private final Map<Integer, Registration<?>> mCallbacks = new HashMap<>();

	private CallbackManager() {
	}

	public static final class Factory {

		private Factory() {
		}

		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** Registers callback for requestCode; result is what a successful request gives it. */
	public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, RESULT result) {
		mCallbacks.put(requestCode, new Registration<>(callback, result));
	}

	/** False when no callback waits for requestCode. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// The data intent is ignored here, while the real Facebook SDK reads the result from it.
		Registration<?> registration = mCallbacks.get(requestCode);
		if (registration == null) {
			return false;
		}
		registration.deliver(requestCode, resultCode);
		return true;
	}

	private static final class Registration<RESULT> {

		private final FacebookCallback<RESULT> mCallback;
		private final RESULT mResult;

		Registration(FacebookCallback<RESULT> callback, RESULT result) {
			mCallback = callback;
			mResult = result;
		}

		void deliver(int requestCode, int resultCode) {
			if (resultCode == Activity.RESULT_OK) {
				mCallback.onSuccess(mResult);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				mCallback.onCancel();
			} else {
				mCallback.onError(new FacebookException("request " + requestCode + " failed with result code " + resultCode));
			}
		}
	}
}
