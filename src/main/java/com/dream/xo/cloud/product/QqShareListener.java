/*
 * Callback for the QQ share started in shareToQq that reports the outcome as a toast: completion
 * shows the response text, errors show the error message, and cancellation shows a toast only when
 * shareType is not 5.
 */
package com.dream.xo.cloud.product;

import com.evvara.xo.xuhe_library.util.ComUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
	final ProductDetailActivity activity;

	QqShareListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

		if (activity.shareType != 5) {
			ComUtil.showToast(activity.context, "onCancel: ");
		}
	}

	@Override
	public void onComplete(Object response) {

		ComUtil.showToast(activity.context, "onComplete: " + response.toString());
	}

	@Override
	public void onError(UiError e) {
		ComUtil.showToast(activity.context, "onError: " + e.errorMessage);

	}
}
