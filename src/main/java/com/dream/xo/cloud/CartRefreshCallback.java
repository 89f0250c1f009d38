package com.dream.xo.cloud;

import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

class CartRefreshCallback implements PostDataCallback {
    final ShoppingCartActivity shoppingCartActivity;

    CartRefreshCallback(ShoppingCartActivity shoppingcartactivity) {
        shoppingCartActivity = shoppingcartactivity;
    }

    public void dataCallback(String result) {
        shoppingCartActivity.listview.onRefreshComplete();
        shoppingCartActivity.urlJson = result;
        shoppingCartActivity.applyCartJson();
    }

    public void onPreExecute(int cPage) {
    }

    public void progressUpdate(int percent) {
    }
}
