/*
 * Holds the child views of one v_cart row so CartAdapter.getView can rebind a recycled row without
 * looking the views up again. The holder is stored as the row view's tag.
 */
package com.dream.xo.cloud;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CartViewHolder {
    final CartAdapter adapter;
    ImageView delButton;
    ImageView minusButton;
    ImageView plusButton;
    ImageView thumbImage;
    TextView colorText;
    TextView editNumText;
    TextView numText;
    TextView priceText;
    TextView sizeText;
    TextView styleText;
    TextView vvText;
    LinearLayout numLayout;

    CartViewHolder(CartAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
