// Stand-in for the QQ SDK: records each share in sharedParams, logs it through SdkLogger and answers {"ret":0}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.log.SdkLogger;
import com.tencent.open.utils.Global;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
	public static final List<Bundle> sharedParams = new ArrayList<Bundle>();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		Global.setContext(context.getApplicationContext());
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		sharedParams.add(params);
		SdkLogger.info("openSDK_LOG.QQShare", "shareToQQ() -- " + params);
		try {
			// Unlike the QQ SDK, which passes the share to QQ and reports later, this completes at
			// once.
			listener.onComplete(new JSONObject().put("ret", 0));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
