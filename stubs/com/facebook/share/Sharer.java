/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * the outcome of a share.
 */
package com.facebook.share;

public interface Sharer {

	/**
	 * Empty here, while the SDK's Result gives the post id.
	 */
	class Result {
	}
}
