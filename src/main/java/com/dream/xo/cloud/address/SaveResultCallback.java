/*
 * Handles the server's answer to saving an address. Any parsed message is shown as a toast, and a
 * ret of 0 marks the editor as saved.
 */
package com.dream.xo.cloud.address;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;

import model.BaseResponse2;

class SaveResultCallback implements PostDataTask.PostDataCallback {
    /**
     * The activity that owns this callback.
     */
    final AddressActivity activity;

    SaveResultCallback(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dataCallback(String str) {
        if (str != null) {
            try {
                BaseResponse2 response = JSON.parseObject(str, BaseResponse2.class);
                if (response != null) {
                    // The toast appears whatever ret is, so the server's failure text also reaches
                    // the user.
                    ComUtil.showToast(activity.context, response.msg);
                    if (response.ret == 0) {
                        // 10 flags a successful save. Null or unparsable responses leave issave
                        // unchanged.
                        activity.issave = 10;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progressUpdate(int progress) {

    }

    @Override
    public void onPreExecute(int flag) {

    }
}
