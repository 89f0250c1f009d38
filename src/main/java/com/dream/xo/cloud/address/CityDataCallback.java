/*
 * Handles the region data response for the address editor. It caches the raw text locally, stores
 * the parsed data on the editor and loads the province, city and region picker from it.
 */
package com.dream.xo.cloud.address;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.wheelview.CityData;
import com.evvara.xo.xuhe_library.util.MD5Util;
import com.evvara.xo.xuhe_library.util.PostDataTask;

import db.DbHelper;

class CityDataCallback implements PostDataTask.PostDataCallback {
    /**
     * The activity that owns this callback.
     */
    final AddressActivity activity;

    CityDataCallback(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dataCallback(String str) {
        if (str != null) {
            try {
                CityData cityData = JSON.parseObject(str,
                        CityData.class);
                // The data is accepted only when status is at least 0 and at least one province
                // exists. Otherwise nothing is cached or shown.
                if (cityData != null && cityData.status >= 0 && cityData.provinces != null
                        && cityData.provinces.length > 0) {
                    //以请求地址的md5为键缓存服务器返回的数据
                    DbHelper.saveData(MD5Util.md5("http://203.0.113.10/shop/"
                            + activity.cityUrl + activity.getParams), str, activity.context);
                    activity.cityData = cityData;
                    // When opType is 1, locateSelectedIndexes runs before setData, so the picker
                    // opens at the indexes it sets. Otherwise the current index fields are used as
                    // they are.
                    if (activity.opType == 1) {
                        activity.locateSelectedIndexes();
                    }
                    activity.city_picker.setData(activity.cityData.provinces,
                            activity.provinceIndex, activity.cityIndex, activity.regionIndex);
                }
            } catch (Exception e) {
                // Errors are only printed. If setData throws, the cache entry has already been
                // written.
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
