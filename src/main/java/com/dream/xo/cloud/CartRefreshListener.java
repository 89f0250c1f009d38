/*
 * Handles a pull-to-refresh on the cart list. In edit mode it reloads nothing and only closes the
 * refresh indicator after 100 ms; otherwise it reloads the cart.
 */
package com.dream.xo.cloud;

import android.widget.ListView;

import com.evvara.xo.pulltorefresh.PullToRefreshBase;

class CartRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ShoppingCartActivity activity;

	CartRefreshListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.flag == 1) {
			activity.mHandler.postDelayed(new RefreshCompleteTask(this), 100);
		} else
			activity.loadCartFromServer();
	}
}
