/*
 * Tests the news list two ways: an RSS string parsed into one Newsbean per item, with each field
 * read from its own tag, and a list view whose load fails. The load test runs AsyncTask work
 * inline and then idles the main looper, so that results posted there arrive before the view's
 * state is checked.
 */
package com.belvarex.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.belvarex.albaghdadia.R;
import com.belvarex.util.GlobalFunctions;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	/**
	 * The two items cover opposite cases. The first has a CDATA description, an enclosure image
	 * and a guid but no youtube tag. The second has no enclosure but has a youtube id.
	 */
	private static final String FEED = "<rss version=\"2.0\"><channel><title>Channel</title>"
			+ "<item><title>First</title><description><![CDATA[<p>One</p>]]></description>"
			+ "<pubDate>Mon, 01 Feb 2016 10:00:00 +0300</pubDate><guid>thread-1</guid>"
			+ "<enclosure url=\"http://localhost/1.jpg\" type=\"image/jpeg\"/></item>"
			+ "<item><title>Second</title><description>Two</description><guid>thread-2</guid>"
			+ "<youtube>abc123</youtube></item></channel></rss>";

	@Test
	public void handlerMakesOneBeanPerItem() throws Exception {
		ArrayList<Newsbean> news = Feeds.parse(FEED);
		assertEquals(2, news.size());
		// Only the first bean goes through serialize and deserialize, so its fields are also
		// expected to survive that round trip.
		Newsbean first = (Newsbean) GlobalFunctions.deserialize(GlobalFunctions.serialize(news.get(0)));
		assertEquals("First", first.title);
		assertEquals("<p>One</p>", first.description);
		assertEquals("http://localhost/1.jpg", first.image);
		assertEquals("thread-1", first.getThreadId());
		assertNull(first.getYoutube());
		Newsbean second = news.get(1);
		assertEquals("Second", second.title);
		assertNull(second.image);
		assertEquals("abc123", second.getYoutube());

		// A channel with no items is expected to give an empty list, not null.
		assertTrue(Feeds.parse("<rss version=\"2.0\"><channel><title>Channel</title></channel></rss>").isEmpty());
	}

	@Test
	public void failedLoadShowsTheErrorAndNoData() {
		// Any AsyncTask started below runs its background work on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout page = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.euriskolist, null);
		BelvarexListView list = (BelvarexListView) page.findViewById(R.id.list);
		list.setCatid(0);
		// The progress bar and no-data text checked below are looked up in this same page.
		list.setRoot(page);
		list.setSectionTitle("");
		activity.setContentView(page);

		list.LoadList();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(View.GONE, page.findViewById(R.id.progressbar).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.txtNoData).getVisibility());
	}
}
