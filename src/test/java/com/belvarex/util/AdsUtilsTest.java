/*
 * Checks that AdsUtils.isTimeToShowSplash answers true on every third call, counted across all
 * AdsUtils instances of the activity.
 */
package com.belvarex.util;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {

	@Test
	public void everyThirdTapShowsTheInterstitialAcrossInstances() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AdsUtils first = new AdsUtils(activity);
		// Only calls three and six give true. The fifth and sixth calls come from fresh instances,
		// so a new instance does not restart the count.
		boolean[] shown = { first.isTimeToShowSplash(), first.isTimeToShowSplash(), first.isTimeToShowSplash(),
				first.isTimeToShowSplash(), new AdsUtils(activity).isTimeToShowSplash(), new AdsUtils(activity).isTimeToShowSplash() };
		assertArrayEquals(new boolean[] { false, false, true, false, false, true }, shown);
	}
}
