// Stand-in for Facebook's ShareLinkContent: the link to share; with no Facebook account here nothing reads it.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

	public static class Builder {
		/**
		 * These setters ignore their values, unlike Facebook's builder, which keeps them.
		 */
		public Builder setContentTitle(String contentTitle) {
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent();
		}
	}
}
