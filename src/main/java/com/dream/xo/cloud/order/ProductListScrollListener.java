/*
 * Pauses the product list's image fetcher during a fling and resumes it whenever the list is idle
 * or scrolled by touch.
 */
package com.dream.xo.cloud.order;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ProductListScrollListener implements OnScrollListener{
	final ProductListActivity activity;
	ProductListScrollListener(ProductListActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			activity.mImageFetcher.setPauseWork(true);
		} else {
			activity.mImageFetcher.setPauseWork(false);
		}
	}
	
}
