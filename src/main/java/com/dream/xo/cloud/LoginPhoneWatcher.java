/*
 * Groups the digits typed into the login phone field 3-4-4 by inserting spaces. Once the digits
 * without spaces are 11 long and pass ComUtil.isMobileNO, it makes the password field focusable
 * and focuses it.
 */
package com.dream.xo.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvara.xo.xuhe_library.util.ComUtil;

class LoginPhoneWatcher implements TextWatcher {
    final LoginActivity loginActivity;

    LoginPhoneWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void afterTextChanged(Editable s) {
        int length = s.toString().length();
        // Insert a separating space while the phone number is being typed
        if (length > loginActivity.lastuserlength
                && (length == 4 || length == 9)
                && !s.toString().substring(length - 1, length).equals(" ")) {
            // A space is inserted only when the text grew since the last call and the new fourth
            // or ninth character is not already a space. Deleting back past a space therefore does
            // not add it again.
            loginActivity.username.setText(s.toString().substring(0, length - 1)
                    + " " + s.toString().substring(length - 1, length));
            // length includes the added space, so lastuserlength and the cursor both match the new
            // text.
            length++;
            loginActivity.username.setSelection(length);
        }
        loginActivity.lastuserlength = length;
        String result = s.toString().trim().replace(" ", "");
        if (result.length() == 11 && ComUtil.isMobileNO(result)) {
            // Both focusable flags are set before requestFocus, because a view that is not
            // focusable ignores the request.
            loginActivity.password.setFocusableInTouchMode(true);
            loginActivity.password.setFocusable(true);
            loginActivity.password.requestFocus();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
