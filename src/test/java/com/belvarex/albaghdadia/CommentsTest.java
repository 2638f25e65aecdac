/*
 * Robolectric tests for the comment screens. Each screen is started with a Newsbean parsed from a
 * one-item feed whose guid is 42, passed as an intent extra keyed by Newsbean's class string.
 * Background tasks are made to run inline, so idling the main looper is enough to finish a load.
 * The first test answers the comment request from a local server, checks the URL asked for and the
 * empty state, then presses the post and menu buttons.
 */
package com.belvarex.albaghdadia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belvarex.list.Feeds;
import com.belvarex.list.Newsbean;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	/**
	 * setup() runs create, start and resume before the activity is returned.
	 */
	private static <T extends Activity> T start(Class<T> activity) throws Exception {
		Newsbean news = Feeds.parse("<rss><channel><item><title>News</title><guid>42</guid></item></channel></rss>").get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(Newsbean.class.toString(), news);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	@Test
	public void commentsLoadForTheThreadAndEndInNoData() throws Exception {
		// AsyncTask bodies run on the calling thread, so a fetch completes during setup or idle
		// rather than on a pool thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		List<String> asked = new ArrayList<>();
		// The assertion below expects the comments request to arrive at this server.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			// A length of -1 sends no body, so parsing the empty reply fails and the list ends in
			// its no-data state.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		CommentsFragment comments;
		try {
			comments = start(CommentsFragment.class);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Stopped in finally so that a failing start does not leave the port bound for other
			// tests.
			server.stop(0);
		}
		assertEquals(List.of("/comments?thread=42"), asked);
		assertEquals(View.GONE, comments.findViewById(R.id.progressbar).getVisibility());
		assertEquals(View.VISIBLE, comments.findViewById(R.id.txtNoData).getVisibility());
		// A failed load never hands the thread id to the fragment.
		assertNull(comments.getThreadid());

		comments.findViewById(R.id.post).performClick();
		comments.findViewById(R.id.showmenu).performClick();
		// Both clicks are expected to show a toast while the comment box stays hidden.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(View.GONE, comments.findViewById(R.id.commentholder).getVisibility());
	}

	@Test
	public void failedPostKeepsTheComment() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CommentsFragment comments = start(CommentsFragment.class);
		// Opened by hand so the test can see whether the post closes it.
		comments.findViewById(R.id.commentholder).setVisibility(View.VISIBLE);
		EditText text = (EditText) comments.findViewById(R.id.edittext);
		text.setText("first");
		// No server runs in this test, so the post request fails.
		comments.new postComment().execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, comments.findViewById(R.id.commentholder).getVisibility());
		// The typed text must survive a failed post.
		assertEquals("first", text.getText().toString());
	}

	@Test
	public void viewCommentsShowsItsList() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ViewComments view = start(ViewComments.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, view.findViewById(R.id.list).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.txtNoData).getVisibility());
	}
}
