/*
 * Shows a splash screen, sets up Crashlytics through Fabric and settles one runtime permission
 * before moving on. On API 23 and above a missing permission is requested, either directly or
 * after a rationale dialog, and the answer returns through onRequestPermissionsResult. Every
 * completed route ends in continueflow, which starts the logo animation and, 1650 ms later, opens
 * MainActivity and finishes. The shared handler holds that delayed start until onDestroy clears
 * it.
 */
package com.belvarex.albaghdadia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity{

	/**
	 * Kept as a field so the anonymous Runnable and click listener can pass the activity as a
	 * Context; inside them, this would be the inner object.
	 */
	private Activity activity = this;
	private ImageView iv;
	private Handler handler = new Handler();
	/**
	 * Request code sent with every permission request here; onRequestPermissionsResult acts only
	 * on this value.
	 */
	private final static int REQUEST_PHONE_STATE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.layout_splash);


		// iv must be set before the permission check, because that check can call continueflow at
		// once, and continueflow reads iv.
		iv = (ImageView) findViewById(R.id.image);

		checkForPhoneStatePermission();

	}

	private void continueflow() {

		// plays the frame animation on api 14 and above, shows a static image below it
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			iv.setBackgroundResource(R.drawable.logo000054);
		} else {
			iv.setBackgroundResource(R.drawable.movie);
			// getBackground returns the drawable set just above; the cast holds only while the
			// movie resource inflates to an AnimationDrawable.
			AnimationDrawable frameAnimation = (AnimationDrawable) iv.getBackground();
			frameAnimation.start();
		}

		// after the splash screen, start main activity
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(activity, MainActivity.class);
				startActivity(intent);
				// finish takes the splash off the back stack, so pressing Back in MainActivity
				// does not return here.
				finish();
			}
		}, 1650);
	}

	private void checkForPhoneStatePermission() {

		// from api 23 the permission has to be requested at run-time

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

			String permission = StringDecryptor.decryptString("");
			// If already granted, the flow goes on at once; otherwise it waits for the reply in
			// onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				boolean shouldAllow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
				if (shouldAllow) {
					showPermissionMessage();
				} else {
					ActivityCompat.requestPermissions(activity, new String[] { permission }, REQUEST_PHONE_STATE);
				}
			} else {
				continueflow();
			}

		} else {
			continueflow();
		}
	}

	/**
	 * Granted, denied and cancelled replies all reach continueflow; a reply with any other request
	 * code is ignored.
	 */
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PHONE_STATE: {

			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				continueflow();

			} else {
				// denied or cancelled: go on without the phone state
				continueflow();
			}
		}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// leaving the splash early must not start the main screen
		handler.removeCallbacksAndMessages(null);
	}

	private void showPermissionMessage() {
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle( StringDecryptor.decryptString(""))
		.setMessage( StringDecryptor.decryptString(""))
		.setPositiveButton( StringDecryptor.decryptString(""), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				ActivityCompat.requestPermissions(activity, new String[] { StringDecryptor.decryptString("") }, REQUEST_PHONE_STATE);
			}
		}).create();

		dialog.show();
	}



}
