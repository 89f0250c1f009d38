package com.dream.xo.cloud.product;

import android.view.MotionEvent;
import android.view.View;

/** At the top of the second page's list, drags also go to the pager, so pulling down goes back. */
class ListViewTouchListener implements View.OnTouchListener {
	final ProductDetailActivity activity;

	ListViewTouchListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Row 0 being visible counts as the top, even when it is partly scrolled off.
		if (activity.listview.getFirstVisiblePosition() == 0) {
			activity.dViewPager.onTouchEvent(event);
		}
		// Returning false lets the list scroll as well.
		return false;
	}
}
