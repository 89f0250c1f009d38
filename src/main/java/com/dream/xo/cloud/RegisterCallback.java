/*
 * Handles the registration reply. On ret 0 it stores the phone as the account and the guid of the
 * first data entry as the uuid, sets result code 10, and closes the activity. Any other parsed
 * reply only shows its message.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.bean.ResutlLogin;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

class RegisterCallback implements PostDataCallback {
	final RegActivity activity;
	RegisterCallback(RegActivity activity){
		this.activity = activity;
	}

	@Override
	public void dataCallback(String param) {
		if(param != null){
			try {
				ResutlLogin response = JSON.parseObject(param, ResutlLogin.class);
				if(response != null&&response.ret == 0){
					ComUtil.showToast(activity.context, response.msg);
					PreferenceUtils.setPrefString(activity.context, "account", activity.phone);
					// Expects data to hold at least one entry when ret is 0. If it does not, the
					// exception is caught after the toast and the account are already written, and
					// the activity stays open.
					PreferenceUtils.setPrefString(activity.context, "uuid", response.data.get(0).guid);
					activity.setResult(10);
					activity.finish();
				}else if(response != null){
					ComUtil.showToast(activity.context, response.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override public void progressUpdate(int param) {}
	@Override public void onPreExecute(int param) {}

}
