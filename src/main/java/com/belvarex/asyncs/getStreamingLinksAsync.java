/*
 * Runs a background GET on the streaming_links_url resource, reads the "link" and "linkB2" fields
 * of the JSON reply, and hands both to the callback on the main thread. Any failure in the request
 * or parsing ends in onError instead.
 */
package com.belvarex.asyncs;

import android.app.Activity;
import android.os.AsyncTask;

import com.belvarex.albaghdadia.R;
import com.belvarex.util.GlobalFunctions;

import org.json.JSONObject;

// Fetches the two current live links; the activities fall back to the fixed path on error.
public class getStreamingLinksAsync extends AsyncTask<String, String, String[]> {

	public interface OnAsyncFinished {
		void onSuccess(String link, String linkB2);

		void onError();
	}

	private Activity activity;
	private OnAsyncFinished onAsyncFinished;

	public getStreamingLinksAsync(Activity activity, OnAsyncFinished onAsyncFinished) {
		this.activity = activity;
		this.onAsyncFinished = onAsyncFinished;
	}

	@Override
	protected String[] doInBackground(String... params) {
		try {
			JSONObject links = new JSONObject(GlobalFunctions.GetRequest(activity.getString(R.string.streaming_links_url)));
			return new String[] { links.getString("link"), links.getString("linkB2") };
		} catch (Exception e) {
			e.printStackTrace();
			// The null result is the only error signal; onPostExecute turns it into onError, and
			// the exception itself never leaves this thread.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String[] links) {
		if (links == null) {
			onAsyncFinished.onError();
		} else {
			// links[0] is "link" and links[1] is "linkB2", in the order doInBackground built them.
			onAsyncFinished.onSuccess(links[0], links[1]);
		}
	}
}
