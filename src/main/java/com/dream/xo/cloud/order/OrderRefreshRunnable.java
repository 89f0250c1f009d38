package com.dream.xo.cloud.order;

class OrderRefreshRunnable implements Runnable {
	final OrderRefreshListener listener;

	OrderRefreshRunnable(OrderRefreshListener t) {
		listener = t;
	}

	@Override
	public void run() {
		listener.activity.myorder_list.onRefreshComplete();
	}
}
