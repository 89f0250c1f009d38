/*
 * Receives the address-list reply for the confirm screen. When the reply parses to exactly one
 * address, it stores that address on the activity and redraws the address view. The pay button is
 * then enabled only if the address has a positive id.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.PostDataTask;

import model.AddressListResponse;

class ConfirmAddressCallback implements PostDataTask.PostDataCallback {
	final ConfirmActivity activity;

	ConfirmAddressCallback(ConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute(int flag) {

	}

	@Override
	public void progressUpdate(int progress) {

	}

	@Override
	public void dataCallback(String urlJson) {
		if (urlJson != null) {
			try {
				AddressListResponse addressResponse = JSON.parseObject(urlJson, AddressListResponse.class);
				// A reply with zero addresses, several addresses or missing data leaves the
				// current address and the button state unchanged, as does a parse error.
				if (addressResponse != null && addressResponse.data != null && addressResponse.data.size() == 1) {
					activity.address = addressResponse.data.get(0);
					activity.refreshAddressView();
					if (activity.address != null && activity.address.user_addr_id > 0)
						activity.btn_pay.setEnabled(true);
					else
						activity.btn_pay.setEnabled(false);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
