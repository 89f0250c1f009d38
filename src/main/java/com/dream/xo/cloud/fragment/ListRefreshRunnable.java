/*
 * Ends the pull-to-refresh animation of the fragment's list when ProductDataCallback posts it to a
 * handler.
 */
package com.dream.xo.cloud.fragment;

class ListRefreshRunnable implements Runnable {
	final ProductDataCallback callback;

	ListRefreshRunnable(ProductDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.titleFragment.listview.onRefreshComplete();
	}

}
