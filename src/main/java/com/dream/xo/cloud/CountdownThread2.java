/*
 * Background countdown that updates the activity once per second while its counter is above zero.
 * It then posts a task to the activity's handler to reset the code button.
 */
package com.dream.xo.cloud;

class CountdownThread2 extends Thread{
	final RegActivity activity;
	CountdownThread2(RegActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		while(activity.regetVersiontime > 0){
			activity.updateCountdown(activity.regetVersiontime);
			activity.regetVersiontime--;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.mHandler.post(new ResetCodeButtonTask(this));
	}
}
