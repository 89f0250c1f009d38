/*
 * Click handler bound to one row position. It turns that row's address in the activity's list into
 * JSON and opens the address page with optype 1 and isdefault 0.
 */
package com.dream.xo.cloud;

import android.view.View;

import com.alibaba.fastjson.JSON;

class EditAddressListener implements View.OnClickListener {
	final AddressListAdapter adapter;

	final int position;

	EditAddressListener(AddressListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.openAddressPage(1, 0, JSON.toJSONString(adapter.activity.list.get(position)));

	}
}
