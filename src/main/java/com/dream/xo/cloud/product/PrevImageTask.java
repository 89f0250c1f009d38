/*
 * Runnable that shows p_progress, steps scrNum back by one and loads that picture of the chosen
 * price into iv_product.
 */
package com.dream.xo.cloud.product;

import android.view.View;

class PrevImageTask implements Runnable {
	final ProductDetailActivity activity;

	PrevImageTask(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.p_progress.setVisibility(View.VISIBLE);
		activity.scrNum--;
		activity.mImageFetcher.loadImage("http://203.0.113.10/shop/"
				+ activity.pp.img_list.get(activity.scrNum).img_3d,
				activity.iv_product);
	}
}
