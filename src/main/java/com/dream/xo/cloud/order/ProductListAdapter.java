/*
 * Shows the items held in ShoppingCartActivity's static list inside ProductListActivity. It reuses
 * the cart row layout with the edit, quantity and delete controls hidden. Rows are recycled
 * through a ProductViewHolder kept as the view's tag, and the image fetcher is shared with the
 * activity.
 */
package com.dream.xo.cloud.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.dream.xo.cloud.ShoppingCartActivity;
import com.evvara.xo.xuhe_library.util.ComUtil;

import model.CartItem;

class ProductListAdapter extends BaseAdapter {
	final ProductListActivity activity;
	ProductListAdapter(ProductListActivity activity)
	{
		this.activity=activity;
	}
	public int getCount() {
		// The count comes from a static list owned by another activity. Any change to that list
		// needs notifyDataSetChanged before the ListView shows it.
		return ShoppingCartActivity.list.size();
	}

	public Object getItem(int position) {
		return ShoppingCartActivity.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the row is recycled, and the same item is used for all fields
		// below.
		CartItem item = ShoppingCartActivity.list.get(position);
		ProductViewHolder vHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.v_cart, null);
			vHolder = new ProductViewHolder(this);
			vHolder.deleteButton = (ImageView)convertView
					.findViewById(R.id.del);
			vHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_thub);
			vHolder.styleText = (TextView) convertView
					.findViewById(R.id.tv_product_style);
			vHolder.colorText = (TextView) convertView
					.findViewById(R.id.p_color);
			vHolder.sizeText = (TextView) convertView
					.findViewById(R.id.p_size);
			vHolder.propertyText = (TextView) convertView
					.findViewById(R.id.tv_vv);
			vHolder.numText = (TextView) convertView
					.findViewById(R.id.p_num);
			vHolder.priceText = (TextView) convertView
					.findViewById(R.id.price);
			vHolder.editNumText = (TextView) convertView
					.findViewById(R.id.edit_num);
			vHolder.editLayout = (LinearLayout) convertView
					.findViewById(R.id.et_layout);
			vHolder.minusButton = (ImageView) convertView
					.findViewById(R.id.minus);
			vHolder.plusButton = (ImageView) convertView
					.findViewById(R.id.plus);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ProductViewHolder) convertView.getTag();
		}
		// These controls are hidden on every bind, so even recycled rows never show them.
		vHolder.editLayout.setVisibility(View.GONE);
		vHolder.numText.setVisibility(View.GONE);
		vHolder.deleteButton.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.product_img)) {
			activity.mImageFetcher.loadImage("http://203.0.113.10/images/"+ item.product_img,vHolder.thumbnail);
		} else {
			// Clearing the image keeps a recycled row from showing another item's picture.
			vHolder.thumbnail.setImageDrawable(null);
		}
		vHolder.styleText.setText(item.product_name);
		vHolder.colorText.setText(item.style_name);
		// Only the first fabric and the first property are shown; with none, the line is empty.
		vHolder.sizeText.setText(item.fabric_list!=null&&item.fabric_list.size()>0?item.fabric_list.get(0).fabric_details_name:"");
		if(item.property_list!=null&&item.property_list.size()>0){
			vHolder.propertyText.setText(item.property_list.get(0).property_details_name);
		}else{
			vHolder.propertyText.setText("");
		}
		// style_price is converted to a string and placed into the price format resource.
		vHolder.priceText.setText(ComUtil.stringFormat(activity.context, R.string.price, String.valueOf(item.style_price)));
		
		return convertView;
	}
}
