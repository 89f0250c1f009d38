package com.dream.xo.cloud.product;

import android.view.MotionEvent;
import android.view.View;

/** On the product picture: a sideways swipe shows the next or previous picture, other drags go to the pager. */
class ProductImageTouchListener implements View.OnTouchListener {
	final ProductDetailActivity activity;

	ProductImageTouchListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Start point for the swipe test. lstartY keeps the screen position.
			activity.startX = event.getX();
			activity.startY = event.getY();
			activity.lstartY = event.getRawY();
			activity.dViewPager.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.dViewPager.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - activity.startX;
			float dy = event.getY() - activity.startY;
			// A swipe needs more than touchDistance sideways and more sideways than up or down.
			// For example, dx -80 and dy 20 with touchDistance 50 shows the next picture.
			if (Math.abs(dx) > activity.touchDistance && Math.abs(dx) > Math.abs(dy)) {
				if (dx < 0) {
					activity.showNextImage();
				} else {
					activity.showPrevImage();
				}
				// The pager snaps back to the page it was on.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				activity.dViewPager.onTouchEvent(cancel);
				cancel.recycle();
			} else {
				// Not a swipe, so the pager gets the lift and settles on a page.
				activity.dViewPager.onTouchEvent(event);
			}
			break;
		}
		// Consumes all events, so the picture's own click handling never runs.
		return true;
	}
}
