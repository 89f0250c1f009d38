/*
 * Touch listener that hides iv_product2 on ACTION_UP.
 */
package com.dream.xo.cloud.product;

import android.view.MotionEvent;
import android.view.View;

/** The second picture hides itself when the finger lifts. */
class ProductImage2TouchListener implements View.OnTouchListener {
	final ProductDetailActivity activity;

	ProductImage2TouchListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.iv_product2.setVisibility(View.GONE);
		}
		// Returning true claims the whole gesture, so the later MOVE and UP events reach this
		// listener.
		return true;
	}
}
