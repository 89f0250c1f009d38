/*
 * Closes the confirm screen when an orderchange broadcast arrives. Any other action and any null
 * intent are ignored.
 */
package com.dream.xo.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfirmOrderChangeReceiver extends BroadcastReceiver {
    final ConfirmActivity confirmActivity;

    ConfirmOrderChangeReceiver(ConfirmActivity activity) {
        super();
        confirmActivity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null && "orderchange".equals(intent.getAction())) {
            // onReceive runs on the main thread by default for a registered receiver, so finish is
            // called there.
            confirmActivity.finish();
        }
    }
}
