/*
 * Changes the logged-in user's password. Tapping xg_qr requires the old and new passwords each to
 * be 6 to 20 characters after trimming, and the confirmation to equal the new one.
 * submitModifyPass then posts the stored login key with both passwords, and ModifyPassCallback
 * handles the reply.
 */
package com.dream.xo.cloud;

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
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.a_modify)
public class ModifyPassActivity extends BaseActivity {

	@Click
	private EditText et_confirm_password, et_new_password, et_old_password;
	@Click
	private TextView title,cancle;
	@Click
	private ImageView iv_back;
	@Click
	private Button xg_qr;
	@Click
	private String newpassword, oldpassword;
	private String url= "app_logic/yh_change_psw.php";


	/**
	 * Reads oldpassword and newpassword from the fields, so onClick must set and validate them
	 * first.
	 */
	private void submitModifyPass() {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();// nvp

		BasicNameValuePair a1 = new BasicNameValuePair("login_key",
				PreferenceUtils.getPrefString(this, "uuid", ""));
		BasicNameValuePair a2 = new BasicNameValuePair("old_psw",
				this.oldpassword);
		BasicNameValuePair a3 = new BasicNameValuePair("new_psw",
				this.newpassword);

		pairs.add(a1);
		pairs.add(a2);
		pairs.add(a3);

		new PostDataTask("http://203.0.113.10/shop/" + url,
				new ModifyPassCallback(this),
				pairs, this, true, R.string.change_password_dialog).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.xg_qr:
			oldpassword = et_old_password.getText().toString().trim();
			// The range is inclusive: 6 and 20 characters pass, while 5 or 21 show the toast.
			if (oldpassword.length() < 6||oldpassword.length()>20) {
				ComUtil.showToast(this, R.string.toast_old_password);
				return;
			}
			newpassword = et_new_password.getText().toString().trim();
			if (newpassword.length() <6||newpassword.length()>20) {
				ComUtil.showToast(this, R.string.reg_password_hint);
				return;
			}
			// The confirmation is trimmed before comparing, just as newpassword was.
			if (!et_confirm_password.getText().toString().trim()
					.equals(newpassword)) {
				ComUtil.showToast(this, R.string.password_not_same);
				return;
			}
			submitModifyPass();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreateFinish() {
		title.setText(R.string.xiu_mima);
	}

}
