/*
 * Robolectric tests of the live-stream screens and the link fetch. Each live activity is expected
 * to show an error dialog whose positive button finishes it. The link task, run inline, is
 * expected to call onError. The fallback player is expected to finish when back is pressed and no
 * ad is shown.
 */
package com.belvarex.albaghdadia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.belvarex.asyncs.getStreamingLinksAsync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StreamingTest {

	private static void errorDialogFinishes(Class<? extends Activity> live) {
		Activity activity = Robolectric.setupActivity(live);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The activity must stay open until the dialog is answered.
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutConnectionTheErrorDialogClosesTheChannel() {
		errorDialogFinishes(StreamingActivity.class);
	}

	@Test
	public void withoutConnectionTheErrorDialogClosesChannelB2() {
		errorDialogFinishes(StreamingActivityB2.class);
	}

	@Test
	public void linksThatCannotBeFetchedGiveAnError() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A one-element array lets the anonymous callback record which branch ran.
		final String[] result = { null };
		new getStreamingLinksAsync(Robolectric.setupActivity(Activity.class), new getStreamingLinksAsync.OnAsyncFinished() {
			@Override
			public void onSuccess(String link, String linkB2) {
				result[0] = "success";
			}

			@Override
			public void onError() {
				result[0] = "error";
			}
		}).execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("error", result[0]);
	}

	@Test
	public void fallbackPlayerLeavesOnBackWhenNoAdShows() {
		StreamingActivityOld old = Robolectric.setupActivity(StreamingActivityOld.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(old.isFinishing());
		// onKeyDown must report the back key as handled as well as finish the activity.
		assertTrue(old.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(old.isFinishing());
	}
}
