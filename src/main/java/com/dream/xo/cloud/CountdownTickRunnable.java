/*
 * Sets the code button's label to the seconds left, formatted with the regetcode string resource.
 * It touches a view, so it has to run on the main thread.
 */
package com.dream.xo.cloud;

import com.evvara.xo.xuhe_library.util.ComUtil;

class CountdownTickRunnable implements Runnable {
    final FindPassActivity findPassActivity;
    final int seconds;

    CountdownTickRunnable(FindPassActivity findPassActivity, int seconds) {
        this.findPassActivity = findPassActivity;
        this.seconds = seconds;
    }

    public void run() {
        findPassActivity.tv_code.setText(ComUtil.stringFormat(
                findPassActivity.context, R.string.regetcode,
                String.valueOf(seconds)));
    }
}
