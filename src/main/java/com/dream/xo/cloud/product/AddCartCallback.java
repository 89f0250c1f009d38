/*
 * Reads the server's answer to an add-to-cart request made from ProductDetailActivity. A null
 * answer shows the add_cart_fail toast. Otherwise the text is parsed into BaseResponse2 and its
 * msg is shown, whatever ret is.
 */
package com.dream.xo.cloud.product;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.R;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

import model.BaseResponse2;
import app.util.AppHelper;

class AddCartCallback implements PostDataCallback {
	final ProductDetailActivity activity;

	AddCartCallback(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public void dataCallback(String result) {
		if (result == null) {
			ComUtil.showToast(activity.context, R.string.add_cart_fail);
			return;
		}
		try {
			BaseResponse2 baseResponse = JSON.parseObject(result,
					BaseResponse2.class);
			if (baseResponse != null) {
				// ret 0 means success, and the "cartchange" broadcast lets receivers such as
				// CartChangeReceiver2 refresh the badge.
				if (baseResponse.ret == 0) {
					AppHelper.sendBroadcastAction("cartchange", activity.context);
				}
				ComUtil.showToast(activity.context, baseResponse.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPreExecute(int flag) {
	}

	public void progressUpdate(int percent) {
	}
}
