/*
 * Ends the order list's refresh indicator once MyOrderPostCallback.onPreExecute posts it with a
 * delay.
 */
package com.dream.xo.cloud.order;

class RefreshRunnable implements Runnable{
	final MyOrderPostCallback callback;
	RefreshRunnable(MyOrderPostCallback callback)
	{
		this.callback=callback;
	}
	public void run() {
	 	callback.activity.myorder_list.onRefreshComplete();
	}
}
