package com.handmark.pulltorefresh.library;

public interface OnBottomReached {

	/**
	 * Interface for handling when the bottom of the list has items displayed,listview
	 * has more items.
	 * 
	 */
	public void BottomReached();

}
