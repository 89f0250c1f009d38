/*
 * Animates the search box from maxWidth down to minWidth. It posts 21 steps of (max − min) / 20
 * pixels to the fragment's handler 15 ms apart, then a finishing runnable.
 */
package com.dream.xo.cloud.fragment;

class SearchShrinkThread extends Thread {

	final TitleFragment titleFragment;

	SearchShrinkThread(TitleFragment titleFragment) {
		this.titleFragment = titleFragment;
	}

	@Override
	public void run() {
		int step = (titleFragment.maxWidth - titleFragment.minWidth) / 20;
		int times = 20;
		while (times >= 0) {
			titleFragment.mHandler.post(new SearchShrinkStep(this, step));
			times--;
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		titleFragment.mHandler.post(new SearchShrinkFinish(this));
	}

}
