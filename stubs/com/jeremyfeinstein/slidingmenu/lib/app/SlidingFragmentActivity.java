// Stand-in for SlidingMenu's SlidingFragmentActivity: the menu and the content share one SlidingMenu as the window's content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Nothing checks this call here, while the library throws after onCreate if it was never made.
	 */
	public void setBehindContentView(int layoutRes) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutRes, slidingMenu, false));
	}

	@Override
	public void setContentView(int layoutRes) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutRes, slidingMenu, false));
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
