/*
 * Completes a cart reload. It ends the list view's refresh state, stores the raw reply in urlJson
 * and lets applyCartJson parse it.
 */
package com.dream.xo.cloud;

import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

class CartRefreshCallback implements PostDataCallback {
    final ShoppingCartActivity shoppingCartActivity;

    CartRefreshCallback(ShoppingCartActivity shoppingCartActivity) {
        this.shoppingCartActivity = shoppingCartActivity;
    }

    public void dataCallback(String result) {
        // The refresh state ends even for a null reply, so the list does not stay refreshing.
        // applyCartJson receives the reply unchanged, null included.
        shoppingCartActivity.listview.onRefreshComplete();
        shoppingCartActivity.urlJson = result;
        shoppingCartActivity.applyCartJson();
    }

    public void onPreExecute(int flag) {
    }

    public void progressUpdate(int percent) {
    }
}
