/*
 * Registration screen. The register button checks phone, SMS code, password, password confirmation
 * and the agreement checkbox in that order, then posts phone, password and code. Requesting a code
 * sends it through AppHelper, disables the code button and starts a countdown thread.
 * updateCountdown posts a ShowCountdownTask on mHandler, so view updates run on the thread that
 * owns the handler. Every phone read strips spaces before the 11-digit check.
 */
package com.dream.xo.cloud;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.a_reg)
public class RegActivity extends BaseActivity {
	private EditText confirm_password;
	@Click
	private Button btn_reg;
	@Click
	private ImageView iv_back;
	@Click
	TextView tv_code;
	@Click
	private TextView tv_portol;
	EditText username;
	EditText code;
	private EditText password;
	private CheckBox checkbox;
	private String strcode;
	String strpass;
	String phone;
	private TextView title;

	/**
	 * Seconds left on the code countdown; it is set back to 60 before each new countdown starts.
	 */
	int regetVersiontime = 60;
	Handler mHandler = new Handler();

	int lastuserlength = 0;
	private String url = "app_logic/yh_register.php";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			// Spaces are removed first, so a 13-character entry with two spaces passes as 11
			// digits.
			String mobile = username.getText().toString().trim().replace(" ", "");

			if (mobile.length() != 11 || !ComUtil.isMobileNO(mobile)) {
				ComUtil.showToast(context, R.string.input_right_phone);
			} else {
				AppHelper.sendSmsCode(context, new GetCodeCallback(this), mobile, "1", "1");
				// Reset to 60 and disable the code button before the thread starts, so each
				// request counts down from the full value and cannot be sent again while the
				// button is off.
				regetVersiontime = 60;
				tv_code.setEnabled(false);
				startCountdown();
			}
			break;
		case R.id.btn_reg:
			phone = username.getText().toString().trim().replace(" ", "");

			// The checks stop at the first failure and show a toast. The phone, code and password
			// failures also move focus to the field at fault.
			if (phone.length() != 11 || !ComUtil.isMobileNO(phone)) {
				ComUtil.showToast(context, R.string.input_right_phone);
				focusInput(username);
				return;
			}

			strcode = code.getText().toString().trim();
			// The code must be exactly code_length characters long, while the password only needs
			// at least min_pass_len characters.
			if (strcode.length() != getResources().getInteger(R.integer.code_length)) {
				ComUtil.showToast(context, ComUtil.stringFormat(context, R.string.input_code,
						getResources().getInteger(R.integer.code_length) + ""));
				focusInput(code);
				return;
			}
			strpass = password.getText().toString().trim();
			if (strpass.length() < getResources().getInteger(R.integer.min_pass_len)) {
				ComUtil.showToast(context, ComUtil.stringFormat(context, R.string.input_min_pass,
						getResources().getInteger(R.integer.min_pass_len) + ""));
				focusInput(password);
				return;
			}
			String strConfirm = confirm_password.getText().toString().trim();
			// A confirmation mismatch only shows a toast; focus stays where it was.
			if (!strConfirm.equals(strpass)) {
				ComUtil.showToast(context, R.string.password_not_same);
				return;
			}

			if (!checkbox.isChecked()) {
				ComUtil.showToast(context, R.string.agree_protol);
				return;
			}
			submitRegistration();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void submitRegistration() {
		// Sends phone as user_id, strpass as user_psw and strcode as ver_code. All three are set
		// by onClick just before this call, so calling it from elsewhere would send stale or null
		// values.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair userindPair = new BasicNameValuePair("user_id", phone);
		BasicNameValuePair passPair = new BasicNameValuePair("user_psw", strpass);
		BasicNameValuePair codePair = new BasicNameValuePair("ver_code", strcode);

		params.add(userindPair);
		params.add(passPair);
		params.add(codePair);

		// Passes true with the reg_dialog message, where the address and cart loads pass false.
		// The reply goes to RegisterCallback.
		PostDataTask mInsTask = new PostDataTask("http://203.0.113.10/shop/" + url, new RegisterCallback(this), params,
				context, true, R.string.reg_dialog);
		mInsTask.execute();
	}

	void updateCountdown(int afterSeconds) {
		// The handler field is created with the activity, so it posts to the main thread. That
		// makes this method safe to call from the countdown thread.
		mHandler.post(new ShowCountdownTask(this, afterSeconds));
	}

	void focusInput(EditText et) {
		// Both focusable flags are set first, because requestFocus has no effect on a view that
		// cannot take focus.
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
	}

	private void startCountdown() {
		Thread mThread = new CountdownThread2(this);
		mThread.start();
	}

	@Override
	public void onCreateFinish() {
		title.setText(R.string.str_reg);
		username.addTextChangedListener(new UsernameFormatWatcher(this));
	}
}
