package com.dream.xo.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import model.BaseResponse2;

class FindPassSendCodeCallback implements PostDataCallback {
    final FindPassActivity findPassActivity;

    FindPassSendCodeCallback(FindPassActivity findPassActivity) {
        this.findPassActivity = findPassActivity;
    }

    /**
     * An empty reply, a null parse or a ret other than 0 zeroes regetVersiontime, which stops the
     * running countdown. A parse exception is only logged and leaves the countdown running.
     */
    public void dataCallback(String result) {
        if (TextUtils.isEmpty(result)) {
            findPassActivity.regetVersiontime = 0;
        } else {
            try {
                BaseResponse2 baseResponse = JSON
                        .parseObject(result, BaseResponse2.class);
                if (baseResponse != null) {
                    if (baseResponse.ret != 0) {
                        findPassActivity.regetVersiontime = 0;
                    }
                    ComUtil.showToast(findPassActivity.context,
                            baseResponse.msg);
                } else {
                    findPassActivity.regetVersiontime = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPreExecute(int flag) {
        // A flag of 1 here also zeroes the countdown before any reply arrives.
        if (flag == 1) {
            findPassActivity.regetVersiontime = 0;
        }
    }

    public void progressUpdate(int percent) {
    }
}
