/*
 * Logs in with a phone number and password. The number must be 11 digits and pass
 * ComUtil.isMobileNO, and the password must meet the minimum length from resources, before
 * submitLogin posts both to the server for LoginResultCallback. Registration is opened for result.
 * A positive result ends this screen with result 10, so the caller sees a successful login whether
 * it came from logging in or registering. Forgot password opens FindPassActivity.
 */
package com.dream.xo.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.a_login)
public class LoginActivity extends BaseActivity {

	@Click
	private Button btn_login;
	@Click
	private TextView comm_top_right;
	@Click
	private ImageView iv_back;
	private TextView title;
	EditText password;
	EditText username;
	@Click
	private TextView tv_forget;
	@Click
	private TextView setting_help;

	int lastuserlength = 0;
	/**
	 * Set in onClick just before submitLogin, which reads these fields instead of taking
	 * parameters.
	 */
	String phone;
	String strpass;

	private static final int GOREG = 100;

	private String url = "app_logic/yh_login.php";

	private void submitLogin() {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair a1 = new BasicNameValuePair("user_id", phone);
		BasicNameValuePair a2 = new BasicNameValuePair("user_psw", strpass);
		pairs.add(a1);
		pairs.add(a2);

		new PostDataTask("http://203.0.113.10/shop/" + url,
				new LoginResultCallback(this),
				pairs, context, true, R.string.login_dialog).execute();

	}

	// 从RegActivity返回的
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GOREG:
			// Only positive result codes count; the fixed code 10 is passed on to whoever opened
			// this screen.
			if (resultCode > 0) {
				// 登录或者注册成功
				setResult(10);
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Spaces are removed before the 11-digit check, so a spaced number still passes.
			phone =username.getText().toString().trim().replace(" ", "");
			if (phone.length()!=11  || !ComUtil.isMobileNO(phone)) {
				ComUtil.showToast(context, R.string.input_right_phone);
				return;
			}
			 strpass = password.getText().toString().trim();
			// Short passwords get a toast giving the required minimum, read from
			// R.integer.min_pass_len.
			if (strpass.length() < getResources().getInteger(R.integer.min_pass_len)) {
				ComUtil.showToast(context,ComUtil.stringFormat(context, R.string.min_password_len, String.valueOf(getResources().getInteger(R.integer.min_pass_len))));
				return;
				
			}
			submitLogin();
			break;

		case R.id.comm_top_right:
			startActivityForResult(new Intent(context, RegActivity.class),
					GOREG);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_forget:
			startActivity(new Intent(context, FindPassActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateFinish() {
		title.setText(R.string.str_login);
		comm_top_right.setText(R.string.str_reg);
		comm_top_right.setVisibility(View.VISIBLE);
		// The watcher is handed this activity; lastuserlength is one of its fields.
		username.addTextChangedListener(new LoginPhoneWatcher(this));
	}

}
