/*
 * Checks under Robolectric that SoftInputUtil.showInput leaves the input method manager reporting
 * the keyboard as shown.
 */
package com.evvara.xo.xuhe_library.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftInputUtilTest {

	@Test
	public void showInputShowsTheKeyboardForTheField() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText field = new EditText(a);
		// Setting the field as content attaches it to the activity's window before the keyboard is
		// requested for it.
		a.setContentView(field);
		SoftInputUtil.showInput(field);
		assertTrue(shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}
}
