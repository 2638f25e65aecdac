/*
 * Scrolling list of the comments on one thread. LoadList starts a background fetch from the
 * comments_url resource with the thread id appended. It parses the JSON "response" array into
 * author name, creation time and message, then rebuilds the rows inside the root layout's linear
 * container. setRoot and setCatid must be called before LoadList, because the task reaches the
 * progress bar, the no-data text and the container through root and builds its URL from threadId.
 * isRunning blocks a second fetch while one is in flight.
 */
package com.belvarex.list;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvarex.albaghdadia.CommentsFragment;
import com.belvarex.albaghdadia.R;
import com.belvarex.util.GlobalFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class BelvarexCommentListView extends ScrollView {

	private LinearLayout root;
	private String threadId;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, both on the main thread.
	 */
	boolean isRunning = false;

	public BelvarexCommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoot(LinearLayout root) {
		this.root = root;
	}

	public void setCatid(String threadId) {
		this.threadId = threadId;
	}

	/**
	 * A call made while a fetch is running is dropped, not queued.
	 */
	public void LoadList() {
		if (!isRunning) {
			new getComments().execute();
		}
	}

	// each comment is {author, date, text}; null when the thread could not be loaded
	class getComments extends AsyncTask<String, String, ArrayList<String[]>> {

		@Override
		protected void onPreExecute() {
			isRunning = true;
			root.findViewById(R.id.progressbar).setVisibility(VISIBLE);
			// Hides any earlier no-data message while the new fetch runs.
			root.findViewById(R.id.txtNoData).setVisibility(GONE);
		}

		@Override
		protected ArrayList<String[]> doInBackground(String... params) {
			try {
				// The thread id is appended directly to the URL string with no separator, so for
				// thread 42 the request goes to comments_url followed by 42.
				JSONArray posts = new JSONObject(GlobalFunctions.GetRequest(getContext().getString(R.string.comments_url) + threadId))
						.getJSONArray("response");
				ArrayList<String[]> comments = new ArrayList<String[]>();
				for (int i = 0; i < posts.length(); i++) {
					JSONObject post = posts.getJSONObject(i);
					comments.add(new String[] { post.getJSONObject("author").getString("name"), post.getString("createdAt"),
							post.getString("message") });
				}
				return comments;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<String[]> comments) {
			isRunning = false;
			root.findViewById(R.id.progressbar).setVisibility(GONE);
			LinearLayout parent = (LinearLayout) root.findViewById(R.id.linear);
			// Old rows are cleared whatever the outcome, so a failed reload shows the no-data text
			// rather than stale comments.
			parent.removeAllViews();
			// The thread id is passed on only after a successful fetch, even an empty one, and
			// only when the view's context is a CommentsFragment.
			if (comments != null && getContext() instanceof CommentsFragment) {
				((CommentsFragment) getContext()).setThreadid(threadId);
			}
			// A failed fetch and a thread with no comments end in the same no-data state.
			if (comments == null || comments.isEmpty()) {
				root.findViewById(R.id.txtNoData).setVisibility(VISIBLE);
				return;
			}
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (String[] comment : comments) {
				// Inflated with parent so the layout params apply, but not attached, so that
				// addView below attaches each row exactly once.
				View item = inflater.inflate(R.layout.comment_item, parent, false);
				((TextView) item.findViewById(R.id.title)).setText(comment[0]);
				((TextView) item.findViewById(R.id.date)).setText(comment[1]);
				((TextView) item.findViewById(R.id.message)).setText(Html.fromHtml(comment[2]));
				parent.addView(item);
			}
		}
	}
}
