/*
 * Splash screen that runs WelcomeNavigateRunnable 3000 ms after setup. onDestroy removes every
 * pending callback and message, so the delayed task cannot run once the activity is gone.
 */
package com.dream.xo.cloud;

import android.os.Handler;
import android.view.View;

import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.InjectRes;

@InjectRes(R.layout.a_welcome)
public class WelcomeActivity extends BaseActivity {

	private Handler mHandler = new Handler();

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreateFinish() {
		mHandler.postDelayed(new WelcomeNavigateRunnable(this), 3000);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
