/*
 * Forwards touches on the list to dViewPager only while the list's first visible row is row 0. It
 * returns false so the list still handles every touch itself.
 */
package com.dream.xo.cloud;

import android.view.MotionEvent;
import android.view.View;

class TestTouchListener implements View.OnTouchListener {
    final TestActivity testActivity;

    TestTouchListener(TestActivity testActivity) {
        this.testActivity = testActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (testActivity.listview.getFirstVisiblePosition() == 0) {
            testActivity.dViewPager.onTouchEvent(event);
        }
        return false;
    }
}
