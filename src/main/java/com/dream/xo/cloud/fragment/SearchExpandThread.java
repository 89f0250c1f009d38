/*
 * Animates the search box from minWidth to maxWidth. It posts 21 width steps of (max − min) / 20
 * pixels to the fragment's handler 15 ms apart, then a finishing runnable.
 */
package com.dream.xo.cloud.fragment;

class SearchExpandThread extends Thread {

	final TitleFragment titleFragment;

	SearchExpandThread(TitleFragment titleFragment) {
		this.titleFragment = titleFragment;
	}

	@Override
	public void run() {
		int step = (titleFragment.maxWidth - titleFragment.minWidth) / 20;
		int times = 20;
		while (times >= 0) {
			titleFragment.mHandler.post(new SearchExpandStep(this, step));
			times--;
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		titleFragment.mHandler.post(new SearchExpandFinish(this));
	}

}
