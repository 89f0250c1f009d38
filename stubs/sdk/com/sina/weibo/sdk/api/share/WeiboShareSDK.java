// Stand-in for the Weibo share SDK: records each request in sentRequests; reads Weibo's answer from the intent extras
// "_weibo_resp_errcode" (int) and "_weibo_resp_errstr" (String).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
	public static final List<BaseRequest> sentRequests = new ArrayList<BaseRequest>();

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
				response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				handler.onResponse(response);
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				sentRequests.add(request);
				return true;
			}
		};
	}
}
