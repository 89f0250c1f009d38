/*
 * Reads the server's cart-count answer for ProductDetailActivity, stores the count in cartNum and
 * redraws the badge; a null answer changes nothing.
 */
package com.dream.xo.cloud.product;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

import model.CartResponse2;

class CartCountCallback implements PostDataCallback {
	final ProductDetailActivity activity;

	CartCountCallback(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public void dataCallback(String result) {
		if (result != null) {
			try {
				CartResponse2 baseResponse = JSON.parseObject(result,
						CartResponse2.class);
				if (baseResponse != null && baseResponse.ret == 0
						&& baseResponse.data != null
						&& baseResponse.data.size() > 0) {
					// Only the first data entry is read, and its count replaces cartNum before
					// updateCartBadge draws it.
					activity.cartNum = baseResponse.data.get(0).count;
					activity.updateCartBadge();
				} else if (baseResponse != null) {
					ComUtil.showToast(activity.context, baseResponse.msg);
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
