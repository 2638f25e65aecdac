/*
 * Counts calls in private SharedPreferences and answers true on every third one, and the count
 * survives restarts. getInstance keeps the first Activity it is given and ignores the argument on
 * later calls.
 */
package com.belvarex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AdsUtils {

	public static final String PREFS_ADS = StringDecryptor.decrypt("");
	public static final String TIMES =  StringDecryptor.decrypt("");
	SharedPreferences prefs;
	static AdsUtils instance;
	Activity activity;
	
	public AdsUtils(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
	}

	public static  AdsUtils getInstance(final Activity activity) {
		if (instance == null)
			instance = new AdsUtils(activity);
		return instance;
	}

	private void incrementCounter() {
		prefs.edit()
				.putInt(StringDecryptor.decrypt(""), prefs.getInt(StringDecryptor.decrypt(""), 0) + 1).commit();
	}

	
	/**
	 * every 3 times
	 */
	public boolean isTimeToShowSplash() {
		incrementCounter();
		// The counter is incremented first, so the first call reads 1 and returns false, while
		// calls 3, 6 and 9 return true.
		if (prefs.getInt(StringDecryptor.decrypt(""), 0) % 3 == 0)
			return true;
		return false;
	}

	
	
}
