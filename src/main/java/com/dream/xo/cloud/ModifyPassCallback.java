/*
 * Shows the server's reply message to a password change in a toast and changes no other state.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import model.BaseResponse2;

class ModifyPassCallback implements PostDataCallback{
	final ModifyPassActivity activity;
	ModifyPassCallback(ModifyPassActivity	activity){
		this.activity = activity;
	}

	@Override
	public void dataCallback(String param) {
		// A parse exception is caught and only printed, so a bad reply leaves the screen as it was
		// with no toast.
		try {
			BaseResponse2 response = JSON.parseObject(param,BaseResponse2.class);
			if(response != null){
				ComUtil.showToast(activity.context, response.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void progressUpdate(int param) {}
	@Override public void onPreExecute(int param) {}

}
