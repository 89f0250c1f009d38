/*
 * Pauses the activity's image fetcher while the order list flings and resumes it in every other
 * scroll state.
 */
package com.dream.xo.cloud.order;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MyOrderScrollListener implements OnScrollListener{
	final MyOrderActivity activity;
	MyOrderScrollListener(MyOrderActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// Both the idle state and touch scrolling resume loading.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			activity.mImageFetcher.setPauseWork(true);
		} else {
			activity.mImageFetcher.setPauseWork(false);
		}
	}
}
