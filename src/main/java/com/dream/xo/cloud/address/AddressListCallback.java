/*
 * Receives the address list response, swaps the parsed entries into the activity's list and
 * refreshes the adapter. A null, failed or unparsable response leaves the old list in place.
 */
package com.dream.xo.cloud.address;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.PostDataTask;

import model.AddressListResponse;

class AddressListCallback implements PostDataTask.PostDataCallback {
    /**
     * The activity that owns this callback.
     */
    final AddressListActivity activity;

    AddressListCallback(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dataCallback(String str) {
        // This runs first, so the pull-to-refresh indicator stops even when the response is null
        // or cannot be parsed.
        activity.listview.onRefreshComplete();
        if (str != null) {


            try {
                AddressListResponse addressListResponse = JSON.parseObject(str, AddressListResponse.class);
                // ret 0 marks success. A null data field still keeps the existing list.
                if (addressListResponse != null && addressListResponse.ret == 0) {
                    if (addressListResponse.data != null) {
                        activity.list = addressListResponse.data;
                        if (activity.mAdapter != null) {
                            activity.mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void progressUpdate(int progress) {

    }

    @Override
    public void onPreExecute(int flag) {

    }
}
