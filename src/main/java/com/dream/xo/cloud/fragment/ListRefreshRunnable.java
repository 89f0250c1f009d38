package com.dream.xo.cloud.fragment;

class ListRefreshRunnable implements Runnable {
	final ProductDataCallback callback;

	ListRefreshRunnable(ProductDataCallback t) {
		callback = t;
	}

	@Override
	public void run() {
		callback.titleFragment.listview.onRefreshComplete();
	}

}
