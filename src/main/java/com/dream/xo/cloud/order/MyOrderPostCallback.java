/*
 * Handles the order-list response. It parses the JSON and appends the items of each order to the
 * activity's list, registering each order in its map. It then sets either the no-more or the
 * load-more labels.
 */
package com.dream.xo.cloud.order;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.R;
import com.evvara.xo.xuhe_library.log.Lk;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

import model.CartItem;
import model.Order;
import model.OrderListResponse;
import app.util.AppHelper;

class MyOrderPostCallback implements PostDataCallback{
	final MyOrderActivity activity;
	
	MyOrderPostCallback(MyOrderActivity activity){
		this.activity=activity;
	}
	public void dataCallback(String response) {
		// The refresh indicator is ended first, whatever the response holds.
		activity.myorder_list.onRefreshComplete();
		Lk.info(response);
		if (response != null) {
			try {
				OrderListResponse data = JSON.parseObject(response,
						OrderListResponse.class);
				if (data != null) {
					if (data.data != null && data.data.size() > 0) {
						// A page is applied only when its last_order_id equals the activity's
						// lastOrderId. Responses for any other id change nothing.
						if(data.data.get(0)!=null && activity.lastOrderId== data.data.get(0).last_order_id){
						
							if (data.data.get(0).order_list != null) {
								activity.lastPageNum = data.data.get(0).order_list.size();
								// A lastOrderId of 0 marks the first page, so earlier rows are
								// dropped before appending.
								if (activity.lastOrderId == 0)
									activity.list.clear();
								for (Order order : data.data.get(0).order_list) {
									activity.map.put(order.order_id, order);
									if (order.product_list != null) {
										for (CartItem item : order.product_list) {
											// atime carries the id of the order the item belongs to
											item.atime = order.order_id;
											activity.list.add(item);
										}
									}
								}
								if (activity.mAdapter != null)
									activity.mAdapter.notifyDataSetChanged();
							}else{
								activity.lastPageNum=0;
							}
							// lastPageNum counts orders, not items. A page of 7 orders shows the
							// no-more labels, and one of 10 shows the load-more labels.
							if (activity.lastPageNum < 10) {
								activity.setNoMoreLabels();
							} else {
								AppHelper.setLoadMoreLabels(activity.myorder_list, activity.context);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ComUtil.showToast(activity.context, R.string.app_error);
			}

		}
	}

	public void onPreExecute(int flag) {
		// Only requests with a positive flag schedule the delayed refresh-complete call, 300 ms
		// later.
		if (flag > 0){
			activity.mHandler.postDelayed(new RefreshRunnable(this), 300l);
		}
	}

	/**
	 * Progress is not reported.
	 */
	public void progressUpdate(int percent) {
	}
}
