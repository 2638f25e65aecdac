/*
 * Builds a swipeable pager with one list page per entry in AppVar.PROGRAM_TITLES, above a banner
 * ad. onCreateView inflates every page up front and gives list k the category id k and the title
 * k. The adapter only attaches these prebuilt views and asks each list to load when its page is
 * instantiated. A start page given through setStart takes effect only if it is set before the view
 * is created. setCurrentitem moves an existing pager without animation.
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
import com.belvarex.util.AppVar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ProgramsFragment extends Fragment {
	/**
	 * Indexed by page position: list[k] lives inside listparents[k], which is the view the adapter
	 * adds and removes.
	 */
	private BelvarexListView[] list;
	private LinearLayout[] listparents;
	private ViewPager mJazzy;
	/**
	 * Page shown first; it is read only in onCreateView, so later changes do nothing.
	 */
	private int start = 0;

	public void setStart(int start) {
		this.start = start;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.news_fragment, null);
		((AdView) root.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
		list = new BelvarexListView[AppVar.PROGRAM_TITLES.length];
		listparents = new LinearLayout[AppVar.PROGRAM_TITLES.length];
		for (int k = 0; k < AppVar.PROGRAM_TITLES.length; k++) {
			listparents[k] = (LinearLayout) inflater.inflate(R.layout.euriskolist, null);
			list[k] = (BelvarexListView) listparents[k].findViewById(R.id.list);
			list[k].setCatid(k);
			list[k].setRoot(listparents[k]);
			list[k].setSectionTitle(AppVar.PROGRAM_TITLES[k]);
		}
		mJazzy = (ViewPager) root.findViewById(R.id.pager);
		mJazzy.setAdapter(new ProgramsAdapter());
		mJazzy.setCurrentItem(start);
		return root;
	}

	@Override
	public void onDestroy() {
		// The arrays are filled only in onCreateView, so this loop relies on the view having been
		// created.
		for (BelvarexListView programs : list) {
			programs.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Does nothing before onCreateView has created the pager.
	 */
	public void setCurrentitem(Integer c) {
		if (mJazzy != null) {
			mJazzy.setCurrentItem(c, false);
		}
	}

	public boolean onBackPressed() {
		return false;
	}

	private class ProgramsAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(listparents[position]);
			// Runs each time a page is instantiated again, for example after it was swiped far
			// enough away to be destroyed and then shown again.
			list[position].LoadList(true);
			return listparents[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in listparents and is reused by the next
			// instantiateItem for this position.
			container.removeView(listparents[position]);
		}

		@Override
		public int getCount() {
			return AppVar.PROGRAM_TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
