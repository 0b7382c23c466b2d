/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * a shared video file.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo extends ShareMedia {

	public static final class Builder {

		private final ShareVideo mVideo = new ShareVideo();

		public Builder setLocalUrl(Uri url) {
			// A null url becomes the string "null" here, unlike the SDK.
			mVideo.mFields.putString("localUrl", String.valueOf(url));
			return this;
		}

		public ShareVideo build() {
			return mVideo;
		}
	}
}
