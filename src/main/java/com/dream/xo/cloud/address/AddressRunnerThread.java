/*
 * Runs the owning editor's loadCityData on a separate thread instead of the calling thread.
 */
package com.dream.xo.cloud.address;

class AddressRunnerThread extends Thread {
    /**
     * The activity that owns this thread.
     */
    final AddressActivity activity;

    AddressRunnerThread(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadCityData();
    }
}
