/*
 * Displays the comment list for a news item passed in the launching intent, lets the user post a
 * comment, and opens live-streaming screens. Stored auth values are read from private preferences
 * in onCreate and decide whether the menu button slides in a web login panel or the comment-entry
 * panel. Posting runs the postComment task, which first trades the stored auth value for an access
 * token when none is cached, saves that token, and then sends the comment for the current
 * threadid. The tempUrl and tempData fields, filled by the web client and onComplete, let a back
 * press redisplay earlier HTML instead of leaving.
 */
package com.belvarex.albaghdadia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvarex.list.BelvarexCommentListView;
import com.belvarex.list.Newsbean;
import com.belvarex.util.AppVar;
import com.belvarex.util.GlobalFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

public class CommentsFragment extends Activity implements View.OnClickListener {

	private BelvarexCommentListView commentListView;
	private Activity activity;
	private Newsbean newsbean;
	private Button post, cancel;
	private LinearLayout commentHolder, webholder;
	private WebView webview;
	private SharedPreferences preferences;
	/**
	 * Both are loaded in onCreate and may be null; postComment fills access_token and persists it
	 * after a successful token exchange.
	 */
	private String authi, access_token;
	private Animation animation;
	private EditText editText;
	/**
	 * Target thread for posted comments, set only through setThreadid; while it is null or empty
	 * the menu button reloads the list instead of opening a panel.
	 */
	private String threadid;

	public String getThreadid() {
		return threadid;
	}

	public void setThreadid(String threadid) {
		this.threadid = threadid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		preferences = getSharedPreferences(StringDecryptor.decryptString(""), MODE_PRIVATE);
		authi = preferences.getString(StringDecryptor.decryptString(""), null);
		access_token = preferences.getString(StringDecryptor.decryptString(""), null);

		setContentView(R.layout.activity_view_comments);
		setupViews();
	}

	private void setupViews() {
		// Throws a NullPointerException if the intent has no extras; the Newsbean must be stored
		// under its class's toString() key.
		newsbean = (Newsbean) getIntent().getExtras().getSerializable(Newsbean.class.toString());

		// One slide-out animation is shared by both panels; its listener hides both panels when it
		// ends, whichever panel started it.
		animation = AnimationUtils.loadAnimation(this, R.anim.transition_out_down);
		animation.setAnimationListener(new ManimationListener());
		webholder = (LinearLayout) findViewById(R.id.webholder);
		commentHolder = (LinearLayout) findViewById(R.id.commentholder);
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new MWebClient());
		webview.getSettings().setDisplayZoomControls(true);
		webview.getSettings().setJavaScriptEnabled(true);
		commentListView = (BelvarexCommentListView) findViewById(R.id.list);

		commentListView.setRoot((LinearLayout) findViewById(R.id.root));
		commentListView.setCatid(newsbean.getThreadId());
		commentListView.LoadList();

		findViewById(R.id.showmenu).setOnClickListener(this);
		findViewById(R.id.livestreaming).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On API levels above 15 the in-app player starts for result with request code
				// 100, so returning from it triggers an interstitial ad; older devices get an
				// external intent for the stream path and no ad.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Intent intent = new Intent(activity, StreamingActivity.class);
					startActivityForResult(intent, 100);
				} else {
					Intent mediaIntent = new Intent(StringDecryptor.decryptString(""), Uri.parse(StreamingActivity.path));
					startActivity(mediaIntent);
				}
			}
		});
		findViewById(R.id.livestreamingB2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Intent intent = new Intent(activity, StreamingActivityB2.class);
					startActivityForResult(intent, 100);
				} else {
					Intent mediaIntent = new Intent(StringDecryptor.decryptString(""), Uri.parse(StreamingActivityB2.path));
					startActivity(mediaIntent);
				}

			}
		});

		editText = (EditText) findViewById(R.id.edittext);
		post = (Button) findViewById(R.id.post);
		cancel = (Button) findViewById(R.id.cancel);

		cancel.setOnClickListener(this);
		post.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every button, including cancel, does nothing but show a toast while the device is
		// offline.
		if (!GlobalFunctions.isConnected(activity)) {
			Toast.makeText(activity, StringDecryptor.decryptString(""), Toast.LENGTH_LONG).show();
			return;
		}

		switch (v.getId()) {
			case R.id.showmenu:
				if (threadid == null || threadid.equalsIgnoreCase("")) {
					commentListView.LoadList();
				} else {
					// Leaves early while either panel is showing, so repeated taps do not restart
					// the slide-in animation.
					if (webholder.getVisibility() == View.VISIBLE || commentHolder.getVisibility() == View.VISIBLE) {
						break;
					}
					// With no stored auth value the login page is loaded in the web panel;
					// otherwise the user goes straight to comment entry.
					if (authi == null) {
						webview.loadUrl(StringDecryptor.decryptString(""));
						webholder.setVisibility(View.VISIBLE);
						webholder.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.transition_in_down));
					} else {
						commentHolder.setVisibility(View.VISIBLE);
						commentHolder.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.transition_in_down));
					}
				}
				break;
			case R.id.post:
				// A fresh task is created per tap because an AsyncTask instance can run only once.
				new postComment().execute();
				break;
			case R.id.cancel:
				hideweb();
				break;
		}
	}

	/**
	 * Kept in a field so the listener can call show() on the same instance once loading finishes.
	 */
	InterstitialAd interstitial;

	public void loadAd() {
		try {
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(AppVar.SPLASH_AD);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The ad is shown as soon as it loads; failure and close only fall through to
					// the default handling.
					interstitial.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
			});
			interstitial.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// returning from a streaming activity shows an interstitial ad
		if (requestCode == 100) {
			loadAd();
		}
	}

	/**
	 * tempUrl is the last page the web view started loading; tempData is the last HTML handed to
	 * onComplete.
	 */
	String tempUrl = null;
	String tempData = null;

	@Override
	public void onBackPressed() {
		// Normal back handling happens when no page has started or the started URL matches the
		// fixed compared value; otherwise stored HTML, if any, is reloaded in place of leaving.
		if (tempUrl == null || tempUrl.equalsIgnoreCase(StringDecryptor.decryptString(""))) {
			super.onBackPressed();
		} else {
			if (tempData == null) {
				super.onBackPressed();
			} else {
				webview.loadDataWithBaseURL("", tempData, StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), null);
			}
		}
		// Cleared after every press, so a following press exits unless a new page start sets it
		// again.
		tempUrl = null;
	}

	class MWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Records each navigation so onBackPressed can decide whether to restore stored HTML.
			tempUrl = url;
		}
	}

	/**
	 * Returns true when a panel was showing and its slide-out started, false when nothing was
	 * open; the web content and typed text are cleared, while the panels are actually hidden in
	 * ManimationListener.
	 */
	public boolean hideweb() {
		if (webholder.getVisibility() == View.VISIBLE || commentHolder.getVisibility() == View.VISIBLE) {
			if (webholder.getVisibility() == View.VISIBLE) {
				webholder.startAnimation(animation);
				webview.loadDataWithBaseURL("", "", StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), "");
			}
			if (commentHolder.getVisibility() == View.VISIBLE) {
				commentHolder.startAnimation(animation);
				editText.setText("");
			}
			return true;
		}
		return false;
	}

	public void onComplete(String akhbarAama) {
		// Kept so a later back press can reload the same HTML.
		tempData = akhbarAama;
		webview.loadDataWithBaseURL("", akhbarAama, StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), null);

	}

	class ManimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Both panels are hidden and their animations cleared regardless of which one ran the
			// shared animation.
			webholder.setVisibility(View.GONE);
			webholder.clearAnimation();

			commentHolder.setVisibility(View.GONE);
			commentHolder.clearAnimation();
		}
	}

	class postComment extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(activity);

			// Cancelling the dialog cancels the task with interruption; AsyncTask then skips
			// onPostExecute, so no toast appears.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					postComment.this.cancel(true);
				}
			});
			dialog.setMessage(StringDecryptor.decryptString(""));
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// obtain an access token first if none is stored yet
				if (access_token == null) {

					String auth_response = GlobalFunctions.PostRequest(new String[] { StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), StringDecryptor.decryptString("") }, new String[] { StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), authi }, StringDecryptor.decryptString(""));

					JSONObject jsonObject = new JSONObject(auth_response);
					if (jsonObject.has(StringDecryptor.decryptString(""))) {
						access_token = jsonObject.getString(StringDecryptor.decryptString(""));
						// commit() writes synchronously, so later launches read the token in
						// onCreate and skip the exchange.
						preferences.edit().putString(StringDecryptor.decryptString(""), access_token).commit();
					}

					if (access_token == null) {
						return null;
					}
				}

				// Sends threadid, the trimmed text from the edit field, a fixed value and the
				// access token as four parallel name/value pairs.
				String string = GlobalFunctions.PostRequest(new String[] { StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), StringDecryptor.decryptString("") }, new String[] {

				threadid, editText.getText().toString().trim(), StringDecryptor.decryptString(""), access_token }, StringDecryptor.decryptString(""));

				JSONObject jsonObject = new JSONObject(string);
				// Only a response containing the expected field counts as success; a missing
				// field, a network error or unparsable JSON all end in null.
				if (jsonObject.has(StringDecryptor.decryptString(""))) {
					return jsonObject.getString(StringDecryptor.decryptString(""));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
				// A null result shows the failure toast and keeps the panel open with its text;
				// any other result closes the panels, clearing the text, and shows the success
				// toast.
				if (result == null) {
					Toast.makeText(activity, StringDecryptor.decryptString(""), Toast.LENGTH_LONG).show();
				} else {
					hideweb();
					Toast.makeText(activity, StringDecryptor.decryptString(""), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
