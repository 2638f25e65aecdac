// Stand-in for the Twitter11 sign-in helper: there is no Twitter account here, so it is never signed in.
package com.android.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

public class Twitter11 {
	public static final String COM_REPLY = "com_reply";

	public Twitter11(Activity activity, int appName, SharedPreferences prefs, String consumerKey, String consumerSecret) {
	}

	public boolean isloggedin() {
		return false;
	}

	public void login(String tweet) {
	}

	public void sendtweet(String tweet) {
	}

	public void logincallback(Intent data, Runnable callback) {
		callback.run();
	}
}
