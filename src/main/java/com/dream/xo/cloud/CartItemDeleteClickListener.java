/*
 * Click handler for a row's delete button. It passes the row view and its position to the
 * activity's playDisappearAnimation instead of removing the item itself.
 */
package com.dream.xo.cloud;

import android.view.View;

class CartItemDeleteClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final View view;
    final int position;

    CartItemDeleteClickListener(CartAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.shoppingCartActivity.playDisappearAnimation(view, position);
    }
}
