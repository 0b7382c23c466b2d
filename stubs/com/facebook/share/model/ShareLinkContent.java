/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * a shared link.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareModel {

	public static final class Builder {

		private final ShareLinkContent mContent = new ShareLinkContent();

		public Builder setContentUrl(Uri url) {
			mContent.mFields.putString("contentUrl", String.valueOf(url));
			return this;
		}

		public Builder setImageUrl(Uri url) {
			mContent.mFields.putString("imageUrl", String.valueOf(url));
			return this;
		}

		public Builder setContentTitle(String title) {
			mContent.mFields.putString("contentTitle", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			mContent.mFields.putString("contentDescription", description);
			return this;
		}

		public Builder setQuote(String quote) {
			mContent.mFields.putString("quote", quote);
			return this;
		}

		/**
		 * Returns the builder's one instance, so later setter calls still change it; the SDK's
		 * build makes a new object instead.
		 */
		public ShareLinkContent build() {
			return mContent;
		}
	}
}
