package com.dream.xo.cloud;

import android.view.View;

class CartItemDeleteClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final View view;
    final int position;

    CartItemDeleteClickListener(CartAdapter cartadapter, View view1, int i) {
        adapter = cartadapter;
        view = view1;
        position = i;
    }

    public void onClick(View v) {
        adapter.shoppingCartActivity.playDisappearAnimation(view, position);
    }
}
