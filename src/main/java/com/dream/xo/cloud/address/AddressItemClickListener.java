/*
 * Handles a tap on an address row. Picking a different address makes the list screen return it and
 * close; tapping the address that is already selected does nothing.
 */
package com.dream.xo.cloud.address;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The activity that owns this listener.
     */
    final AddressListActivity activity;

    AddressItemClickListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the adapter position, because getItemId returns it, so it indexes list directly.
        if (activity.addressid != activity.list.get((int) id).user_addr_id) {//已经不是原来的地址

            activity.addressid = activity.list.get((int) id).user_addr_id;
            activity.isselect = 10;
            activity.returnSelectedAddress();
            activity.finish();
        }
    }
}
