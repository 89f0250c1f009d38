/*
 * Closes the region picker when a finger lifts. It copies the chosen province, city and region ids
 * to the address editor and shows their names in its region field.
 */
package com.dream.xo.cloud.address;

import android.view.MotionEvent;
import android.view.View;

import com.evvara.xo.xuhe_library.log.Lk;

/**
 * Listener for adddress picker on touch listener.
 */
class CityPickerTouchListener implements View.OnTouchListener {
    /**
     * The activity that owns this listener.
     */
    final AddressActivity activity;

    CityPickerTouchListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP commits the choice. Down and move events are consumed with no effect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //关闭选择view
            activity.city_layout.setVisibility(View.GONE);
            activity.pid = activity.city_picker.getProvinceId();
            activity.cid = activity.city_picker.getCityId();
            activity.rid = activity.city_picker.getRegionId();
            // The three names are joined with single spaces; for example P, C and R become "P C
            // R".
            activity.et_provice.setText(new StringBuilder().append(activity.city_picker.getProvinceName())
                    .append(" ")
                    .append(activity.city_picker.getCityName())
                    .append(" ")
                    .append(activity.city_picker.getRegionName()).toString());
            Lk.info("pid is:" + activity.pid
                    + "cid is:" + activity.cid + "rid is :" + activity.rid);

        }
        //return true to disable event dispatch to the underlying view.
        return true;
    }
}
