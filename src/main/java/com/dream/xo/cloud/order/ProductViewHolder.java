/*
 * Caches the views of one cart row layout for ProductListAdapter. This includes the quantity-edit
 * and delete controls that the adapter hides, plus the adapter that created it.
 */
package com.dream.xo.cloud.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProductViewHolder{
	ImageView deleteButton;
	ImageView thumbnail;
	TextView styleText;
	TextView colorText;
	TextView sizeText;
	TextView propertyText;
	TextView numText;
	TextView priceText;
	TextView editNumText;
	LinearLayout editLayout;
	ImageView minusButton;
	ImageView plusButton;
	final ProductListAdapter adapter;
	ProductViewHolder(ProductListAdapter adapter) {
		this.adapter=adapter;
	}
}
