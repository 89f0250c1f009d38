/*
 * Completes a row removal when its disappear animation ends. It asks the activity to delete the
 * item, removes it from the shared list, refreshes totals and redraws the list.
 */
package com.dream.xo.cloud;

import android.view.animation.Animation;

import app.util.AppHelper;
import model.CartItem;

class CartItemRemoveAnimationListener implements Animation.AnimationListener {
    final ShoppingCartActivity shoppingCartActivity;
    final CartItem item;

    CartItemRemoveAnimationListener(ShoppingCartActivity shoppingCartActivity, int position) {
        this.shoppingCartActivity = shoppingCartActivity;
        // The item is captured at construction rather than looked up by position when the
        // animation ends, so the removal targets this same object.
        item = ShoppingCartActivity.list.get(position);
    }

    public void onAnimationEnd(Animation animation) {
        // Logged-in users delete by cart_id; otherwise the item's atime is passed.
        if (AppHelper.isLoggedIn(shoppingCartActivity.context)) {
            shoppingCartActivity.deleteCartItem(item.cart_id);
        } else {
            shoppingCartActivity.deleteCartItem(item.atime);
        }
        ShoppingCartActivity.list.remove(item);
        shoppingCartActivity.refreshTotals();
        shoppingCartActivity.mAdapter.notifyDataSetChanged();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
