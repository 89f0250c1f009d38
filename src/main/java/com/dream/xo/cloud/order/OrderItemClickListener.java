/*
 * Opens OrderDetailActivity for the tapped row, passing the row's cart item and its order as JSON
 * strings. The row id is used as the index into activity.list, and the order is found in
 * activity.map by that item's atime.
 */
package com.dream.xo.cloud.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderActivity activity;

	OrderItemClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity.context,
				OrderDetailActivity.class);
		intent.putExtra(OrderDetailActivity.ORDERJSON, JSON
				.toJSONString(activity.map.get(activity.list.get((int) id).atime)));
		intent.putExtra(OrderDetailActivity.PRODUCTJSON, JSON
				.toJSONString(activity.list.get((int) id)));
		activity.startActivity(intent);

	}
}
