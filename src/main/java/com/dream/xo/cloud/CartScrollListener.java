/*
 * Pauses the cart activity's image fetcher while the list is flinging. It un-pauses the fetcher
 * for every other scroll state, whether idle or touch scrolling.
 */
package com.dream.xo.cloud;

import android.widget.AbsListView;

class CartScrollListener implements AbsListView.OnScrollListener {
	final ShoppingCartActivity activity;

	CartScrollListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			activity.mImageFetcher.setPauseWork(true);
		} else {
			activity.mImageFetcher.setPauseWork(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {

	}
}
