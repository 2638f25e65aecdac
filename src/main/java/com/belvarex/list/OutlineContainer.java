/*
 * A FrameLayout subclass with only a context constructor and no added behavior.
 */
package com.belvarex.list;

import android.content.Context;
import android.widget.FrameLayout;

public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
