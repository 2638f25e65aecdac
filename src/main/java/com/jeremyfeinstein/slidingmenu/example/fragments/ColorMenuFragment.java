/*
 * Builds the sliding side menu shown by SecondMainActivity and sends each tap to that activity.
 * onCreateView inflates the layout and caches the host activity, and onViewCreated relies on both
 * to wire up every entry. The entries are a notification checkbox backed by a private preference,
 * two live-stream entries, news and program lists that swap the activity's main content, an about
 * entry, and four social buttons handled by this class's own onClick. Most handlers end with
 * activity.toggle() so the menu closes after the choice.
 */
package com.jeremyfeinstein.slidingmenu.example.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarex.albaghdadia.AboutFragment;
import com.belvarex.albaghdadia.NewsFragment;
import com.belvarex.albaghdadia.ProgramsFragment;
import com.belvarex.albaghdadia.R;
import com.belvarex.albaghdadia.SecondMainActivity;
import com.belvarex.albaghdadia.StreamingActivity;
import com.belvarex.albaghdadia.StreamingActivityB2;
import com.belvarex.util.AppVar;
import com.belvarex.util.GlobalFunctions;

public class ColorMenuFragment extends Fragment implements OnClickListener {
	private SecondMainActivity activity;
	private ViewGroup root;
	/**
	 * Fraction of the screen width given to the news list; on a 1080-pixel-wide screen it yields
	 * (int)(1080 * 0.48) = 518 pixels.
	 */
	public static float MENU_WIDTH = 0.48f;
	private LinearLayout newsmenuholder,programmenuholder;

	@Override
	public void onResume() {
		super.onResume();
	}

	SharedPreferences notprefs;
	boolean isNotificationOn;
	CheckBox notificationOnOff;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the layout's root element are not
		// applied; root is kept for every later findViewById.
		root = (ViewGroup) inflater.inflate(R.layout.sidemenu, null);
		// The cast throws ClassCastException unless the host is SecondMainActivity, whose toggle,
		// switchContent, mContent and loadwebView the handlers call.
		activity = (SecondMainActivity) getActivity();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((TextView) root.findViewById(R.id.aboo)).setTypeface(Typeface
				.createFromAsset(activity.getAssets(), StringDecryptor.decrypt("")));

		newsmenuholder = (LinearLayout) root.findViewById(R.id.newsmenuholder);
		programmenuholder = (LinearLayout) root.findViewById(R.id.menuprograms);

		notprefs = activity.getSharedPreferences(AppVar.NOT_PREFS, Context.MODE_PRIVATE);
		
		// Defaults to true, so notifications count as on until the user unchecks the box.
		isNotificationOn = notprefs.getBoolean(AppVar.NOT_VALUE, true);

		notificationOnOff = (CheckBox) root.findViewById(R.id.notificationOnOff);
		notificationOnOff.setTypeface(Typeface.createFromAsset(activity.getAssets(), StringDecryptor.decrypt("")));
		if (isNotificationOn) {
			notificationOnOff.setChecked(true);
		} else {
			notificationOnOff.setChecked(false);
		}

		notificationOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// commit writes synchronously, so the stored flag matches the box as
							// soon as it changes.
							notprefs.edit().putBoolean(AppVar.NOT_VALUE, true).commit();
						} else {
							notprefs.edit().putBoolean(AppVar.NOT_VALUE, false).commit();
						}
					}
				});
		
		
	
		
		root.findViewById(R.id.livebaghdadiamenu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Above API 15 the stream plays in StreamingActivity; on API 15 and below, an
				// intent built from a decoded action and the stream path is started instead, and
				// sdkbig15 records which branch ran.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Intent i = new Intent(activity, StreamingActivity.class);
					startActivity(i);
					activity.toggle();
					sdkbig15 = true;

				} else {
					Intent intent = new Intent(
							StringDecryptor.decrypt(""),
							Uri.parse(StreamingActivity.path));
					startActivity(intent);
					activity.toggle();
					sdkbig15 = false;

				}

			}
		});
		
		root.findViewById(R.id.liveb2menu).setOnClickListener(new OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// Same split as the other live entry, using StreamingActivityB2 and its path.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Intent i = new Intent(activity, StreamingActivityB2.class);
					startActivity(i);
					activity.toggle();
					sdkbig15 = true;

				} else {
					Intent intent = new Intent(
							StringDecryptor.decrypt(""),
							Uri.parse(StreamingActivityB2.path));
					
					startActivity(intent);
					activity.toggle();
					sdkbig15 = false;

				}
				

			}
		});
				
		

		newsmenuholder.setLayoutParams(new LinearLayout.LayoutParams((int) (GlobalFunctions
				.getScreenWidth(activity) * MENU_WIDTH), LinearLayout.LayoutParams.MATCH_PARENT));

		// Assumes the news holder has at least AppVar.NEWS.length children, each a TextView; the
		// index stored as the tag is what the click passes on, so child 2 opens news item 2.
		for (int i = 0; i < AppVar.NEWS.length; i++) {
			((TextView) newsmenuholder.getChildAt(i)).setTypeface(Typeface.createFromAsset(
							activity.getAssets(), StringDecryptor.decrypt("")));
			newsmenuholder.getChildAt(i).setTag(Integer.valueOf(i));
			newsmenuholder.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new NewsFragment is built only when another kind of content is showing;
					// the cast below then expects switchContent to have made mContent that
					// fragment, and if a NewsFragment is already shown it is just moved to the
					// tapped index.
					if (!(activity.mContent instanceof NewsFragment)) {
						NewsFragment fragment = new NewsFragment();
						fragment.setStart((Integer) v.getTag());
						activity.switchContent(fragment);
					}

					((NewsFragment) activity.mContent)
							.setCurrentitem((Integer) v.getTag());
					activity.toggle();

				}
			});		}
		
		for (int i = 0; i < AppVar.PROGRAM_TITLES.length; i++) {
			// Same scheme as the news list; the programs holder needs at least
			// AppVar.PROGRAM_TITLES.length TextView children.
			programmenuholder.getChildAt(i).setTag(Integer.valueOf(i));
			((TextView) programmenuholder.getChildAt(i)).setTypeface(Typeface.createFromAsset(
							activity.getAssets(), StringDecryptor.decrypt("")));
			programmenuholder.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if (!(activity.mContent instanceof ProgramsFragment)) {
						ProgramsFragment fragment = new ProgramsFragment();
						fragment.setStart((Integer) v.getTag());
						activity.switchContent(fragment);
						
					}

					((ProgramsFragment) activity.mContent)
							.setCurrentitem((Integer) v.getTag());
					activity.toggle();

				}
			});	
		}
		
		// This entry leaves the menu open, since it does not call toggle.
		root.findViewById(R.id.aboo).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AboutFragment aboutFragment = new AboutFragment();
						activity.switchContent(aboutFragment);
					}
				});
		
		// The four social buttons share this fragment's onClick, which picks a link by view id.
		root.findViewById(R.id.facebook).setOnClickListener(this);
		
		root.findViewById(R.id.twitter).setOnClickListener(this);
		
		root.findViewById(R.id.googleplus).setOnClickListener(this);
		
		root.findViewById(R.id.youtube).setOnClickListener(this);
		

	}

	/**
	 * Highlights one news entry. Every entry is first reset to a transparent background with
	 * Logo_red text, then the given view gets a Logo_red background and white text; each entry
	 * must be a ViewGroup whose first child is a TextView.
	 */
	private void setOthers(View view) {
		int color = activity.getResources().getColor(R.color.Logo_red);

		for (int i = 0; i < AppVar.NEWS.length; i++) {
			((ViewGroup) newsmenuholder.getChildAt(i))
					.setBackgroundColor(Color.TRANSPARENT);
			((TextView) ((ViewGroup) newsmenuholder.getChildAt(i))
					.getChildAt(0)).setTextColor(color);
		}

		((ViewGroup) view).setBackgroundColor(color);

		((TextView) ((ViewGroup) view).getChildAt(0)).setTextColor(activity
				.getResources().getColor(android.R.color.white));
	}

	/**
	 * True after a live entry opened an in-app streaming activity, false after it started the
	 * external intent.
	 */
	boolean sdkbig15;

	@Override
	public void onClick(View v) {
		// Ids other than the four social buttons match no case and do nothing.
		switch (v.getId()) {
		case R.id.facebook:
			loadwebView(StringDecryptor.decrypt(""));
			break;
		case R.id.twitter:

			loadwebView(StringDecryptor.decrypt(""));

			break;
		case R.id.googleplus:

			loadwebView(StringDecryptor.decrypt(""));

			break;
		case R.id.youtube:
			loadwebView(StringDecryptor.decrypt(""));

			break;

		}

	}

	/**
	 * Closes the menu and hides the activity's sharing view before the activity loads the link.
	 */
	private void loadwebView(String link) {
		activity.toggle();
		activity.findViewById(R.id.sharing).setVisibility(View.INVISIBLE);
		activity.loadwebView(link);

	}

}
