/*
 * A plain ViewPager subclass; its TransitionEffect enum has one value, Stack, which this class
 * never reads.
 */
package com.belvarex.list;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Stack
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
