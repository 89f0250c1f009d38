package com.dream.xo.cloud.product;

import com.dream.xo.cloud.view.viewpager.OnPageSelectedListener;

class PageScrollListener implements OnPageSelectedListener {
	final ProductDetailActivity activity;

	PageScrollListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int pos) {
		activity.viewItem = pos;
		if (pos == 1) {
			if (activity.mAdapter == null) {
				activity.mAdapter = new ProductDetailAdapter(activity);
				activity.listview.setAdapter(activity.mAdapter);
			} else {
				activity.listview.setSelection(0);
			}
		}
	}
}
