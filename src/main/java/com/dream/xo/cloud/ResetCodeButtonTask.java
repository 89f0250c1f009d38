/*
 * Runs on the handler once the countdown ends, re-enabling the code button and restoring its reget
 * label.
 */
package com.dream.xo.cloud;

class ResetCodeButtonTask implements Runnable {
	final CountdownThread2 countdownThread;
	ResetCodeButtonTask(CountdownThread2 thread){
		this.countdownThread = thread;
	}

	@Override
	public void run() {
		countdownThread.activity.tv_code.setEnabled(true);
		countdownThread.activity.tv_code.setText(R.string.regetdynaiccode);
	}
}
