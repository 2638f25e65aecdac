/*
 * Plays the second link from getStreamingLinksAsync in a landscape VideoView, following the same
 * flow as StreamingActivity: a dim wake lock held until onDestroy, an interstitial whose listener
 * flags gate the Back key, and StreamingActivityOld as the fallback when no links arrive. Here
 * orientation, wake lock and ad are set up before the fetch and inside the single try, so any
 * setup failure skips the fetch and shows the error dialog.
 */
package com.belvarex.albaghdadia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belvarex.asyncs.getStreamingLinksAsync;
import com.belvarex.util.AppVar;
import com.belvarex.util.GlobalFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class StreamingActivityB2 extends Activity {
	public static String path=StringDecryptor.decryptString("");
	InterstitialAd interstitial;
	boolean dismissedOrFailed=false;
	boolean shown=false;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_streaming);


		try{
			if (GlobalFunctions.isConnected(this)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				PowerManager pm = (PowerManager) getSystemService(StringDecryptor.decryptString(""));
				mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, StringDecryptor.decryptString(""));
				mWakeLock.acquire();

				loadAd();


				new getStreamingLinksAsync(this, new getStreamingLinksAsync.OnAsyncFinished() {

					@Override
					public void onSuccess(String link,String linkB2) {
						final VideoView myVideoView = (VideoView) findViewById(R.id.videoView);
						// linkB2 is the second URL from getStreamingLinksAsync; StreamingActivity
						// plays the first.
						myVideoView.setVideoURI(Uri.parse(linkB2));
						myVideoView.setMediaController(new MediaController(StreamingActivityB2.this));
						myVideoView.requestFocus();

						myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							// Close the progress bar and play the video
							@Override
							public void onPrepared(MediaPlayer mp) {
								myVideoView.start();

								findViewById(R.id.progressbar_live).setVisibility(View.GONE);
							}
						});

					}

					@Override
					public void onError() {
						Intent i=new Intent(StreamingActivityB2.this,StreamingActivityOld.class);
						// The fallback passes STREAMTYPE true, where StreamingActivity passes
						// false.
						i.putExtra(StreamingActivityOld.STREAMTYPE, true);
						startActivity(i);
						finish();
					}
				}).execute();
			}else{
				// Unlike StreamingActivity, the dialog is shown without an isFinishing check.
				GlobalFunctions.showErrorDiag(this, null,true);
			}
		}catch(Exception e){
			GlobalFunctions.showErrorDiag(this, null,true);
			e.printStackTrace();
		}



	}

	@Override
	public void finish()
	{
		// Result code 100 is set on every finish path: Back, the onError fallback and any other
		// caller.
		setResult(100);
		super.finish();
	}

	/**
	 * Back finishes only before an ad is shown or after it failed or closed, and it is consumed
	 * either way; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (dismissedOrFailed || !shown) {
				finish();
			} 
			handled = true;
		}

		if (!handled)
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	boolean onCreate=true;
	@Override
	public void onResume(){
		super.onResume();

		try{
			onCreate=false;
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	String packageName=null;

	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try {
			// This throws when mWakeLock was never created, as on the offline path; the catch
			// keeps onDestroy from failing.
			mWakeLock.release();

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadAd(){
		try{
			interstitial=new InterstitialAd(this);
			interstitial.setAdUnitId(AppVar.SPLASH_AD);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Here super.onAdLoaded runs before show(), the reverse of StreamingActivity;
					// shown is set only after show() returns.
					super.onAdLoaded();
					interstitial.show();

					shown=true;

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					
					dismissedOrFailed=true;
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					
					dismissedOrFailed=true;
				}

			});	

			interstitial.loadAd(new AdRequest.Builder().build());
		}catch(Exception e){e.printStackTrace();}
	}
}
