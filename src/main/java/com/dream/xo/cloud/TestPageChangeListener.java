/*
 * Records the selected page in testActivity.viewItem for pages 0 and 1. On page 1 it attaches a
 * TestAdapter to the list the first time and scrolls the list back to the top on later visits. Any
 * other page changes nothing.
 */
package com.dream.xo.cloud;

import com.dream.xo.cloud.view.viewpager.OnPageSelectedListener;

class TestPageChangeListener implements OnPageSelectedListener {
    final TestActivity testActivity;

    TestPageChangeListener(TestActivity testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public void onPageSelected(int pos) {
        switch (pos) {
            default:
                break;

            case 0:
                testActivity.viewItem = 0;
                break;

            case 1:
                testActivity.viewItem = 1;
                // A null mAdapter marks the first visit to page 1, so the adapter is created and
                // attached only once.
                if (testActivity.mAdapter == null) {
                    testActivity.mAdapter = new TestAdapter(testActivity);
                    testActivity.listview.setAdapter(testActivity.mAdapter);
                } else {
                    testActivity.listview.setSelection(0);
                }
                break;
        }
    }
}
