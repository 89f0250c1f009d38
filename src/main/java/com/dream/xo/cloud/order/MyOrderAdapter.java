/*
 * Shows one row per cart item in the activity's list and pairs each item with its order through
 * the activity's map, using the item's atime as the key. MyOrderPostCallback fills that map under
 * each order id and sets each item's atime to the same id. Rows are recycled through an
 * OrderViewHolder kept as the view's tag, so every field is set again on each bind.
 */
package com.dream.xo.cloud.order;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.evvara.xo.xuhe_library.util.ComUtil;

import model.Order;

class MyOrderAdapter extends BaseAdapter {
	final MyOrderActivity activity;
	MyOrderAdapter(MyOrderActivity activity)
	{
		this.activity=activity;
	}
	public int getCount() {
		return activity.list.size();
	}

	public Object getItem(int position) {
		return activity.list.get(position);
	}

	public long getItemId(int position) {
		// Items have no stable id, so the position serves as one.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			// The row is inflated without a parent, so the list attaches it.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.a_myorder_item,null);
			holder.date = (TextView) convertView.findViewById(R.id.order_date);
			holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
			holder.payMoney = (TextView) convertView.findViewById(R.id.pay_money);
			holder.status = (TextView) convertView.findViewById(R.id.order_stutas);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// An item without an image shows none, whatever a recycled row last showed.
		if (!TextUtils.isEmpty(activity.list.get(position).buy_img)) {
			activity.mImageFetcher.loadImage("http://203.0.113.10/images/" + activity.list.get(position).buy_img, holder.image);
		} else {
			holder.image.setImageDrawable(null);
		}
		// When no order is found, the date and status keep whatever a recycled row last showed.
		Order order = activity.map.get(activity.list.get(position).atime);
		if (order != null) {
			holder.date.setText(ComUtil.getStringDate(
					activity.getResources().getString(R.string.time_formate1), order.create_time * 1000l));
			holder.status.setText(order.status_name);
			// A status_id above 6 is drawn in the hint colour and any other value in yellow. For
			// example, 7 is drawn in the hint colour and 6 in yellow.
			if (order.status_id > 6) {
				holder.status.setTextColor(activity.getResources().getColorStateList(R.color.hint_color));
			}else{
				holder.status.setTextColor(activity.getResources().getColorStateList(R.color.top_yellow));
			}
		}
		// The price sits in a black font tag inside the formatted string, and Html.fromHtml turns
		// that markup into styled text.
		holder.payMoney.setText(Html.fromHtml(ComUtil.stringFormat(activity, R.string.real_pay, "<font color=\"#000000\">￥" + activity.list.get(position).buy_price + "</font>")));
		holder.orderId.setText(Html.fromHtml(ComUtil.stringFormat(activity, R.string.order_id, String.valueOf(activity.list.get(position).atime))));
		
		return convertView;
	}
}
