package com.dream.xo.cloud.address;

import android.view.View;

import com.alibaba.fastjson.JSON;

/**
 * modify  listener
 */
class ModifyClickListener implements View.OnClickListener {
    /**
     * The adapter that owns this listener.
     */
    final AddressListAdapter adapter;

    /**
     * Position in the list bound to this listener.
     */
    final int position;

    ModifyClickListener(AddressListAdapter adapter,
                           int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        // Opens the editor with optype 1, the row's is_default value and the row's address
        // serialized as JSON.
        adapter.activity.openAddressEditor(1, adapter.activity.list.get(position).is_default, JSON.toJSONString(adapter.activity.list.get(position)));
    }
}
