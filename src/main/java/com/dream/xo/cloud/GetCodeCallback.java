/*
 * Handles the reply to a verification-code request. Setting the activity's counter to 0 stops the
 * countdown loop early. That happens on an empty reply, a non-zero ret, a null parse result, or an
 * onPreExecute flag of 1. A parsed reply always shows its message in a toast.
 */
package com.dream.xo.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import model.BaseResponse2;

class GetCodeCallback implements PostDataCallback {
	final RegActivity activity;
	GetCodeCallback(RegActivity activity){
		this.activity = activity;
	}

	@Override
	public void dataCallback(String param) {
		if(TextUtils.isEmpty(param)){
			activity.regetVersiontime = 0;
		}else{
			try {
				BaseResponse2 respon = JSON.parseObject(param, BaseResponse2.class);
				if(respon != null){
					if(respon.ret != 0)
						activity.regetVersiontime = 0;
					ComUtil.showToast(activity.context, respon.msg);
				}else{
					activity.regetVersiontime = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPreExecute(int flag) {
		if(flag == 1){
			activity.regetVersiontime = 0;
		}
	}
	@Override public void progressUpdate(int param) {}

}
