/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * a shared image; the request carries its size, or null for no image.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto extends ShareMedia {

	public static final class Builder {

		private final SharePhoto mPhoto = new SharePhoto();

		public Builder setBitmap(Bitmap bitmap) {
			// Only the size is kept here, not the bitmap the SDK keeps.
			mPhoto.mFields.putString("bitmap", bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : null);
			return this;
		}

		public Builder setCaption(String caption) {
			mPhoto.mFields.putString("caption", caption);
			return this;
		}

		public SharePhoto build() {
			return mPhoto;
		}
	}
}
