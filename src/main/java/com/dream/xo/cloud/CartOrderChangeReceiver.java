/*
 * Broadcast receiver that reloads the cart from the server when an intent with action orderchange
 * arrives. Any other action and any null intent are ignored.
 */
package com.dream.xo.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CartOrderChangeReceiver extends BroadcastReceiver {
    final ShoppingCartActivity shoppingCartActivity;

    CartOrderChangeReceiver(ShoppingCartActivity activity) {
        super();
        shoppingCartActivity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null && "orderchange".equals(intent.getAction())) {
            shoppingCartActivity.loadCartFromServer();
        }
    }
}
