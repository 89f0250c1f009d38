/*
 * Formats the phone field on the password-recovery screen as the user types and moves focus to the
 * password field once a full number is entered. The activity's lastuserlength remembers the
 * previous length, so spaces are added only while the text grows, not while it is being deleted.
 */
package com.dream.xo.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvara.xo.xuhe_library.util.ComUtil;

class FindPassPhoneWatcher implements TextWatcher {
    final FindPassActivity findPassActivity;

    FindPassPhoneWatcher(FindPassActivity findPassActivity) {
        this.findPassActivity = findPassActivity;
    }

    public void afterTextChanged(Editable s) {
        int length = s.toString().length();
        // Insert a separating space while the phone number is being typed
        if (length > findPassActivity.lastuserlength
                && (length == 4 || length == 9)
                && !s.toString().substring(length - 1, length).equals(" ")) {
            // For example, typing the fourth digit turns 3 digits into 4 characters, which become
            // 3 digits, a space and the new digit. length becomes 5 and the cursor moves to the
            // end. The setText call re-enters this watcher, which sees length 5 and changes
            // nothing.
            findPassActivity.username.setText(s.toString().substring(0,
                    length - 1)
                    + " "
                    + s.toString().substring(length - 1, length));
            length++;
            findPassActivity.username.setSelection(length);
        }
        findPassActivity.lastuserlength = length;
        // Spaces are stripped before the check, so a 13-character entry with two spaces counts as
        // 11 digits. Focus moves only if ComUtil.isMobileNO also accepts those digits.
        String result = s.toString().trim().replace(" ", "");
        if (result.length() == 11 && ComUtil.isMobileNO(result)) {
            findPassActivity.focusInput(findPassActivity.password);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
