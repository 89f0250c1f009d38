package com.dream.xo.cloud.fragment;

/**
 * Runnable to finish the pull refresh operation.
 */
class RefreshCompleteRunnable implements Runnable {
    /**
     * The refresh listener
     *
     * @see ProductRefreshListener
     */
    final ProductRefreshListener refreshListener;

    RefreshCompleteRunnable(ProductRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        // Ends the pull-up indicator when there is no further page to load.
        refreshListener.fragment.listview.onRefreshComplete();
    }
}
