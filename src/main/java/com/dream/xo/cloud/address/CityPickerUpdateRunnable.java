package com.dream.xo.cloud.address;

/**
 * Update city pick by the currently loaded city data.
 */
class CityPickerUpdateRunnable implements Runnable {
    /**
     * The activity that owns this runnable.
     */
    final AddressActivity activity;

    CityPickerUpdateRunnable(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same order as CityDataCallback, but without caching. activity.cityData must be non-null
        // when this runs.
        if (activity.opType == 1) {
            activity.locateSelectedIndexes();
        }
        activity.city_picker.setData(activity.cityData.provinces,
                activity.provinceIndex, activity.cityIndex, activity.regionIndex);
    }
}
