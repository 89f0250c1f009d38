/*
 * Resets a password by phone number and SMS code. Tapping tv_code checks the phone, asks
 * AppHelper.sendSmsCode to send a code, disables the button and starts a CountdownThread, which
 * reports ticks through updateCountdown onto mHandler. Tapping btn_reg checks the phone, password
 * length, password match and code length, in that order. It stores the values in fields, then
 * resetPass posts them, with FindPassResetCallback handling the reply.
 */
package com.dream.xo.cloud;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppHelper;

import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.a_findpass)
public class FindPassActivity extends BaseActivity {

	@Click
	TextView tv_code;
	@Click
	private Button btn_reg;
	@Click
	private ImageView iv_back;
	private TextView title;
	EditText username;
    private EditText confirm_password;
	EditText password;
	private EditText code;
 
	/**
	 * Seconds left on the resend countdown; it is set back to 60 each time a code is requested,
	 * just before the countdown starts.
	 */
	int regetVersiontime = 60;
	/**
	 * Created with the activity, so it posts to the looper of the thread that built the activity.
	 */
	Handler mHandler = new Handler();

	private String strpass;
	private String strcode;

	private String phone;

	int lastuserlength = 0;

	private String url = "app_logic/yh_reset_psw.php";

	private void resetPass(){
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair a1 = new BasicNameValuePair("phone_num", phone);
		BasicNameValuePair a2 = new BasicNameValuePair("new_psw", strpass);
		BasicNameValuePair a3 = new BasicNameValuePair("ver_code", strcode);
		pairs.add(a1);
		pairs.add(a2);
		pairs.add(a3);

		new PostDataTask("http://203.0.113.10/shop/" + url,
				new FindPassResetCallback(this),
				pairs, context, true, R.string.reg_dialog).execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_code://获取验证
			// Spaces are stripped, so input typed as "138 0013 8000" becomes the 11 digits that
			// the length check expects.
			String phoneNumber =username.getText().toString().trim().replace(" ", "");
			if (phoneNumber.length()!= 11 || !ComUtil.isMobileNO(phoneNumber)) {
				ComUtil.showToast(context, R.string.input_right_phone);
			return;
			}
			AppHelper.sendSmsCode(context, new FindPassSendCodeCallback(this),phoneNumber,"2","1");
			regetVersiontime = 60;
			// The button is disabled here; nothing in this class turns it back on.
			tv_code.setEnabled(false);
			startCountdown();
			break;
		case R.id.btn_reg:
			// Stored in a field rather than passed along, because resetPass reads phone, strpass
			// and strcode from the fields.
			phone =username.getText().toString().trim().replace(" ", "");
			if (phone.length()!= 11 || !ComUtil.isMobileNO(phone)) {
				ComUtil.showToast(context, R.string.input_right_phone);
				focusInput(username);
				return;
			}
			strpass = password.getText().toString().trim();
			// The minimum comes from R.integer.min_pass_len, and the same value is formatted into
			// the toast, so changing the resource updates both.
			if (strpass.length() < getResources().getInteger(R.integer.min_pass_len)) {
				ComUtil.showToast(context, ComUtil.stringFormat(context, R.string.input_min_pass, String.valueOf(getResources().getInteger(R.integer.min_pass_len))));
				focusInput(password);
				return;
			}
			// A mismatch shows a toast but, unlike the other checks, does not move focus.
			if (!confirm_password.getText().toString().trim().equals(strpass)) {
				ComUtil.showToast(context, R.string.password_not_same);
				return;
			}
			strcode=code.getText().toString().trim();
			// The code must be exactly code_length characters long; shorter and longer codes are
			// both rejected.
			if (strcode.length()!=getResources().getInteger(R.integer.code_length)) {
				ComUtil.showToast(context,ComUtil.stringFormat(context, R.string.input_code,""+ getResources().getInteger(R.integer.code_length)));
			focusInput(code);
			return;
			}
			// 提交数据
			resetPass();
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreateFinish() {
		title.setText(R.string.find_password);
		username.addTextChangedListener(new FindPassPhoneWatcher(this));
	}

	// 验证码倒数时间
	// 线程用来实现,每一个时间显示
	private void startCountdown() {
		new CountdownThread(this).start();
	}

	/**
	 * Called from the countdown thread; posting the tick runnable keeps the view update on
	 * mHandler's thread.
	 */
	void updateCountdown(int timecurrent) {
		mHandler.post(new CountdownTickRunnable(this, timecurrent));
	}

	// 码键盘弹起来
	void focusInput(EditText ed) {
		ed.setFocusable(true);
		ed.setFocusableInTouchMode(true);
		ed.requestFocus();
	}

}
