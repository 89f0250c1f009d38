/*
 * Plus-button handler for one row. It reads buy_num from the shared list at click time and asks
 * the activity to set it one higher, and no upper bound is checked here.
 */
package com.dream.xo.cloud;

import android.view.View;

class CartPlusClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final int position;

    CartPlusClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.shoppingCartActivity.updateBuyNum(position,
                ShoppingCartActivity.list.get(position).buy_num + 1);
    }
}
