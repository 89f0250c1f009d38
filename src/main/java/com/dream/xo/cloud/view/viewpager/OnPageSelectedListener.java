package com.dream.xo.cloud.view.viewpager;

/** Told which page a VerticalSlidingView has moved to. */
public interface OnPageSelectedListener {
	/**
	 * pos is 0 or 1. VerticalSlidingView calls this only when the page actually changes.
	 */
	void onPageSelected(int pos);
}
