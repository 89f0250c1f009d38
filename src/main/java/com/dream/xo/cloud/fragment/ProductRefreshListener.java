/*
 * Drives paging for the product list. Pulling down reloads from page 0; pulling up asks for the
 * next page while pages remain.
 */
package com.dream.xo.cloud.fragment;

import android.widget.ListView;

import com.evvara.xo.pulltorefresh.PullToRefreshBase;

/**
 * Refresh listener
 */
class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * The fragment that owns this listener.
     */
    final TitleFragment fragment;

    ProductRefreshListener(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Nothing happens until the fragment has an activity. A reload resets isinit and
        // currentpage before it requests page 0.
        if (fragment.activity != null) {
            fragment.isinit = false;
            fragment.currentpage = 0;
            fragment.loadPage(fragment.currentpage);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // currentpage is not advanced here. With totalpage 3 and currentpage 3, nothing loads and
        // the indicator is stopped through a posted runnable instead.
        if (fragment.totalpage > fragment.currentpage) {
            fragment.loadPage(fragment.currentpage + 1);
        } else {
            fragment.mHandler.post(new RefreshCompleteRunnable(this));
        }
    }
}
