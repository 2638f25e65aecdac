/*
 * Shows news items and web pages in a panel that slides over a sliding-menu activity, and offers
 * buttons that open a streaming screen. Onclick fills a format string with a Newsbean's fields,
 * loads the result into the WebView and slides the panel in. loadwebView does the same for a URL
 * and shows a progress bar until MWebClient reports the page finished. hideweb clears the WebView
 * and starts the out-animation, and the animation's listener hides the panel only when it ends. On
 * API 16 and newer, streaming is started for a result with request code 100, and returning from it
 * requests an interstitial ad.
 */
package com.belvarex.albaghdadia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.belvarex.list.Newsbean;
import com.belvarex.util.AppVar;
import com.belvarex.util.GlobalFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.example.fragments.FragmentChangeActivity;

import java.util.Locale;

import org.codechimp.apprater.AppRater;

public class SecondMainActivity extends FragmentChangeActivity implements View.OnClickListener {
	private Animation animation;
	public Newsbean current;
	private WebView webview;
	private RelativeLayout webholder,layout;
	private Activity activity=this;
	InterstitialAd interstitial;
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Records which streaming branch ran last: true for the in-app activity, false for the
	 * external intent.
	 */
	boolean sdkbig15;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Replaces the resource locale with a string from StringDecryptor and applies it to the
		// configuration, so later resource lookups use it.
		conf.locale = new Locale(StringDecryptor.decryptString(""));
		res.updateConfiguration(conf, dm);
		new AppRater();
		AppRater.app_launched(this);
	}

	private void setupViews() {

		// Loaded once and reused by every hideweb call, so one listener handles every close.
		animation = AnimationUtils.loadAnimation(activity, R.anim.transition_out_down);
		animation.setAnimationListener(new ManimationListener());
		webholder = (RelativeLayout) findViewById(R.id.webholder);
		layout = (RelativeLayout) findViewById(R.id.social);
		findViewById(R.id.sharing).setOnClickListener(this);
		findViewById(R.id.comment).setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MWebClient());
		findViewById(R.id.showmenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideweb();
				toggle();
			}
		});

		findViewById(R.id.livestreaming).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An SDK_INT above ICE_CREAM_SANDWICH_MR1 (API 15) means API 16 or newer, which
				// opens StreamingActivity for a result. Older devices pass StreamingActivity.path
				// to an Intent whose action comes from StringDecryptor, so no result comes back
				// and no ad follows.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Intent streaming = new Intent(SecondMainActivity.this, StreamingActivity.class);
					startActivityForResult(streaming, 100);
					sdkbig15 = true;
				} else {
					Intent intent = new Intent(StringDecryptor.decryptString(""), Uri.parse(StreamingActivity.path));
					startActivity(intent);
					sdkbig15 = false;
				}

			}
		});
		// Mirrors the button above for StreamingActivityB2 and uses the same request code 100, so
		// either button triggers loadAd on return.
		findViewById(R.id.livestreamingB2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Intent streaming = new Intent(activity, StreamingActivityB2.class);
					startActivityForResult(streaming, 100);
					sdkbig15 = true;
				} else {
					Intent intent = new Intent(StringDecryptor.decryptString(""), Uri.parse(StreamingActivityB2.path));
					startActivity(intent);
					sdkbig15 = false;
				}

			}
		});
	}
	class ManimationListener implements Animation.AnimationListener {

		/**
		 * Setting GONE here rather than in hideweb lets the slide-out play before the panel
		 * disappears, and the sharing view then reappears.
		 */
		public void onAnimationEnd(Animation animation) {
			webholder.setVisibility(View.GONE);
			findViewById(R.id.sharing).setVisibility(View.VISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationStart(Animation animation) {
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showmenu:
			hideweb();
			toggle();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// hideweb returns true when a visible panel starts closing, so Back closes the panel first
		// and leaves the activity only when no panel is showing.
		if (!hideweb())
			super.onBackPressed();
	}
	
	@SuppressWarnings("deprecation")
	public void Onclick(Newsbean newsbean) {		
		
		// While the sliding menu is open, a tap only closes it, and current is left unchanged.
		if (getSlidingMenu().isMenuShowing()) {


			toggle();

		} else {
			current = newsbean;
			GlobalFunctions
					.SendView(activity, StringDecryptor.decryptString("")
							+ current.title);
			layout.setVisibility(View.VISIBLE);
			 AdView adView = (AdView) findViewById(R.id.adView);
			 adView.loadAd(new AdRequest.Builder().build());
			 // Title, date and description fill the format string in that order. The result is
			 // loaded with an empty base URL, and its MIME type and encoding also come from
			 // StringDecryptor.
			 String desc= String.format(StringDecryptor.decryptString(""),
					 current.title,current.getdate(),current.description);
	    		  webview.loadDataWithBaseURL("", desc,
	    					StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), "");
			
	    		  webholder.setVisibility(View.VISIBLE);
					webholder.startAnimation(AnimationUtils.loadAnimation(activity,
							R.anim.transition_in_down));
			
		}
	
	}	
	public void loadwebView(String url) {
		// Hides the social bar for plain URLs. The progress bar shown here stays up until
		// MWebClient.onPageFinished hides it.
		layout.setVisibility(View.GONE);
		findViewById(R.id.progressbarWeb)
				.setVisibility(View.VISIBLE);
		webview.loadUrl(url);
		webholder.setVisibility(View.VISIBLE);
		webholder.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.transition_in_down));
	}	
	public boolean hideweb() {
		if (webholder.getVisibility() == View.VISIBLE) {
			// Loading empty data clears the old content before the panel closes. If the panel is
			// not VISIBLE, nothing happens and false is returned.
			webview.loadDataWithBaseURL("", "", StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), "");
			webholder.startAnimation(animation);
			return true;
		} else {
			return false;
		}	
	}		
	class MWebClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);			
			findViewById(R.id.progressbarWeb)
					.setVisibility(View.GONE);
		}
	}
	ProgressDialog diag;
	/**
	 * Creates a new InterstitialAd on each call with the AppVar.SPLASH_AD unit and shows it as
	 * soon as it loads. A failed load shows nothing, and exceptions during setup are printed and
	 * swallowed.
	 */
	public void loadAd() {	
		try{
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(AppVar.SPLASH_AD);
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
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

		}catch(Exception e){e.printStackTrace();} 
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return for request code 100 requests an ad, whatever resultCode or data hold.
		if(requestCode==100)
			loadAd();
	}
}
