/*
 * Reads the product detail answer for ProductDetailActivity. When ret is 0 and data is present,
 * the first entry becomes activity.pd and buildPriceMap runs; otherwise the server's msg is shown.
 */
package com.dream.xo.cloud.product;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

import model.ProductDetailResponse;

class ProductDetailCallback implements PostDataCallback {
	final ProductDetailActivity activity;

	ProductDetailCallback(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public void dataCallback(String result) {
		// A null answer is dropped without a message, leaving pd as it was.
		if (result != null) {
			try {
				ProductDetailResponse response = JSON.parseObject(result,
						ProductDetailResponse.class);
				if (response != null && response.ret == 0
						&& response.data != null && response.data.size() > 0) {
					activity.pd = response.data.get(0);
					activity.buildPriceMap();
				} else if (response != null) {
					ComUtil.showToast(activity.context, response.msg);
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
