/*
 * Handles the server reply to a quantity change for one cart row. When the reply parses to a
 * non-null BaseResponse2, its message is shown and totals are refreshed. Only ret 0 writes the
 * requested buyNum into ShoppingCartActivity.list at position and redraws the adapter. A null
 * reply or a null parse result does nothing, and a parse exception is only logged.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import model.BaseResponse2;

class CartBuyNumCallback implements PostDataCallback {
    final ShoppingCartActivity shoppingCartActivity;
    final int position;
    final int buyNum;

    CartBuyNumCallback(ShoppingCartActivity shoppingCartActivity, int position, int buyNum) {
        this.shoppingCartActivity = shoppingCartActivity;
        this.position = position;
        this.buyNum = buyNum;
    }

    public void dataCallback(String result) {
        if (result != null) {
            try {
                BaseResponse2 baseResponse = JSON
                        .parseObject(result, BaseResponse2.class);
                if (baseResponse != null) {
                    ComUtil.showToast(shoppingCartActivity.context,
                            baseResponse.msg);
                    if (baseResponse.ret == 0) {
                        // The local quantity changes only after the server confirms. A failed
                        // request therefore leaves the displayed count unchanged, even though
                        // totals are still refreshed below.
                        ShoppingCartActivity.list.get(position).buy_num = buyNum;
                        shoppingCartActivity.mAdapter.notifyDataSetChanged();
                    }
                    shoppingCartActivity.refreshTotals();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No work is done before the request or while it is in progress.
     */
    public void onPreExecute(int flag) {
    }

    public void progressUpdate(int percent) {
    }
}
