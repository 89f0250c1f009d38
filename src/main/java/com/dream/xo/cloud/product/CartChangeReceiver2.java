/*
 * Receiver that makes ProductDetailActivity re-read its cart count on a "cartchange" or
 * "orderchange" broadcast; null intents and other actions are ignored.
 */
package com.dream.xo.cloud.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CartChangeReceiver2 extends BroadcastReceiver {
	final ProductDetailActivity activity;

	CartChangeReceiver2(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& ("cartchange".equals(intent.getAction()) || "orderchange"
						.equals(intent.getAction()))) {
			activity.refreshCartNum();
		}
	}
}
