/*
 * Handles the address list reply after a refresh. It stops the refresh animation, moves the
 * default address out of the list into its own field, and hands the remaining entries to the
 * adapter.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import model.Address;
import model.AddressListResponse;

class AddressListCallback implements PostDataCallback{
	final SettingActivity activity;
	AddressListCallback(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void dataCallback(String param) {
		// Ending the refresh first means the spinner stops even when the reply is null, fails to
		// parse or has a non-zero ret.
		activity.listview.onRefreshComplete();
		if(param != null){
			try {
				AddressListResponse response = JSON.parseObject(param, AddressListResponse.class);
				if(response != null&&response.ret == 0&&response.data != null){
					//找出默认地址
					activity.defaultAddress = null;
					// Only the first entry with is_default 1 is taken. The break right after
					// remove keeps the for-each from stepping through the changed list.
					for(Address address:response.data){
						if(address.is_default == 1){
							activity.defaultAddress = address;
							response.data.remove(address);
							break;
						}
					}
					activity.refreshAddressView();
					activity.list = response.data;
					if(activity.mAdapter!=null){
						activity.mAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override public void onPreExecute(int param) {}
	@Override public void progressUpdate(int param) {}
}
