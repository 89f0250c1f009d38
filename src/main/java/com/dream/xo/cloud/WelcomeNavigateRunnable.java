/*
 * Opens MainActivity from the welcome screen and then finishes the welcome activity, so Back from
 * the main screen does not return to it.
 */
package com.dream.xo.cloud;

import android.content.Intent;

class WelcomeNavigateRunnable implements Runnable {
    final WelcomeActivity welcomeActivity;

    WelcomeNavigateRunnable(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    public void run() {
        Intent intent = new Intent(welcomeActivity, MainActivity.class);
        welcomeActivity.startActivity(intent);
        welcomeActivity.finish();
    }
}
