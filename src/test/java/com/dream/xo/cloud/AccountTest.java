/*
 * Drives the log-in, registration, password recovery, account and password-change screens under
 * Robolectric: it types into their views, clicks, and checks toasts, stored preferences, started
 * activities and the server's JSON answers. Server requests finish later, so steps that reach the
 * server wait for a given toast or condition, while refusals that happen before any request are
 * read after one idle. logIn, post and server from ShopTestBase prepare and check server state,
 * and the "uuid" preference holds the session key.
 */
package com.dream.xo.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import db.DbHelper;
import model.CartItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTestBase {
	/**
	 * Eleven digits starting 13; the tests make invalid numbers from it by dropping a digit or
	 * changing the 3 to 2.
	 */
	static final String PHONE = "13800000001";

	/**
	 * Appends one character at a time, like a user typing; typed this way, PHONE is expected to
	 * show as "138 0000 0001" in the phone fields.
	 */
	private static void type(Activity a, int id, String text) {
		for (char c : text.toCharArray()) {
			((EditText) a.findViewById(id)).append(String.valueOf(c));
		}
	}

	/**
	 * Arguments alternate id, then text; an odd count throws on the last id.
	 */
	private static void fill(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	/**
	 * idle runs the work the click queued, so a toast from a check that refuses before any request
	 * is already there.
	 */
	private static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks and lets the request finish until its toast shows. */
	private static void clickAndWait(Activity a, int id, String toast) {
		// Without the reset, a matching toast from an earlier step would end the wait at once.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Wraps post's exceptions in AssertionError so the call can sit inside the waitUntil
	 * conditions below.
	 */
	private String ask(String path, String... kv) {
		try {
			return post(path, kv);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * An unset key reads as "", so logged-out checks compare with "".
	 */
	private String pref(String key) {
		return PreferenceUtils.getPrefString(app, key, "");
	}

	/**
	 * The new activity is built from the same intent, so it gets the extras the click put in; if
	 * nothing was started, next is null and the class check throws.
	 */
	private Activity startedFrom(Activity from, int id, Class<? extends Activity> expected) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/**
	 * A cart row added while logged out must reach the server when the user logs in, and the badge
	 * must switch from the device count to the server count.
	 */
	@Test
	public void logInStoresTheLoginUploadsTheDeviceCartAndCloses() throws Exception {
		// Creates the account and puts one row in its server cart, using the key that logIn leaves
		// in pref("uuid").
		logIn(PHONE, "secret1");
		post("yh_cart.php?acttype=add", "login_key", pref("uuid"), "product_id", "101", "style_id", "1012",
				"fabric_list", "9", "property_list", "", "buy_num", "1", "price_id", "4", "client_param", "1");
		// Clearing the key and account makes the app start logged out, while the server keeps its
		// cart row.
		PreferenceUtils.setPrefString(app, "uuid", "");
		PreferenceUtils.setPrefString(app, "account", "");
		// A device-only row with buy_num 2, which the server row lacks, so finding 2 on the server
		// proves the upload.
		CartItem row = new CartItem();
		row.product_id = 101;
		row.style_id = 1011;
		row.price_id = 1;
		row.buy_num = 2;
		row.fabric_details_ids = "1,4";
		row.property_details_ids = "6";
		DbHelper.getDbUtils(app).save(row);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = (TextView) main.findViewById(R.id.top_right);
		// Logged out, the badge shows 1 for the single device row.
		assertEquals("1", badge.getText().toString());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, PHONE);
		// Typed digits come out grouped 3-4-4.
		assertEquals("138 0000 0001", login.username.getText().toString());
		type(login, R.id.password, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
		assertEquals(PHONE, pref("account"));
		// Only the phone is remembered; the password is not stored.
		assertEquals("", pref("password"));
		String key = pref("uuid");
		// The upload finishes after the screen closes, so the server cart is polled until the row
		// appears.
		waitUntil(() -> ask("yh_cart.php?acttype=search", "login_key", key).contains("\"buy_num\":2"));
		// The default is true, so this passes only if the flag was written as false.
		assertFalse(PreferenceUtils.getPrefBoolean(app, "isuploadcart", true));
		// the badge reads the server's count, the uploaded row included
		waitUntil(() -> "2".equals(badge.getText().toString()));
	}

	/**
	 * Local checks stop at the first bad field with a toast, and only valid input reaches the
	 * server, which then refuses a wrong password.
	 */
	@Test
	public void logInChecksPhoneAndPasswordAndShowsTheServersRefusal() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String badPhone = app.getString(R.string.input_right_phone);
		// Ten digits: refused as a phone number.
		fill(login, R.id.username, "1380000000", R.id.password, "secret1");
		assertEquals(badPhone, click(login, R.id.btn_login));
		// Eleven digits, but 12 is not an accepted start.
		fill(login, R.id.username, "12800000001");
		assertEquals(badPhone, click(login, R.id.btn_login));
		// Valid phone, but the five-character password is under the minimum of 6.
		fill(login, R.id.username, PHONE, R.id.password, "12345");
		assertEquals(app.getString(R.string.min_password_len, "6"), click(login, R.id.btn_login));
		// No loading dialog was made, so none of the three attempts sent a request.
		assertNull(ShadowDialog.getLatestDialog());

		logIn(PHONE, "secret1");
		// Cleared so that the check below shows a refused log-in stores no key.
		PreferenceUtils.setPrefString(app, "uuid", "");
		fill(login, R.id.password, "secret2");
		clickAndWait(login, R.id.btn_login, "Wrong phone or password");
		// A refused log-in keeps the screen open.
		assertFalse(login.isFinishing());
		assertEquals("", pref("uuid"));
	}

	/**
	 * Registration opens from the log-in screen for a result; on success both screens close with
	 * code 10.
	 */
	@Test
	public void registerCountsDownRegistersAndClosesTheLogInScreenToo() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.comm_top_right).performClick();
		IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
		// Log-in starts registration with request code 100.
		assertEquals(100, next.requestCode);
		RegActivity reg = Robolectric.buildActivity(RegActivity.class, next.intent).setup().get();

		type(reg, R.id.username, PHONE);
		assertEquals("138 0000 0001", reg.username.getText().toString());
		clickAndWait(reg, R.id.tv_code, "Code sent");
		// The code button stays disabled while the countdown runs.
		assertFalse(reg.tv_code.isEnabled());
		waitUntil(() -> reg.tv_code.getText().toString().matches("Resend in \\d+s"));
		// server.smsCode returns the code the server sent to this phone.
		fill(reg, R.id.code, server.smsCode(PHONE), R.id.password, "secret1", R.id.confirm_password, "secret1");
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		reg.findViewById(R.id.btn_reg).performClick();
		waitUntil(reg::isFinishing);
		reg.regetVersiontime = 0;
		assertEquals(10, shadowOf(reg).getResultCode());
		assertEquals(PHONE, pref("account"));
		assertEquals("", pref("password"));
		// The key stored at registration is a live session, since logging out with it succeeds.
		assertTrue(ask("yh_logout.php", "login_key", pref("uuid")).contains("\"ret\":0"));

		// Passing result 10 back makes the log-in screen finish with the same code.
		shadowOf(login).receiveResult(next.intent, 10, null);
		assertTrue(login.isFinishing());
		assertEquals(10, shadowOf(login).getResultCode());
	}

	/**
	 * Registration checks the phone, code length, password length, confirmation and agreement box
	 * in that order, with one toast per click.
	 */
	@Test
	public void registerChecksEachFieldInTurn() {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		String badPhone = app.getString(R.string.input_right_phone);
		fill(reg, R.id.username, "1380000000");
		assertEquals(badPhone, click(reg, R.id.tv_code));
		// A refused phone starts no countdown.
		assertTrue(reg.tv_code.isEnabled());
		fill(reg, R.id.username, "12800000001");
		assertEquals(badPhone, click(reg, R.id.btn_reg));
		// A five-digit code is refused; 6 are required.
		fill(reg, R.id.username, PHONE, R.id.code, "12345");
		assertEquals(app.getString(R.string.input_code, "6"), click(reg, R.id.btn_reg));
		// Code fixed; the password has only five characters.
		fill(reg, R.id.code, "123456", R.id.password, "12345");
		assertEquals(app.getString(R.string.input_min_pass, "6"), click(reg, R.id.btn_reg));
		fill(reg, R.id.password, "123456", R.id.confirm_password, "1234567");
		assertEquals(app.getString(R.string.password_not_same), click(reg, R.id.btn_reg));
		// All fields are valid, but the agreement box is unchecked.
		fill(reg, R.id.confirm_password, "123456");
		assertEquals(app.getString(R.string.agree_protol), click(reg, R.id.btn_reg));
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * When the server refuses to send a code, the countdown ends and the button shows its resend
	 * text again.
	 */
	@Test
	public void aRefusedCodeStopsTheCountdown() throws Exception {
		// Registers PHONE so that registration refuses it.
		logIn(PHONE, "secret1");
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		type(reg, R.id.username, PHONE);
		clickAndWait(reg, R.id.tv_code, "Phone already registered");
		waitUntil(reg.tv_code::isEnabled);
		assertEquals(app.getString(R.string.regetdynaiccode), reg.tv_code.getText().toString());

		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		// Never registered, so recovery refuses it.
		type(find, R.id.username, "13900000002");
		clickAndWait(find, R.id.tv_code, "Phone not registered");
		waitUntil(find.tv_code::isEnabled);
		assertEquals(app.getString(R.string.regetdynaiccode), find.tv_code.getText().toString());
	}

	/**
	 * Recovery with the sent code sets a new password: the new one logs in and the old one gets
	 * ret -1.
	 */
	@Test
	public void findPasswordResetsItSoOnlyTheNewOneLogsIn() throws Exception {
		logIn(PHONE, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		FindPassActivity find = (FindPassActivity) startedFrom(login, R.id.tv_forget, FindPassActivity.class);
		type(find, R.id.username, PHONE);
		assertEquals("138 0000 0001", find.username.getText().toString());
		clickAndWait(find, R.id.tv_code, "Code sent");
		assertFalse(find.tv_code.isEnabled());
		waitUntil(() -> find.tv_code.getText().toString().matches("Resend in \\d+s"));
		fill(find, R.id.password, "secret2", R.id.confirm_password, "secret2", R.id.code, server.smsCode(PHONE));
		find.findViewById(R.id.btn_reg).performClick();
		waitUntil(find::isFinishing);
		find.regetVersiontime = 0;
		assertTrue(ask("yh_login.php", "user_id", PHONE, "user_psw", "secret2").contains("\"ret\":0"));
		assertTrue(ask("yh_login.php", "user_id", PHONE, "user_psw", "secret1").contains("\"ret\":-1"));
	}

	/**
	 * Recovery checks the phone, password length, confirmation and then code length, in a
	 * different order from registration.
	 */
	@Test
	public void findPasswordChecksEachFieldInTurn() {
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		String badPhone = app.getString(R.string.input_right_phone);
		fill(find, R.id.username, "1380000000");
		assertEquals(badPhone, click(find, R.id.tv_code));
		assertTrue(find.tv_code.isEnabled());
		// The same bad phone also stops the submit button.
		assertEquals(badPhone, click(find, R.id.btn_reg));
		fill(find, R.id.username, PHONE, R.id.password, "12345");
		assertEquals(app.getString(R.string.input_min_pass, "6"), click(find, R.id.btn_reg));
		fill(find, R.id.password, "123456", R.id.confirm_password, "1234567");
		assertEquals(app.getString(R.string.password_not_same), click(find, R.id.btn_reg));
		fill(find, R.id.confirm_password, "123456", R.id.code, "12345");
		assertEquals(app.getString(R.string.input_code, "6"), click(find, R.id.btn_reg));
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Logged out, the account screen sends each of its three entries to log-in with request code
	 * 33. After log-in it shows the phone, and log-out clears the session on the device and on the
	 * server.
	 */
	@Test
	public void accountScreenShowsTheStateAndLogsOut() throws Exception {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertEquals("Version 1.0", ((TextView) account.findViewById(R.id.version)).getText().toString());
		assertEquals(View.VISIBLE, account.findViewById(R.id.not_login).getVisibility());
		assertEquals(View.GONE, account.findViewById(R.id.login_layout).getVisibility());
		for (int id : new int[] { R.id.my_order, R.id.account_set, R.id.btn_login }) {
			account.findViewById(id).performClick();
			IntentForResult next = shadowOf(account).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
			assertEquals(33, next.requestCode);
		}
		// Notification settings open without logging in.
		startedFrom(account, R.id.notify, NotifySetUpActivity.class);

		logIn(PHONE, "secret1");
		// Even result code 0 makes the screen refresh to the logged-in state.
		shadowOf(account).receiveResult(new Intent(account, LoginActivity.class), 0, null);
		assertEquals(View.VISIBLE, account.findViewById(R.id.login_layout).getVisibility());
		assertEquals("Account: " + PHONE, ((TextView) account.findViewById(R.id.username)).getText().toString());

		String key = pref("uuid");
		// Set to false so that the check below shows log-out sets it back to true.
		PreferenceUtils.setPrefBoolean(app, "isuploadcart", false);
		account.findViewById(R.id.btn_logout).performClick();
		// Log-out finishes later; the cleared key shows it is done.
		waitUntil(() -> pref("uuid").isEmpty());
		assertEquals("", pref("account"));
		assertTrue(PreferenceUtils.getPrefBoolean(app, "isuploadcart", false));
		assertEquals(View.VISIBLE, account.findViewById(R.id.not_login).getVisibility());
		// Log-out announces a cart change with the "cartchange" broadcast.
		assertEquals("cartchange", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// The old key no longer works on the server, which answers ret -2.
		assertTrue(ask("yh_cart.php?acttype=count", "login_key", key).contains("\"ret\":-2"));
	}

	/**
	 * A valid change is accepted by the server, and the new password then logs in.
	 */
	@Test
	public void changePasswordChangesItOnTheServer() throws Exception {
		logIn(PHONE, "secret1");
		ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
		fill(modify, R.id.et_old_password, "secret1", R.id.et_new_password, "secret2", R.id.et_confirm_password, "secret2");
		clickAndWait(modify, R.id.xg_qr, "Password changed");
		assertTrue(ask("yh_login.php", "user_id", PHONE, "user_psw", "secret2").contains("\"ret\":0"));
	}

	/**
	 * Local checks cover the old password's length, the new password's length and the
	 * confirmation; then the server refuses a wrong old password.
	 */
	@Test
	public void changePasswordChecksLengthsConfirmationAndTheOldPassword() throws Exception {
		logIn(PHONE, "secret1");
		ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
		// A five-character old password is refused before anything else.
		fill(modify, R.id.et_old_password, "12345", R.id.et_new_password, "secret2", R.id.et_confirm_password, "secret2");
		assertEquals(app.getString(R.string.toast_old_password), click(modify, R.id.xg_qr));
		// A 21-character new password is too long.
		fill(modify, R.id.et_old_password, "secret0", R.id.et_new_password, "123456789012345678901");
		assertEquals(app.getString(R.string.reg_password_hint), click(modify, R.id.xg_qr));
		fill(modify, R.id.et_new_password, "secret2", R.id.et_confirm_password, "secret3");
		assertEquals(app.getString(R.string.password_not_same), click(modify, R.id.xg_qr));
		// None of these local refusals opened a loading dialog.
		assertNull(ShadowDialog.getLatestDialog());
		fill(modify, R.id.et_confirm_password, "secret2");
		// secret0 passes the local checks but is not the real old password.
		clickAndWait(modify, R.id.xg_qr, "Wrong old password");
		// After the refusal, the old password still logs in.
		assertTrue(ask("yh_login.php", "user_id", PHONE, "user_psw", "secret1").contains("\"ret\":0"));
	}
}
