package com.dream.xo.cloud;

import android.view.View;

class CartPlusClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final int position;

    CartPlusClickListener(CartAdapter cartadapter, int i) {
        adapter = cartadapter;
        position = i;
    }

    public void onClick(View v) {
        adapter.shoppingCartActivity.updateBuyNum(position,
                ShoppingCartActivity.list.get(position).buy_num + 1);
    }
}
