/*
 * Handles the login reply. A null reply or a null parse result shows login_error, and ret below
 * zero shows the server message. A ret of zero or more stores the typed phone as account and the
 * first data entry's guid as uuid in preferences. It then calls AppHelper.uploadCart and closes
 * the screen.
 */
package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.bean.ResutlLogin;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import app.util.AppHelper;

class LoginResultCallback implements PostDataCallback {
    final LoginActivity loginActivity;

    LoginResultCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void dataCallback(String result) {
        if (result == null) {
            ComUtil.showToast(loginActivity.context, R.string.login_error);
        } else {
            try {
                ResutlLogin baseResponse = JSON.parseObject(result,
                        ResutlLogin.class);
                if (baseResponse != null) {
                    // Success here is any ret of zero or more, while the other callbacks accept
                    // only ret 0.
                    if (baseResponse.ret >= 0) {
                        PreferenceUtils.setPrefString(loginActivity.context,
                                "account", loginActivity.phone);
                        // Reads data.get(0). An empty or null list throws, and the exception is
                        // only logged: the screen stays open, no toast is shown, and account has
                        // already been stored.
                        PreferenceUtils
                                .setPrefString(loginActivity.context, "uuid",
                                        baseResponse.data.get(0).guid);
                        AppHelper.uploadCart();
                        loginActivity.finish();
                    } else {
                        ComUtil.showToast(loginActivity.context,
                                baseResponse.msg);
                    }
                } else {
                    ComUtil.showToast(loginActivity.context,
                            R.string.login_error);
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
