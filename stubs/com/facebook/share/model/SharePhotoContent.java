/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * shared images.
 */
package com.facebook.share.model;

public final class SharePhotoContent extends ShareModel {

	public static final class Builder {

		private final SharePhotoContent mContent = new SharePhotoContent();

		public Builder addPhoto(SharePhoto photo) {
			// A null photo throws here, while the SDK skips it.
			mContent.add("photos", photo);
			return this;
		}

		public SharePhotoContent build() {
			return mContent;
		}
	}
}
