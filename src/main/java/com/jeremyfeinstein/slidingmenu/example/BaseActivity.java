/*
 * An empty activity that takes all its behavior from SlidingFragmentActivity.
 */
package com.jeremyfeinstein.slidingmenu.example;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity {
}
