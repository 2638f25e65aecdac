/*
 * Walks up to five screens, building each from the intent the previous one started. Any permission
 * request is answered by granting everything, the main looper runs for five simulated seconds, and
 * the visible view tree plus any showing dialog are printed. The walk ends when a screen starts
 * nothing, after five screens, or at the first throwable. That throwable's stack is printed,
 * filtered to app and sliding-menu frames.
 */
package com.belvarex.albaghdadia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a launcher does (run with mvn test -Dtest=StartApp): the manifest's
 * MAIN/LAUNCHER activity, a user who grants what it asks, the clock let run, and each activity the
 * app starts followed; it prints every screen's texts and views, or the exception that stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The cap of five stops the walk if screens keep starting one another.
		for (int screen = 0; intent != null && screen < 5; screen++) {
			String name = intent.getComponent().getClassName();
			System.out.println("== " + name);
			Activity activity;
			try {
				activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
				ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
				if (asked != null) {
					System.out.println("(permission asked: granted)");
					// One grant per permission named, however many were asked for.
					int[] granted = new int[asked.requestedPermissions.length];
					Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
					// Consumed so that the permission screen is not mistaken for the next app
					// screen.
					shadowOf(activity).getNextStartedActivity(); // the system's permission screen
					activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
				}
				// Five seconds covers timed hand-offs such as the splash screen's 1650 ms delay.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				print(activity.getWindow().getDecorView(), "");
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) {
					System.out.println("-- dialog");
					print(dialog.getWindow().getDecorView(), "");
				}
			} catch (Throwable e) {
				System.out.println("stopped by: " + e);
				for (StackTraceElement line : e.getStackTrace()) {
					if (line.getClassName().startsWith("com.belvarex") || line.getClassName().startsWith("com.jeremyfeinstein")) {
						System.out.println("\tat " + line);
					}
				}
				return;
			}
			// getNextStartedActivity consumes the intent and returns null when the screen started
			// nothing, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
			System.out.println(activity.isFinishing() ? "(finished)" : "(still on screen)");
		}
	}

	private static void print(View view, String indent) {
		// Views that are invisible or gone are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids at or below zero, such as View.NO_ID, get no name, because the resource lookup would
		// fail for them.
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
