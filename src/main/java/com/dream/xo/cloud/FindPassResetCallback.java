package com.dream.xo.cloud;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.bean.ResutlLogin;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

class FindPassResetCallback implements PostDataCallback {
    final FindPassActivity findPassActivity;

    FindPassResetCallback(FindPassActivity findPassActivity) {
        this.findPassActivity = findPassActivity;
    }

    public void dataCallback(String result) {
        if (result != null) {
            try {
                ResutlLogin baseResponse = JSON.parseObject(result,
                        ResutlLogin.class);
                // Success toasts the message and closes the screen, while any other ret only
                // toasts. A null result or null parse shows nothing.
                if (baseResponse != null && baseResponse.ret == 0) {
                    ComUtil.showToast(findPassActivity.context,
                            baseResponse.msg);
                    findPassActivity.finish();
                } else if (baseResponse != null) {
                    ComUtil.showToast(findPassActivity.context,
                            baseResponse.msg);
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
