// Stand-in for the Facebook SDK: initializing only marks it initialized, there is no Facebook account here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	private static boolean initialized;

	public static boolean isInitialized() {
		return initialized;
	}

	public static void sdkInitialize(Context context) {
		initialized = true;
	}
}
