/*
 * Widens the search box by one step, capped at maxWidth; for example, width 280, step 30 and max
 * 300 give 300, not 310. SearchExpandThread posts it to the fragment's handler.
 */
package com.dream.xo.cloud.fragment;

import android.widget.RelativeLayout;

class SearchExpandStep implements Runnable {
	final int step;
	final SearchExpandThread thread;

	SearchExpandStep(SearchExpandThread thread, int step) {
		this.thread = thread;
		this.step = step;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thread.titleFragment.search
				.getLayoutParams();
		layoutParams.width = layoutParams.width + step > thread.titleFragment.maxWidth ? thread.titleFragment.maxWidth
				: layoutParams.width + step;
		thread.titleFragment.search.setLayoutParams(layoutParams);
	}
}
