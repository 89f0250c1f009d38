package com.dream.xo.cloud.address;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for listview.
 */
class AddressViewHolder {
    /**
     * These references are filled once per inflated row and are never looked up again.
     */
    TextView nameText;
    TextView addressText;
    ImageView selectIcon;
    ImageView modifyIcon;
    TextView phoneText;

    /**
     * The adapter that uses this view holder.
     */
    final AddressListAdapter adapter;

    AddressViewHolder(AddressListAdapter adapter) {
        this.adapter = adapter;
    }

}
