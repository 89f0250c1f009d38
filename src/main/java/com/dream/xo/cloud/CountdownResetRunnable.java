/*
 * Posted to the main thread when the countdown ends. It re-enables the code button and sets its
 * label to the regetdynaiccode string.
 */
package com.dream.xo.cloud;

class CountdownResetRunnable implements Runnable {
    final CountdownThread countdownThread;

    CountdownResetRunnable(CountdownThread countdownThread) {
        this.countdownThread = countdownThread;
    }

    public void run() {
        countdownThread.findPassActivity.tv_code.setEnabled(true);
        countdownThread.findPassActivity.tv_code.setText(R.string.regetdynaiccode);
    }
}
