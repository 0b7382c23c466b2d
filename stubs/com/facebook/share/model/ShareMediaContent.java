/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * shared images and videos together.
 */
package com.facebook.share.model;

public final class ShareMediaContent extends ShareModel {

	public static final class Builder {

		private final ShareMediaContent mContent = new ShareMediaContent();

		public Builder addMedium(ShareMedia medium) {
			// A null medium throws here, while the SDK skips it.
			mContent.add("media", medium);
			return this;
		}

		public ShareMediaContent build() {
			return mContent;
		}
	}
}
