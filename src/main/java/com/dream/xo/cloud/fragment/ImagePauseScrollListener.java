/*
 * Pauses MainActivity's image fetcher while the product list is flung and resumes it on any other
 * scroll state. This keeps image work off fast scrolls.
 */
package com.dream.xo.cloud.fragment;

import android.widget.AbsListView;

import com.dream.xo.cloud.MainActivity;

/**
 * Listener to pause picture download when user scrolling listview.
 */
class ImagePauseScrollListener implements AbsListView.OnScrollListener {

    /**
     * The fragment that owns this listener.
     */
    final TitleFragment fragment;

    ImagePauseScrollListener(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {//如果列表快速滑动就暂停运行
            // Before the fragment has an activity, or when it is not a MainActivity, scrolling
            // leaves image loading untouched.
            if (fragment.activity != null && fragment.activity instanceof MainActivity) {
                ((MainActivity) fragment.activity).mImageFetcher
                        .setPauseWork(true);
            }
        } else {
            // Idle and touch scrolling both resume loading, so work restarts as soon as a fling
            // ends.
            if (fragment.activity != null && fragment.activity instanceof MainActivity) {
                ((MainActivity) fragment.activity).mImageFetcher
                        .setPauseWork(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
