package com.dream.xo.cloud.fragment;

import android.widget.RelativeLayout;

class SearchShrinkStep implements Runnable {
	final int step;
	final SearchShrinkThread thread;

	SearchShrinkStep(SearchShrinkThread t, int step) {
		thread = t;
		this.step = step;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) thread.titleFragment.search
				.getLayoutParams();
		linearParams.width = linearParams.width - step <= thread.titleFragment.minWidth ? thread.titleFragment.minWidth
				: linearParams.width - step;
		thread.titleFragment.search.setLayoutParams(linearParams);
	}
}
