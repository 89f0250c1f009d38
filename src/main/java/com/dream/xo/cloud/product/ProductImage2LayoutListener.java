/*
 * Layout listener that sets iv_product2's height to the product_detail_iv_height2 dimension, in
 * pixels, each time the view tree lays out while it is registered.
 */
package com.dream.xo.cloud.product;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dream.xo.cloud.R;

class ProductImage2LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ProductDetailActivity activity;

	ProductImage2LayoutListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// The cast requires iv_product2 to sit in a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.iv_product2
				.getLayoutParams();
		lp.height = activity.getResources().getDimensionPixelSize(
				R.dimen.product_detail_iv_height2);
		activity.iv_product2.setLayoutParams(lp);
	}

}
