/*
 * Processes the logout reply. When ret is 0 or -1 it clears the stored account, password and uuid,
 * sets isuploadcart to true, refreshes the activity's login state, and broadcasts a cartchange
 * action.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;
import app.util.AppHelper;
import model.BaseResponse2;

class LogoutCallback implements PostDataCallback {
	final MyAccountActivity activity;
	LogoutCallback(MyAccountActivity	activity){
		this.activity = activity;
	}

	@Override
	public void dataCallback(String param) {
		if(param != null){
			try {
				BaseResponse2 brr = JSON.parseObject(param, BaseResponse2.class);
				if(brr != null){
					// A ret of -1 is handled exactly like 0, so the local credentials are cleared
					// in both cases. Any other ret leaves them untouched.
					if(brr.ret == 0 ||brr.ret == -1||brr.ret == -1){
						PreferenceUtils.setPrefString(activity.context, "account", "");
						PreferenceUtils.setPrefString(activity.context, "password", "");
						PreferenceUtils.setPrefString(activity.context, "uuid", "");
						PreferenceUtils.setPrefBoolean(activity.context, "isuploadcart", true);
						activity.refreshLoginState();
						AppHelper.sendBroadcastAction("cartchange", activity.context);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override public void progressUpdate(int param) {}
	@Override public void onPreExecute(int param) {}

}
