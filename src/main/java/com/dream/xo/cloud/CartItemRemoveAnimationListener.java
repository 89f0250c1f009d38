package com.dream.xo.cloud;

import android.view.animation.Animation;

import app.util.AppHelper;

class CartItemRemoveAnimationListener implements Animation.AnimationListener {
    final ShoppingCartActivity shoppingCartActivity;
    final int position;

    CartItemRemoveAnimationListener(ShoppingCartActivity shoppingcartactivity, int i) {
        shoppingCartActivity = shoppingcartactivity;
        position = i;
    }

    public void onAnimationEnd(Animation animation) {
        if (AppHelper.isLoggedIn(shoppingCartActivity.context)) {
            shoppingCartActivity.deleteCartItem(ShoppingCartActivity.list
                    .get(position).cart_id);
        } else {
            shoppingCartActivity.deleteCartItem(ShoppingCartActivity.list
                    .get(position).atime);
        }
        ShoppingCartActivity.list.remove(position);
        shoppingCartActivity.refreshTotals();
        shoppingCartActivity.mAdapter.notifyDataSetChanged();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
