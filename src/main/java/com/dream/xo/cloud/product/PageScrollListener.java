/*
 * Page listener for the product detail's vertical pager. It records the shown page in viewItem
 * and, on page 1, refills the shared picture list from the chosen price's img_list.
 */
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
			// The second page lists the pictures of the price chosen now.
			activity.list.clear();
			if (activity.pp != null && activity.pp.img_list != null) {
				activity.list.addAll(activity.pp.img_list);
			}
			// The adapter is made on the first visit; later visits reuse it and jump back to the
			// first row.
			if (activity.mAdapter == null) {
				activity.mAdapter = new ProductDetailAdapter(activity);
				activity.listview.setAdapter(activity.mAdapter);
			} else {
				activity.mAdapter.notifyDataSetChanged();
				activity.listview.setSelection(0);
			}
		}
	}
}
