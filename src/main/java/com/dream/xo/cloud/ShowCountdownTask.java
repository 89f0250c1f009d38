/*
 * Sets the code button text to the regetcode format filled with the seconds captured at
 * construction, so later changes to the counter do not affect it.
 */
package com.dream.xo.cloud;

import com.evvara.xo.xuhe_library.util.ComUtil;

class ShowCountdownTask implements Runnable {
	final int seconds;
	final RegActivity activity;
	ShowCountdownTask(RegActivity activity,int seconds){
		this.activity = activity;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		activity.tv_code.setText(ComUtil.stringFormat(activity.context, R.string.regetcode,String.valueOf(seconds)));
	}
}
