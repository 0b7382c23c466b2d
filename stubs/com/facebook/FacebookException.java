/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * the error a request ends with.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
