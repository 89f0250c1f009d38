/*
 * Handles the server reply to a cart-item deletion. When the reply is non-null, it shows the
 * parsed message if there is one and refreshes the activity's totals. A null reply is ignored, and
 * parse exceptions are only logged.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import model.BaseResponse2;

class CartDeleteCallback implements PostDataCallback {
    final ShoppingCartActivity shoppingCartActivity;

    CartDeleteCallback(ShoppingCartActivity shoppingCartActivity) {
        this.shoppingCartActivity = shoppingCartActivity;
    }

    public void dataCallback(String result) {
        if (result != null) {
            try {
                BaseResponse2 baseResponse = JSON
                        .parseObject(result, BaseResponse2.class);
                if (baseResponse != null) {
                    ComUtil.showToast(shoppingCartActivity.context,
                            baseResponse.msg);
                }
                // Runs whether the parsed response is null or not, and no ret value is checked
                // here.
                shoppingCartActivity.refreshTotals();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPreExecute(int flag) {
    }

    public void progressUpdate(int percent) {
    }
}
