/*
 * Plays a video stream full-screen in landscape through Vitamio, with an interstitial ad loaded
 * over it. onCreate holds a dim-screen wake lock, starts the ad unless IS_B2, then picks one of
 * two stream paths by a boolean intent extra and passes it to play. play wires a MediaController
 * to the VideoView, returns early when neither Wi-Fi nor mobile is connected, and hides the
 * progress bar once the player is prepared or fails. The ad listener sets shown and
 * dismissedOrFailed, which onKeyDown reads to decide whether Back may close the screen; onDestroy
 * releases the wake lock.
 */
package com.belvarex.albaghdadia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.belvarex.util.AppVar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class StreamingActivityOld extends Activity {

	/**
	 * Compile-time constant false, so onCreate always calls loadAd.
	 */
	public static final boolean IS_B2 = false;

	/**
	 * Intent extra key whose boolean value selects pathB2 over path.
	 */
	public static final String STREAMTYPE = "";

	public static String pathB2 = StringDecryptor
			.decryptString("");

	public static String path = StringDecryptor
			.decryptString("");

	InterstitialAd interstitial;

	/**
	 * Set when the ad closes or fails to load; together with shown it gates Back.
	 */
	boolean dismissedOrFailed = false;

	boolean shown = false;

	VideoView mVideoView;

	boolean isB2 = false;

	String video;

	/**
	 * Reapplied on every configuration change so the video keeps this layout.
	 */
	private int mLayout = VideoView.VIDEO_LAYOUT_ZOOM;

	boolean onCreate = true;

	String packageName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A failure here is only logged and setup carries on.
			Vitamio.isInitialized(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_streaming_activity_old);
		try {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			PowerManager pm = (PowerManager) getSystemService(StringDecryptor
					.decryptString(""));
			// Held from here until onDestroy, which keeps the screen on during playback.
			mWakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK,
					StringDecryptor.decryptString(""));
			mWakeLock.acquire();

			if (!IS_B2)
				loadAd();

			// A missing extra reads as false, which plays path.
			isB2 = getIntent().getBooleanExtra(STREAMTYPE, false);

			if (isB2) {

				play(pathB2);
				return;
			}
			play(path);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed; it only leaves once the ad is gone or never shown
			if (dismissedOrFailed || !shown) {
				finish();
			}
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (mVideoView != null)
			mVideoView.setVideoLayout(mLayout, 0);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		onCreate = false;
	}

	protected PowerManager.WakeLock mWakeLock;

	@SuppressLint("Wakelock")
	@Override
	protected void onDestroy() {
		 // If onCreate failed before the lock was made, mWakeLock is null; the catch swallows that
		 // and any release error.
		 try { mWakeLock.release(); } catch (Exception e) { }
		super.onDestroy();
	}

	private void play(String path) {
		try {
			mVideoView = (VideoView) findViewById(R.id.surface_view);

			MediaController mc = new MediaController(this);

			mVideoView.setMediaController(mc);

			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mc.setAnchorView(mVideoView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(StringDecryptor
					.decryptString(""));
			NetworkInfo wifi = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// With no connection, play returns without setting a path and the progress bar stays
			// visible.
			if (!(wifi.isConnected() || mobile.isConnected()))
				return;

			mVideoView.setVideoPath(path);

			mVideoView
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {

							findViewById(R.id.progressbar_live).setVisibility(
									View.GONE);
							// Returning false reports the error as not handled by this listener.
							return false;
						}
					});

			mVideoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {

							findViewById(R.id.progressbar_live).setVisibility(
									View.GONE);
							// Playback starts only after preparation, at the moment the spinner is
							// hidden.
							mVideoView.start();

						}
					});

			mVideoView.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
			findViewById(R.id.progressbar_live).setVisibility(View.GONE);

			Toast.makeText(
					StreamingActivityOld.this,
					StringDecryptor
							.decryptString(""),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void loadAd() {
		try {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(AppVar.SPLASH_AD);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The ad is shown as soon as it loads, on top of the video; from then on Back
					// is ignored until onAdClosed.
					interstitial.show();
					shown = true;
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// Failure sets the same flag as closing, so Back works again.
					dismissedOrFailed = true;
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					dismissedOrFailed = true;
				}
			});
			interstitial.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
