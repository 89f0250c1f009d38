/*
 * Final step of the search box shrink: sets the width to exactly minWidth, covering any remainder
 * lost by the integer step size, and switches to the search_hint1 hint.
 */
package com.dream.xo.cloud.fragment;

import android.widget.RelativeLayout;

import com.dream.xo.cloud.R;

class SearchShrinkFinish implements Runnable {
	final SearchShrinkThread thread;

	SearchShrinkFinish(SearchShrinkThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thread.titleFragment.search
				.getLayoutParams();
		layoutParams.width = thread.titleFragment.minWidth;
		thread.titleFragment.search.setLayoutParams(layoutParams);
		thread.titleFragment.search.setHint(R.string.search_hint1);
	}
}
