/*
 * Refreshes the main screen's cart count on a cartchange or orderchange broadcast. Any other
 * action and any null intent are ignored.
 */
package com.dream.xo.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainCartChangeReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    MainCartChangeReceiver(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && ("cartchange".equals(intent.getAction()) || "orderchange"
                .equals(intent.getAction()))) {
            mainActivity.refreshCartCount();
        }
    }
}
