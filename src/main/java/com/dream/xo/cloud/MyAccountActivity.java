/*
 * Account panel that shows either the logged-in block with the stored account name or a login
 * prompt, plus the app version. Orders and settings require login and otherwise open LoginActivity
 * under GOLOGIN, whose result only refreshes the state. Logout posts the stored login key to the
 * server for LogoutCallback. Every finish, including tv_close, plays the bottom slide-out
 * animation.
 */
package com.dream.xo.cloud;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppHelper;

import com.dream.xo.cloud.order.MyOrderActivity;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.a_account)
public class MyAccountActivity extends BaseActivity {

    @Click
    private TextView tv_close, account_set, my_order,  notify, gift_card,wish_list;
	@Click
	private Button btn_login, btn_logout;
	private TextView username,version;
	private LinearLayout login_layout;
	private RelativeLayout not_login;
	private final int GOLOGIN = 33;
	/**
	 * No onActivityResult branch handles this code, so returning from orders does nothing here.
	 */
	private final int GOORDER = 34;

	private String logoutUrl = "app_logic/yh_logout.php";

	/**
	 * Depends only on AppHelper.isLoggedIn, so it must run again whenever login state may have
	 * changed.
	 */
	final void refreshLoginState() {
		if (AppHelper.isLoggedIn(context)) {
			not_login.setVisibility(View.GONE);
			login_layout.setVisibility(View.VISIBLE);
			username.setText(ComUtil
					.stringFormat(context, R.string.str_account,
							PreferenceUtils.getPrefString(context,
									"account", "")));
			btn_logout.setVisibility(View.VISIBLE);
		} else {
			// 显示登录按钮
			not_login.setVisibility(View.VISIBLE);
			login_layout.setVisibility(View.GONE);
			// INVISIBLE keeps the button's space in the layout, while the two panels use GONE.
			btn_logout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Nothing here clears stored login data or the view; that is left to LogoutCallback, which
	 * receives this activity.
	 */
	private void logout() {
		// 提交数据
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("login_key", PreferenceUtils
				.getPrefString(context, "uuid", "")));

		new PostDataTask("http://203.0.113.10/shop/" + logoutUrl, new LogoutCallback(
				this), pairs, context, true, R.string.request_data).execute();
	}
	/**
	 * 很好地结束,出现了另一个特效
	 */
	@Override
	public void finish() {
		// The override runs after super.finish so the exit animation replaces the default one for
		// every close.
		super.finish();
		//动画消除
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The view refreshes for any result code, including a cancelled login.
		case GOLOGIN:
			refreshLoginState();
			break;
		}
	}

	// 0结束返回码
	// 10登录返回码

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			finish();
			break;
		case R.id.btn_login:
			startActivityForResult(new Intent(context, LoginActivity.class),
					GOLOGIN);
			break;
		case R.id.my_order:
			// After a redirected login, only the view is refreshed; the order screen is not opened
			// automatically.
			if (AppHelper.isLoggedIn(context)) {
				Intent intent = new Intent(context,MyOrderActivity.class);
				startActivityForResult(intent,GOORDER);
			} else {
				startActivityForResult(
						new Intent(context, LoginActivity.class), GOLOGIN);
			}
			break;
		case R.id.account_set:
			if (AppHelper.isLoggedIn(context)) {
				startActivity(new Intent(context, SettingActivity.class));
			} else {
				startActivityForResult(
						new Intent(context, LoginActivity.class), GOLOGIN);
			}
			break;
		// Notification settings need no login, and the gift_card and wish_list clicks fall through
		// to default with no action.
		case R.id.notify:
			startActivity(new Intent(context, NotifySetUpActivity.class));
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateFinish() {
		PackageInfo pinfo;
		try {
			// If the package lookup throws, the trace is printed and the version view keeps its
			// layout text.
			pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			if (pinfo.versionName != null) {
			    version.setText(ComUtil.stringFormat(context, R.string.version, pinfo.versionName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 刷新登录状态
		refreshLoginState();
	}

}
