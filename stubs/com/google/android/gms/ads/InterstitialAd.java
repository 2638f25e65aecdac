// Stand-in for Google Mobile Ads' InterstitialAd: no ad is ever served here, every load reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		final AdListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	/**
	 * Shows nothing, where the library displays a loaded ad.
	 */
	public void show() {
	}
}
