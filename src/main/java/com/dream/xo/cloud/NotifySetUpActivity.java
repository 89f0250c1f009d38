/*
 * Activity built through the library's InjectRes and Click annotations. onCreateFinish sets the
 * title to notify_setup, and a click on iv_back finishes the activity.
 */
package com.dream.xo.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;

/** The notification settings screen: a title and a way back. */
@InjectRes(R.layout.a_notify)
public class NotifySetUpActivity extends BaseActivity {
	private TextView title;
	@Click
	private ImageView iv_back;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreateFinish() {
		title.setText(R.string.notify_setup);
	}
}
