package com.dream.xo.cloud.fragment;

import android.widget.RelativeLayout;

import com.dream.xo.cloud.R;

class SearchExpandFinish implements Runnable {
	final SearchExpandThread thread;

	SearchExpandFinish(SearchExpandThread t) {
		thread = t;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) thread.titleFragment.search
				.getLayoutParams();
		linearParams.width = thread.titleFragment.maxWidth;
		thread.titleFragment.search.setLayoutParams(linearParams);
		thread.titleFragment.search.setHint(R.string.search_hint2);
	}
}
