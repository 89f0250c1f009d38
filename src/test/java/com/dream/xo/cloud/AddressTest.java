/*
 * Drives the address screens under Robolectric against the shop server. Addresses are seeded or
 * read back through form posts, then SettingActivity, AddressActivity and AddressListActivity are
 * built and clicked, and the intents and results they produce are checked. The helpers read the
 * login key that logIn stores in preferences, so each test logs in before posting. editor()
 * consumes the next started activity, so each call must follow the click that started that editor.
 * The frame, pull and text helpers are imported from CartCheckoutTest.
 */
package com.dream.xo.cloud;

import static com.dream.xo.cloud.CartCheckoutTest.frames;
import static com.dream.xo.cloud.CartCheckoutTest.pull;
import static com.dream.xo.cloud.CartCheckoutTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.dream.xo.cloud.address.AddressActivity;
import com.dream.xo.cloud.address.AddressListActivity;
import com.dream.xo.cloud.wheelview.CityPicker;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.util.MD5Util;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import db.DbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends ShopTestBase {
	/**
	 * Key under which DbHelper caches the city list response: the MD5 of the city-list request
	 * URL. The third test saves its own province list under it before the editor reads the list.
	 */
	static final String CITY_KEY = MD5Util.md5("http://203.0.113.10/shop/app_logic/yh_get_city_list.php?login_key=");

	/**
	 * Adds an address for the logged-in user, with isDefault "1" or "0" as default_addr. Every
	 * seeded address shares the same phone and street, so only the name and region tell them
	 * apart.
	 */
	void addAddress(String name, String region, String isDefault) throws Exception {
		post("yh_user_addr.php?acttype=add", "login_key", PreferenceUtils.getPrefString(app, "uuid", ""), "user_phone",
				"13900000000", "region_id", region, "user_addr", "1 Road", "user_name", name, "default_addr", isDefault);
	}

	/**
	 * Returns the raw search response for the logged-in user. Tests match substrings of its JSON
	 * instead of parsing it.
	 */
	String addresses() throws Exception {
		return post("yh_user_addr.php?acttype=search", "login_key", PreferenceUtils.getPrefString(app, "uuid", ""));
	}

	static ListView rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The editor the activity started: asserts its optype and isdefault, returns its address json. */
	static String editor(Activity a, int optype, int isdefault) {
		// Consumes the next started intent, so two calls for one click fail. The -1 defaults make
		// a missing optype or isdefault extra fail the assertion instead of matching 0.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(optype, i.getIntExtra("optype", -1));
		assertEquals(isdefault, i.getIntExtra("isdefault", -1));
		return i.getStringExtra("json");
	}

	static AddressActivity openEditor(int optype, String json) {
		// Builds the editor the way the other screens start it, always with isdefault 1. optype 0
		// adds an address; optype 1 changes the address passed as json.
		Intent i = new Intent().putExtra("optype", optype).putExtra("isdefault", 1).putExtra("json", json);
		return Robolectric.buildActivity(AddressActivity.class, i).setup().get();
	}

	static void tapOutsidePicker(AddressActivity a) {
		long t = SystemClock.uptimeMillis();
		View layout = a.findViewById(R.id.city_layout);
		// A down then up at (10,10) on the overlay, outside the picker itself. The editor answers
		// this by hiding the picker and writing the picked region's names into the province field.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	void saveToasts(AddressActivity a, int message) {
		// Each call shows which validation stops the save first, read from the latest toast.
		a.findViewById(R.id.btn_save).performClick();
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingShowsTheDefaultInTheHeaderListsTheOthersAndOpensTheirEditors() throws Exception {
		logIn("13800000011", "secret1");
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		frames();
		View header = rows(s).getChildAt(0);
		// With no address yet, the header's address block is hidden.
		assertEquals(View.GONE, header.findViewById(R.id.address_layout).getVisibility());
		header.findViewById(R.id.tv_address).performClick();
		editor(s, 0, 1);
		header.findViewById(R.id.tv_pass).performClick();
		assertEquals(ModifyPassActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		addAddress("Ann", "10101", "1");
		addAddress("Bob", "20102", "0");
		// The addresses were posted after the screen loaded, so only a pull-down makes the list
		// reload them.
		pull((PullToRefreshListView) s.findViewById(R.id.listview));
		// The count includes the header view, so 2 means the header plus Bob's row: Ann, the
		// default, is shown in the header instead of in the list.
		waitUntil(() -> rows(s).getAdapter().getCount() == 2);
		frames();
		assertEquals(View.VISIBLE, header.findViewById(R.id.address_layout).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.tv_address).getVisibility());
		assertEquals("Ann  13900000000", text(s, R.id.phone_name));
		header.findViewById(R.id.iv_modify).performClick();
		assertTrue(editor(s, 1, 1).contains("Ann"));
		rows(s).getChildAt(1).findViewById(R.id.iv_modify).performClick();
		assertTrue(editor(s, 1, 0).contains("Bob"));
		s.findViewById(R.id.btn_address).performClick();
		editor(s, 0, 0);

		// Clears the default flag on Ann's address (user_addr_id 1, the first one added), leaving
		// no default.
		post("yh_user_addr.php?acttype=change", "login_key", PreferenceUtils.getPrefString(app, "uuid", ""),
				"user_addr_id", "1", "user_phone", "13900000000", "region_id", "10101", "user_addr", "1 Road",
				"user_name", "Ann", "default_addr", "0");
		pull((PullToRefreshListView) s.findViewById(R.id.listview));
		// With no default left, both addresses become rows: header plus two makes 3, and the
		// header's address block hides again.
		waitUntil(() -> rows(s).getAdapter().getCount() == 3);
		assertEquals(View.GONE, header.findViewById(R.id.address_layout).getVisibility());
	}

	@Test
	public void editorChecksEachFieldTakesThePickerRegionAddsTheAddressAndReturnsTen() throws Exception {
		logIn("13800000012", "secret2");
		AddressActivity a = openEditor(0, null);
		CityPicker picker = (CityPicker) a.findViewById(R.id.city_picker);
		// Waiting for the picker's region id confirms that the city list has loaded. That load
		// also stored the list under CITY_KEY, which the next line checks.
		waitUntil(() -> picker.getRegionId() == 10101);
		assertTrue(DbHelper.readData(CITY_KEY, app).contains("Binjiang"));
		// Save checks the fields in order: receiver, then phone (12345678901 is refused), then
		// province, then detail address.
		saveToasts(a, R.string.input_receiver);
		type(a, R.id.et_receiver, "Ann");
		type(a, R.id.et_phone, "12345678901");
		saveToasts(a, R.string.input_right_phone);
		type(a, R.id.et_phone, "13900000000");
		saveToasts(a, R.string.select_province);
		a.findViewById(R.id.et_provice).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.city_layout).getVisibility());
		tapOutsidePicker(a);
		assertEquals(View.GONE, a.findViewById(R.id.city_layout).getVisibility());
		// Closing the picker without turning it keeps region 10101, whose names are Guangdong
		// Guangzhou Tianhe.
		assertEquals("Guangdong Guangzhou Tianhe", text(a, R.id.et_provice));
		saveToasts(a, R.string.input_detail_address);
		type(a, R.id.et_detail, "1 Road");
		a.findViewById(R.id.btn_save).performClick();
		waitUntil(() -> "Address saved".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(addresses().contains("\"region_id\":10101,"));
		// Adding with isdefault 1 stores the new address as the default.
		assertTrue(addresses().contains("\"is_default\":1,"));
		a.onBackPressed();
		// Back after a save returns result code 10, which the list and checkout screens treat as a
		// cue to reload.
		assertEquals(10, shadowOf(a).getResultCode());
	}

	@Test
	public void editorReadsTheCachedCityListAndLocatesBeforeChangingTheAddress() throws Exception {
		logIn("13800000013", "secret3");
		addAddress("Ann", "10202", "0");
		// Seeds the cache with a list in a different province order that has no Guangzhou. The
		// picker showing Zhejiang before Guangdong proves the editor read the cache. In this list,
		// region 10202 is Shenzhen Futian.
		DbHelper.saveData(CITY_KEY, "{\"status\":0,\"provinces\":[{\"id\":2,\"name\":\"Zhejiang\",\"cities\":[{\"id\":201,"
				+ "\"name\":\"Hangzhou\",\"regions\":[{\"id\":20102,\"name\":\"Binjiang\"}]}]},{\"id\":1,\"name\":\"Guangdong\","
				+ "\"cities\":[{\"id\":102,\"name\":\"Shenzhen\",\"regions\":[{\"id\":10202,\"name\":\"Futian\"}]}]}]}", app);
		// Cuts the search response down to the body of its data array, the single address object
		// passed to the editor as json.
		String ann = addresses().replaceAll(".*\"data\":\\[(.*)\\].*", "$1");
		AddressActivity a = openEditor(1, ann);
		NumberPicker provinces = (NumberPicker) ((ViewGroup) a.findViewById(R.id.city_picker)).getChildAt(0);
		waitUntil(() -> provinces.getDisplayedValues().length == 2);
		assertArrayEquals(new String[] { "Zhejiang", "Guangdong" }, provinces.getDisplayedValues());
		assertEquals("Ann", text(a, R.id.et_receiver));
		// The picker opens on Ann's region, so closing it shows 10202's names from the seeded
		// list.
		tapOutsidePicker(a);
		assertEquals("Guangdong Shenzhen Futian", text(a, R.id.et_provice));

		// The tv_location click fills the province field from the last location's names. idle lets
		// that callback run before the field is read.
		AMapLocationClient.setLastLocation(new AMapLocation("Jiangsu", "Nanjing", "Gulou"));
		a.findViewById(R.id.tv_location).performClick();
		idle();
		assertEquals("Jiangsu Nanjing Gulou", text(a, R.id.et_provice));
		// no such place in the list: the old region is not kept behind the located name
		saveToasts(a, R.string.select_province);
		// Binjiang is in the seeded list, so this location resolves to region 20102 and the save
		// goes through.
		AMapLocationClient.setLastLocation(new AMapLocation("Zhejiang", "Hangzhou", "Binjiang"));
		a.findViewById(R.id.tv_location).performClick();
		idle();
		// Resets the static last location so it does not carry into later tests.
		AMapLocationClient.setLastLocation(null);
		assertEquals("Zhejiang Hangzhou Binjiang", text(a, R.id.et_provice));
		a.findViewById(R.id.btn_save).performClick();
		waitUntil(() -> "Address saved".equals(ShadowToast.getTextOfLatestToast()));
		String saved = addresses();
		// A change (optype 1) updates address 1 in place: its region becomes 20102 and no second
		// address is created.
		assertTrue(saved, saved.contains("\"user_addr_id\":1,") && saved.contains("\"region_id\":20102,"));
		assertFalse(saved.contains("\"user_addr_id\":2,"));
	}

	@Test
	public void addressListMarksTheCurrentOneOpensTheEditorAndReturnsTheChoiceOnBack() throws Exception {
		logIn("13800000014", "secret4");
		addAddress("Ann", "10101", "1");
		addAddress("Bob", "20102", "0");
		// addressid 1 marks Ann's address as the current choice.
		Intent i = new Intent(app, AddressListActivity.class).putExtra("addressid", 1);
		AddressListActivity l = Robolectric.buildActivity(AddressListActivity.class, i).setup().get();
		waitUntil(() -> rows(l).getAdapter().getCount() == 2);
		frames();
		// The current address's select mark is disabled; the other address's mark is enabled.
		assertFalse(rows(l).getChildAt(0).findViewById(R.id.iv_select).isEnabled());
		assertTrue(rows(l).getChildAt(1).findViewById(R.id.iv_select).isEnabled());
		// Tapping the already-current address leaves the list open.
		rows(l).performItemClick(rows(l).getChildAt(0), 0, 0);
		assertFalse(l.isFinishing());
		rows(l).getChildAt(1).findViewById(R.id.iv_modify).performClick();
		assertTrue(editor(l, 1, 0).contains("Bob"));
		l.findViewById(R.id.btn_address).performClick();
		// The add editor is never run. The address is posted directly, and result code 10 makes
		// the list reload to three rows.
		Intent add = shadowOf(l).getNextStartedActivity();
		addAddress("Cid", "10201", "0");
		shadowOf(l).receiveResult(add, 10, null);
		waitUntil(() -> rows(l).getAdapter().getCount() == 3);
		l.onBackPressed();
		assertEquals(10, shadowOf(l).getResultCode());
		// Back hands the current choice, Ann, back as addressjson with code 10.
		assertTrue(shadowOf(l).getResultIntent().getStringExtra("addressjson").contains("Ann"));

		// After logging in as a user with no addresses, the reload comes back empty, which shows
		// it uses the new login key.
		logIn("13800000015", "secret5");
		l.findViewById(R.id.btn_address).performClick();
		shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivity(), 10, null);
		waitUntil(() -> rows(l).getAdapter().getCount() == 0);
	}
}
