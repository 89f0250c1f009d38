/*
 * Closes the order list's refresh indicator when posted after a pull up that has nothing more to
 * load.
 */
package com.dream.xo.cloud.order;

class OrderRefreshRunnable implements Runnable {
	final OrderRefreshListener listener;

	OrderRefreshRunnable(OrderRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.myorder_list.onRefreshComplete();
	}
}
