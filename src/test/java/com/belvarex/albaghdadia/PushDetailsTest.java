/*
 * Launches PushDetails with two string extras and one int extra. It checks that both texts appear
 * and that the int's value does not, matching the rule that only String extras are shown.
 */
package com.belvarex.albaghdadia;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushDetailsTest {

	@Test
	public void showsThePushedTexts() {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PushDetails.class)
				.putExtra("t", "Breaking news").putExtra("m", "The full message").putExtra("n", 7);
		PushDetails details = Robolectric.buildActivity(PushDetails.class, push).setup().get();
		String shown = ((TextView) details.findViewById(R.id.message)).getText().toString();
		assertTrue(shown, shown.contains("Breaking news") && shown.contains("The full message") && !shown.contains("7"));
	}
}
