/*
 * Narrows the search box by one step, stopping at minWidth; for example, width 120, step 30 and
 * min 100 give 100, not 90. SearchShrinkThread posts it to the fragment's handler.
 */
package com.dream.xo.cloud.fragment;

import android.widget.RelativeLayout;

class SearchShrinkStep implements Runnable {
	final int step;
	final SearchShrinkThread thread;

	SearchShrinkStep(SearchShrinkThread thread, int step) {
		this.thread = thread;
		this.step = step;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thread.titleFragment.search
				.getLayoutParams();
		layoutParams.width = layoutParams.width - step <= thread.titleFragment.minWidth ? thread.titleFragment.minWidth
				: layoutParams.width - step;
		thread.titleFragment.search.setLayoutParams(layoutParams);
	}
}
