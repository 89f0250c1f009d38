/*
 * Holds the row views that MyOrderAdapter finds once per inflated row, along with that adapter.
 */
package com.dream.xo.cloud.order;

import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder{
	TextView date;
	TextView status;
	TextView payMoney;
	TextView orderId;
	ImageView image;
	final MyOrderAdapter adapter;
	OrderViewHolder(MyOrderAdapter adapter) {
		this.adapter=adapter;
	}
}
