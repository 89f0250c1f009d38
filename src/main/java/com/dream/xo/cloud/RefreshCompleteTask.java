/*
 * Delayed task that ends the cart list's pull-to-refresh animation without loading any data.
 */
package com.dream.xo.cloud;

class RefreshCompleteTask implements Runnable {
	final CartRefreshListener owner;

	RefreshCompleteTask(CartRefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.listview.onRefreshComplete();
	}
}
