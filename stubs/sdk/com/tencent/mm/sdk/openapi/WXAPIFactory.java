// Stand-in for the WeChat SDK: accepts every request and records it in sentReqs (WeChat itself is not here).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final List<SendMessageToWX.Req> sentReqs = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				// Accepts every request; WeChat's sendReq gives false when the request fails its
				// argument checks.
				sentReqs.add(req);
				return true;
			}
		};
	}
}
