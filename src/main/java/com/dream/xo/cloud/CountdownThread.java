/*
 * Background thread that counts regetVersiontime down to zero, one step per second. It reports
 * each value through updateCountdown and then posts CountdownResetRunnable to the activity's
 * handler.
 */
package com.dream.xo.cloud;

class CountdownThread extends Thread {
    final FindPassActivity findPassActivity;

    CountdownThread(FindPassActivity findPassActivity) {
        super();
        this.findPassActivity = findPassActivity;
    }

    public void run() {
        // The counter lives on the activity, so a callback that sets it to 0 ends the loop at the
        // next check. The reset is still posted afterwards.
        for (; findPassActivity.regetVersiontime > 0; findPassActivity.regetVersiontime--) {
            findPassActivity.updateCountdown(findPassActivity.regetVersiontime);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        findPassActivity.mHandler.post(new CountdownResetRunnable(this));
    }
}
