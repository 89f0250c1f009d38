/*
 * Handles both pull gestures of the order list: a pull down reloads from the start, and a pull up
 * either fetches the next page or just closes the indicator.
 */
package com.dream.xo.cloud.order;

import android.widget.ListView;

import com.evvara.xo.pulltorefresh.PullToRefreshBase;
import com.evvara.xo.pulltorefresh.PullToRefreshBase.OnRefreshListener2;

class OrderRefreshListener implements OnRefreshListener2<ListView> {
	final MyOrderActivity activity;

	OrderRefreshListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.lastOrderId = 0;
		activity.loadOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fewer than 10 orders on the last page means there is nothing more to load
		if (activity.lastPageNum < 10) {

			activity.mHandler.postDelayed(new OrderRefreshRunnable(this), 100);

		} else {
			// This relies on list being non-empty; the last item's atime becomes the cursor for
			// the next page.
			activity.lastOrderId = activity.list.get(activity.list.size() - 1).atime;
			activity.loadOrders();
		}

	}

}
