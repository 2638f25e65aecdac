package com.belvarex.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class AdsUtils {

	public static final String PREFS_ADS = AppVar$AppVar.decrypt("");
	public static final String TIMES =  AppVar$AppVar.decrypt("");
	SharedPreferences prefs;
	static AdsUtils instance;
	Activity activity;
	
	public AdsUtils(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences(AppVar$AppVar.decrypt(""), 0);
	}

	public static  AdsUtils getInstance(final Activity activity) {
		if (instance == null)
			instance = new AdsUtils(activity);
		return instance;
	}

	private void incrementCounter() {
		prefs.edit()
				.putInt(AppVar$AppVar.decrypt(""), prefs.getInt(AppVar$AppVar.decrypt(""), 0) + 1).commit();
	}

	
	/**
	 * every 3 times
	 */
	public boolean isTimeToShowSplash() {
		incrementCounter();
		if (prefs.getInt(AppVar$AppVar.decrypt(""), 0) % 3 == 0)
			return true;
		return false;
	}

	
	
}
