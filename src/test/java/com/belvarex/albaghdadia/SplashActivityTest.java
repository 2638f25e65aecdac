/*
 * Robolectric tests of the splash screen's permission flow and its timed hand-off. answer starts
 * the activity and takes the permission request it made with request code 1. It then discards the
 * permission screen that the request opened and feeds back the chosen result. The timing test
 * idles the clock for 1649 ms and sees nothing started. One more ms later it finds MainActivity
 * started and the splash finishing, so the hand-off happens exactly 1650 ms after the result.
 */
package com.belvarex.albaghdadia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private SplashActivity answer(int result) {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		assertEquals(1, asked.requestCode);
		// Consumed here so that the next started activity checked later is the app's own.
		shadowOf(splash).getNextStartedActivity(); // the system's permission screen
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { result });
		return splash;
	}

	@Test
	public void grantedPlaysTheAnimationThenStartsTheMainScreen() {
		SplashActivity splash = answer(PackageManager.PERMISSION_GRANTED);
		ImageView image = (ImageView) splash.findViewById(R.id.image);
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1649));
		// peek does not consume the intent, so the later get still finds the started activity.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void deniedStillStartsTheMainScreen() {
		SplashActivity splash = answer(PackageManager.PERMISSION_DENIED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1650));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rationaleDialogAsksAgain() {
		// Makes the rationale check return true, so the activity shows its explanation dialog
		// instead of requesting at once.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale("", true);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// No request is made before the user answers the dialog.
		assertNull(shadowOf(controller.get()).getLastRequestedPermission());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		// The positive button is what triggers the actual request.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(controller.get()).getLastRequestedPermission());
	}
}
