/*
 * Groups the phone input with spaces as the user types, and moves focus to the code field once the
 * digits form a valid 11-digit mobile number.
 */
package com.dream.xo.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvara.xo.xuhe_library.util.ComUtil;

class UsernameFormatWatcher implements TextWatcher {

	final RegActivity activity;

	UsernameFormatWatcher(RegActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		int length  = s.toString().length();
		// Spaces are added only while the text grows, so deleting never adds them back. At length
		// 4 or 9 the last typed character is pushed behind a space: 1381 becomes 138 1, and 138
		// 12345 becomes 138 1234 5.
		if(length > activity.lastuserlength){
			if(length == 4||length == 9){
				if(!s.toString().substring(length - 1, length).equals(" ")){
					activity.username.setText(s.toString().substring(0, length - 1) + " " + s.toString().substring(length - 1, length));
					length += 1;
					activity.username.setSelection(length);
				}
			}
		}
		// The stored length includes any inserted space, so the next edit is compared against the
		// text as it is shown.
		activity.lastuserlength = length;
		// Spaces are stripped before validation, so 138 1234 5678 is checked as 13812345678.
		String phone = s.toString().trim().replace(" ", "");
		if(phone.length() == 11&&ComUtil.isMobileNO(phone)){
			activity.focusInput(activity.code);
		}
	}

}
