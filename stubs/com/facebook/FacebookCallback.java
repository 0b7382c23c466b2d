/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * the outcome of a login or share request.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
