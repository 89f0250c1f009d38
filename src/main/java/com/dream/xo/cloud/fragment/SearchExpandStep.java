package com.dream.xo.cloud.fragment;

import android.widget.RelativeLayout;

class SearchExpandStep implements Runnable {
	final int step;
	final SearchExpandThread thread;

	SearchExpandStep(SearchExpandThread t, int step) {
		thread = t;
		this.step = step;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) thread.titleFragment.search
				.getLayoutParams();
		linearParams.width = linearParams.width + step > thread.titleFragment.maxWidth ? thread.titleFragment.maxWidth
				: linearParams.width + step;
		thread.titleFragment.search.setLayoutParams(linearParams);
	}
}
