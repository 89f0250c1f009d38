/*
 * Holds the image, text and container views of one address-list row, plus a back reference to the
 * adapter that created it.
 */
package com.dream.xo.cloud;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AddressViewHolder {
	final AddressListAdapter adapter;
	ImageView imageView;
	TextView addAddressText;
	TextView phoneNameText;
	TextView cityProvinceText;
	TextView addressDetailText;
	LinearLayout container;

	AddressViewHolder(AddressListAdapter adapter) {
		this.adapter = adapter;

	}
}
