/*
 * Handles the minus button for one row. It lowers the quantity through updateBuyNum, or starts
 * removal through playDisappearAnimation when the quantity would drop to zero.
 */
package com.dream.xo.cloud;

import android.view.View;

class CartMinusClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final int position;
    final View view;

    CartMinusClickListener(CartAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    public void onClick(View v) {
        // For example, buy_num 2 sends 1, while buy_num 1 would give 0 and starts the removal
        // animation instead.
        if (ShoppingCartActivity.list.get(position).buy_num - 1 > 0) {
            adapter.shoppingCartActivity.updateBuyNum(position,
                    ShoppingCartActivity.list.get(position).buy_num - 1);
        } else {
            adapter.shoppingCartActivity.playDisappearAnimation(view, position);
        }
    }
}
