/*
 * Handles the cart-count reply for the main screen. With ret 0 and a non-empty data list, the
 * first entry's count goes into cartNum and updateCartBadge is called. Any other parsed reply
 * shows its message. A null reply or a null parse result does nothing, and a parse exception is
 * only logged.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import model.CartResponse2;

class MainCartCountCallback implements PostDataCallback {
    final MainActivity mainActivity;

    MainCartCountCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void dataCallback(String result) {
        if (result != null) {
            try {
                CartResponse2 baseResponse = JSON
                        .parseObject(result, CartResponse2.class);
                // ret 0 with empty or null data falls through to the message branch, so cartNum
                // keeps its previous value.
                if (baseResponse != null && baseResponse.ret == 0
                        && baseResponse.data != null
                        && baseResponse.data.size() > 0) {
                    mainActivity.cartNum = baseResponse.data.get(0).count;
                    mainActivity.updateCartBadge();
                } else if (baseResponse != null) {
                    ComUtil.showToast(mainActivity.context,
                            baseResponse.msg);
                }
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
