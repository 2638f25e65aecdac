// Stand-in for Facebook's ShareDialog: there is no Facebook account here, so it can never show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public ShareDialog(Activity activity) {
	}

	/**
	 * Always false here, while Facebook's checks the content type.
	 */
	public static boolean canShow(Class<?> contentType) {
		return false;
	}

	public void show(ShareLinkContent content) {
	}
}
