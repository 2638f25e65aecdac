/*
 * Application object that creates one analytics Tracker per TrackerName on first request. Each
 * tracker is built from the tracking-id string resource and cached in the map, so later calls get
 * the same instance.
 */
package com.belvarex.albaghdadia;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApp extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two threads asking at the same time cannot both find the key missing
	 * and create two trackers for it.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analytics_tracking_id)));
		}
		return mTrackers.get(trackerId);
	}
}
