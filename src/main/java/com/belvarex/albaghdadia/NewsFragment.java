/*
 * This fragment shows a swipeable pager of news sections, one BelvarexListView per entry in
 * AppVar.NEWS_TITLES, with a banner ad. onCreateView inflates the layout and requests an ad.
 * onViewCreated then builds every section view, attaches the adapter, and wires page changes to
 * reload the ad, load that section's list and report a screen view. The first page shown comes
 * from start, which has to be set before the view is created. The selected page index is mirrored
 * into MainActivity.currentIndex, and onDestroy releases each list.
 */
package com.belvarex.albaghdadia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvarex.list.BelvarexListView;
import com.belvarex.list.JazzyViewPager;
import com.belvarex.list.OutlineContainer;
import com.belvarex.util.AppVar;
import com.belvarex.util.GlobalFunctions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NewsFragment extends Fragment {
	private BelvarexListView[] list;
	private LinearLayout[] listparents;
	private MainActivity activity;
	private ViewPager mJazzy;
	private ViewGroup root;
	private LayoutInflater mInflater;
	/**
	 * This is the index of the page shown first, and it is copied into activity.currentIndex.
	 */
	private int start = 0;
	AdView ad;
	AdRequest adr;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
		// The activity passed in has to be non-null, because its index is updated immediately,
		// even before the view exists.
		activity.currentIndex = start;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		activity = (MainActivity) getActivity();
		activity.currentIndex = start;
		root = (ViewGroup) inflater.inflate(R.layout.news_fragment, null);
		ad = (AdView) root.findViewById(R.id.adView);
		try {
			adr = new AdRequest.Builder().build();
			ad.loadAd(adr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return root;
	}

	@Override
	public void onViewCreated(View v, Bundle b) {
		super.onViewCreated(v, b);
		list = new BelvarexListView[AppVar.NEWS_TITLES.length];
		listparents = new LinearLayout[AppVar.NEWS_TITLES.length];
		// This call assigns mJazzy, so it has to come before the listener and setCurrentItem calls
		// below, and it runs after the arrays are allocated.
		setupJazziness(JazzyViewPager.TransitionEffect.Stack);
		for (int k = 0; k < AppVar.NEWS_TITLES.length; k++) {
			listparents[k] = (LinearLayout) mInflater.inflate(
					R.layout.euriskolist, null);
			list[k] = (BelvarexListView) listparents[k]
					.findViewById(R.id.list);
			// The category id equals the page index, so section k loads category k.
			list[k].setCatid(k);
			list[k].setRoot(listparents[k]);
			list[k].setSectionTitle(AppVar.NEWS_TITLES[k]);

		}

		mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (GlobalFunctions.isConnected(getActivity())) {
					adr = new AdRequest.Builder().build();
					ad.loadAd(adr);
					if (list[position] != null) {
						list[position].LoadList();
					}
				} else {
					// The dialog is shown only while the activity is not finishing. The spinner is
					// hidden in either case, so an offline page does not keep showing progress.
					if (!activity.isFinishing()) {
						GlobalFunctions.showErrorDiag(getActivity(), null,
								false);
					}
					listparents[position].findViewById(R.id.progressbar)
							.setVisibility(View.GONE);
				}
				((MainActivity) getActivity()).currentIndex = position;
				// The screen name is a decrypted prefix plus AppVar.NEWS[position], so NEWS needs
				// at least as many entries as NEWS_TITLES.
				GlobalFunctions
						.SendView(
								activity,
								StringDecryptor.decryptString("")
										+ AppVar.NEWS[position]);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The starting page's list is loaded directly here rather than through the page-change
		// listener.
		mJazzy.setCurrentItem(start);
		if (list[start] != null) {
			list[start].LoadList();
		}

	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		mJazzy = (ViewPager) root.findViewById(R.id.pager);
		activity.findViewById(R.id.shadow);
		// With the limit at the number of sections, the pager keeps every page alive, so
		// destroyItem is not reached during normal paging.
		mJazzy.setOffscreenPageLimit(AppVar.NEWS.length);
		mJazzy.setAdapter(new MainAdapter());
		mJazzy.setPageMargin(30);

	}

	@Override
	public void onDestroy() {
		if (list != null) {
			for (int k = 0; k < AppVar.NEWS_TITLES.length; k++) {
				if (list[k] != null) {
					list[k].onDestroy();
				}
			}
		}
		super.onDestroy();
	}

	private class MainAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Only page 0 loads its list here; the other pages load when onPageSelected fires.
			if (position == 0) {
				list[position].LoadList();
			}
			container.addView(listparents[position]);

			return listparents[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (listparents[position] != null) {
				ViewGroup viewGroup = (ViewGroup) listparents[position]
						.getParent();
				viewGroup.removeView(listparents[position]);
				// The list is released together with its page, and a re-instantiated page reuses
				// the same view object from listparents.
				list[position].onDestroy();
			}
		}

		@Override
		public int getCount() {
			return AppVar.NEWS_TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages wrapped in an OutlineContainer are matched by comparing the container's first
			// child with the adapter's object.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == object;
			} else {
				return view == object;
			}
		}
	}

	public void setCurrentitem(Integer c) {
		if (mJazzy != null) {
			// Passing false switches pages without a scroll animation, and the call does nothing
			// before the pager has been created.
			mJazzy.setCurrentItem(c, false);			
		}
	}
}
