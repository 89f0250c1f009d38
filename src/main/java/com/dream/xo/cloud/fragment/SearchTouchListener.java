/*
 * Any touch on the search overlay, not only a tap, hides the overlay and collapses the search box.
 * Returning true keeps the touch from reaching the views behind it.
 */
package com.dream.xo.cloud.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for search
 */
class SearchTouchListener implements View.OnTouchListener {
    /**
     * The fragment that owns this listener
     */
    final TitleFragment fragment;

    SearchTouchListener(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.search_layout.setVisibility(View.GONE);
        fragment.hideSearch();
        return true;
    }
}
