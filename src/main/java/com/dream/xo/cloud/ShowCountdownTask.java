package com.dream.xo.cloud;

import com.evvara.xo.xuhe_library.util.ComUtil;

class ShowCountdownTask implements Runnable {
	final int finalRegetcodetime;
	final RegActivity activity;
	ShowCountdownTask(RegActivity activity,int finalRegetcodetime){
		this.activity = activity;
		this.finalRegetcodetime = finalRegetcodetime;
	}

	@Override
	public void run() {
		activity.tv_code.setText(ComUtil.stringFormat(activity.context, R.string.regetcode,String.valueOf(finalRegetcodetime)));
	}
}
