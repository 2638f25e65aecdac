/*
 * Shows a pushed notification's texts. Every String value among the launching intent's extras is
 * appended on its own line to the message view. Non-string extras are skipped, and with no extras
 * the view is left empty. Lines follow the bundle's key order, which is not guaranteed.
 */
package com.belvarex.albaghdadia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PushDetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_details);
		// the push's keys are hidden strings, so every text it carries is shown
		StringBuilder message = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				if (extras.get(key) instanceof String) {
					message.append(extras.getString(key)).append('\n');
				}
			}
		}
		((TextView) findViewById(R.id.message)).setText(message);
	}
}
