/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * a shared video.
 */
package com.facebook.share.model;

public final class ShareVideoContent extends ShareModel {

	public static final class Builder {

		private final ShareVideoContent mContent = new ShareVideoContent();

		public Builder setVideo(ShareVideo video) {
			mContent.mFields.putBundle("video", video.toBundle());
			return this;
		}

		public ShareVideoContent build() {
			return mContent;
		}
	}
}
