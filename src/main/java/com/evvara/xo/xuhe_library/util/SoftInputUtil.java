/*
 * Static helpers that set an activity's soft input mode and hide or show the on-screen keyboard
 * for a view; each one catches any exception and prints its stack trace.
 */
package com.evvara.xo.xuhe_library.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 虚拟键盘
 * 
 */
public class SoftInputUtil {
	/**
	 * Overwritten by every hide or show call; it only keeps the manager looked up last.
	 */
	private static InputMethodManager mInputMethodManager;

	private SoftInputUtil() {

	}

	/**
	 * 设置输入框的模式
	 * 
	 * @param act
	 */
	public static void setMode(Activity act, int softInputMode) {
		try {
			act.getWindow().setSoftInputMode(softInputMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏虚拟键盘
	 * 
	 * @param act
	 */
	public static void hideInput(View v, Context act) {

		try {
			if (act != null) {
				mInputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (mInputMethodManager != null) {
					// Hides only when the manager is active and a view is given, since the view's
					// window token names the window to hide from.
					if (mInputMethodManager.isActive() && null != v) {
						mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示虚拟键盘
	 * 
	 * @param v
	 */
	public static void showInput(View v) {

		try {
			// Focus is requested first so the view can take the keyboard; SHOW_FORCED asks for it
			// even when the user did not explicitly request it.
			v.requestFocus();
			mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
