/*
 * Handles the reply to a payment-type request and shows the server's message. When ret is 0, it
 * broadcasts "orderchange" and closes the activity. A parse failure shows a generic error toast
 * instead.
 */
package com.dream.xo.cloud.order;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.R;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

import model.BaseResponse2;
import app.util.AppHelper;

class PayTypeCallback implements PostDataCallback{
	final PayTypeActivity activity;
	PayTypeCallback(PayTypeActivity activity){
		this.activity=activity;
	}
	public void dataCallback(String response) {
		// A null response is ignored without any message.
		if (response != null) {
			try {
				BaseResponse2 data = JSON.parseObject(response, BaseResponse2.class);
				if (data != null) {
					ComUtil.showToast(activity.context, data.msg);
					// On any nonzero ret, only the message is shown and the activity stays open.
					if (data.ret == 0) {
						AppHelper.sendBroadcastAction("orderchange", activity.context);
						activity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ComUtil.showToast(activity.context, R.string.app_error);
			}

		}
	}

	public void onPreExecute(int flag) {
		
	}

	public void progressUpdate(int percent) {
		
	}
	
}
