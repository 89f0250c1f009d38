/*
 * Pull-to-refresh listener for the settings address list that calls the activity's
 * loadDefaultAddress on each pull.
 */
package com.dream.xo.cloud;

import android.widget.ListView;

import com.evvara.xo.pulltorefresh.PullToRefreshBase;
import com.evvara.xo.pulltorefresh.PullToRefreshBase.OnRefreshListener;

class SettingRefreshListener implements OnRefreshListener<ListView> {
	final SettingActivity activity;
	SettingRefreshListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadDefaultAddress();
	}

}
