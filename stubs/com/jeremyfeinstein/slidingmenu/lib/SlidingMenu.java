// Stand-in for SlidingMenu's menu view: a row holding the menu (hidden until toggled) beside the content, on the right in mode RIGHT.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {
	public static final int RIGHT = 1;

	private View menu;
	private int mode;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setMenu(View view) {
		menu = view;
		menu.setVisibility(GONE);
		addView(menu, 0);
	}

	public void setContent(View view) {
		addView(view, mode == RIGHT ? 0 : getChildCount());
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	// the menu opens by toggle() alone here, not by a swipe
	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			// The menu takes the view width minus the behind offset and appears at once, where the
			// library slides it in.
			menu.getLayoutParams().width = getWidth() - behindOffset;
			menu.setVisibility(VISIBLE);
		}
	}

	public void showContent() {
		menu.setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE;
	}
}
