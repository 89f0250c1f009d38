/*
 * Exercises the cart, checkout and pay-type screens under Robolectric. Carts are tested offline,
 * with CartItem rows saved on the device through DbHelper, and online, with rows posted to the
 * shop server. ShoppingCartActivity.list is static and shared: the cart screen fills it, and one
 * test assigns it directly before building ConfirmActivity, which then shows its totals. So its
 * contents carry across screens within a test. The static helpers here for running the looper,
 * reading text and pulling a list down are also used by AddressTest.
 */
package com.dream.xo.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.address.AddressActivity;
import com.dream.xo.cloud.address.AddressListActivity;
import com.dream.xo.cloud.order.PayTypeActivity;
import com.dream.xo.cloud.order.ProductListActivity;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import db.DbHelper;

import java.time.Duration;

import model.CartItem;
import model.CartResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartCheckoutTest extends ShopTestBase {

	static void frames() {
		// Runs the main looper 500 ms ahead so that layouts, row animations and posted tasks
		// finish before children are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void pull(PullToRefreshListView v) {
		long t = SystemClock.uptimeMillis();
		// Presses at y 10, moves in two steps to y 200 and releases, a 190 px drag down that is
		// far enough to start the list's refresh. x stays at 50.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 60, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_MOVE, 50, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
	}

	/** Clicks the view id in the row at position of the cart's list. */
	static void clickRow(ShoppingCartActivity cart, int position, int id) {
		// Lets layout finish first, because row views do not exist as list children until the list
		// has been laid out.
		frames();
		cart.listview.getRefreshableView().getChildAt(position).findViewById(id).performClick();
	}

	void saveRow(long atime, int num, double price, String fabrics) throws Exception {
		// An offline row: atime identifies it and names its product, fabrics is the JSON shown on
		// the colour line, and every row gets the same single Strap property.
		CartItem c = new CartItem();
		c.atime = atime;
		c.buy_num = num;
		c.style_price = price;
		c.product_name = "P" + atime;
		c.fabricjson = fabrics;
		c.propertyjson = "[{\"property_name\":\"Strap\",\"property_details_name\":\"Long\"}]";
		DbHelper.getDbUtils(app).save(c);
	}

	void serverRows() throws Exception {
		// Adds two server rows for the logged-in user: style 1011 with quantity 1 and style 1012
		// with quantity 2, 3 items in all.
		post("yh_cart.php?acttype=add", "login_key", uuid(), "product_id", "101", "style_id", "1011", "fabric_list",
				"1,4", "property_list", "6", "buy_num", "1", "client_param", "1", "price_id", "1");
		post("yh_cart.php?acttype=add", "login_key", uuid(), "product_id", "101", "style_id", "1012", "fabric_list",
				"9", "property_list", "", "buy_num", "2", "client_param", "2", "price_id", "4");
	}

	String uuid() {
		return PreferenceUtils.getPrefString(app, "uuid", "");
	}

	static void assertTotals(Activity a, int items, String price) {
		// The item count and the total label, with the price formatted to two decimals.
		assertEquals(items + " items", text(a, R.id.total_product));
		assertEquals("Total: ¥" + price, text(a, R.id.tv_total));
	}

	@Test
	public void offlineCartReadsDeviceRowsAndKeepsTotalsThroughEdits() throws Exception {
		saveRow(1, 1, 10.5, "[{\"fabric_name\":\"Colour\",\"fabric_details_name\":\"Red\"}]");
		saveRow(2, 2, 3, "[]");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		assertEquals(2, ShoppingCartActivity.list.size());
		// 1 × 10.5 + 2 × 3 = 16.50 over 3 items.
		assertTotals(cart, 3, "16.50");
		frames();
		View row0 = cart.listview.getRefreshableView().getChildAt(0);
		assertEquals("Colour：Red", ((TextView) row0.findViewById(R.id.p_color)).getText().toString());
		assertEquals("Strap：Long", ((TextView) row0.findViewById(R.id.p_size)).getText().toString());
		// The delete button stays hidden outside edit mode.
		assertEquals(View.GONE, row0.findViewById(R.id.del).getVisibility());

		cart.findViewById(R.id.tv_edit).performClick();
		// Edit mode disables submit.
		assertFalse(cart.findViewById(R.id.btn_submit).isEnabled());
		clickRow(cart, 0, R.id.plus);
		// Plus on row 0 gives 2 × 10.5 + 2 × 3 = 27.00 over 4 items; minus on row 1 then gives 21
		// + 3 = 24.00 over 3 items.
		assertTotals(cart, 4, "27.00");
		clickRow(cart, 1, R.id.minus);
		assertTotals(cart, 3, "24.00");
		assertEquals(View.VISIBLE, cart.listview.getRefreshableView().getChildAt(1).findViewById(R.id.del).getVisibility());
		clickRow(cart, 1, R.id.del);
		frames();
		assertEquals(1, ShoppingCartActivity.list.size());
		// Only row 0 remains: 2 × 10.5 = 21.00.
		assertTotals(cart, 2, "21.00");

		// A row saved after the screen loaded appears only after the pull reload. Edit mode is
		// turned off first, and the totals become 21 + 5 = 26.00 over 7 items.
		saveRow(3, 5, 1, "[]");
		cart.findViewById(R.id.tv_edit).performClick();
		pull(cart.listview);
		assertEquals(2, ShoppingCartActivity.list.size());
		assertTotals(cart, 7, "26.00");
		// Offline, the reload finishes at once, so the refresh has already ended.
		assertFalse(cart.listview.isRefreshing());

		// two rows deleted before the first one's animation ends
		cart.findViewById(R.id.tv_edit).performClick();
		clickRow(cart, 0, R.id.del);
		cart.listview.getRefreshableView().getChildAt(1).findViewById(R.id.del).performClick();
		frames();
		assertTrue(ShoppingCartActivity.list.isEmpty());
		assertTotals(cart, 0, "0.00");
	}

	@Test
	public void serverCartKeepsTotalsOnTheDeviceAndTheServer() throws Exception {
		logIn("13800000001", "secret1");
		serverRows();
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		waitUntil(() -> ShoppingCartActivity.list.size() == 2);
		// 3 items at 159.70. The plus step to 199.60 shows that style 1011 costs 39.90, so style
		// 1012 costs (159.70 − 39.90) / 2 = 59.90.
		assertTotals(cart, 3, "159.70");
		cart.findViewById(R.id.tv_edit).performClick();
		clickRow(cart, 0, R.id.plus);
		// Online, quantity changes reach the list only after the server answers, hence the wait.
		waitUntil(() -> ShoppingCartActivity.list.get(0).buy_num == 2);
		assertTotals(cart, 4, "199.60");
		clickRow(cart, 1, R.id.minus);
		waitUntil(() -> ShoppingCartActivity.list.get(1).buy_num == 1);
		assertTotals(cart, 3, "139.70");
		// Minus at quantity 1 deletes the row on the server, leaving 2 × 39.90 = 79.80.
		clickRow(cart, 1, R.id.minus);
		frames();
		waitUntil(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
		assertTotals(cart, 2, "79.80");
		String onServer = post("yh_cart.php?acttype=search", "login_key", uuid());
		// The server kept the new quantity and dropped cart row 2.
		assertTrue(onServer, onServer.contains("\"buy_num\":2") && !onServer.contains("\"cart_id\":2"));

		// A change made directly on the server shows only after a pull: 3 × 39.90 = 119.70.
		post("yh_cart.php?acttype=change", "login_key", uuid(), "cart_id", "1", "buy_num", "3");
		cart.findViewById(R.id.tv_edit).performClick();
		pull(cart.listview);
		waitUntil(() -> !cart.listview.isRefreshing());
		assertTotals(cart, 3, "119.70");
		// Once the server row is gone, plus fails with the server's message and the totals stay as
		// they were.
		post("yh_cart.php?acttype=del", "login_key", uuid(), "cart_id", "1");
		cart.findViewById(R.id.tv_edit).performClick();
		clickRow(cart, 0, R.id.plus);
		waitUntil(() -> "Unknown cart item or quantity".equals(ShadowToast.getTextOfLatestToast()));
		assertTotals(cart, 3, "119.70");
	}

	@Test
	public void submitAsksLoginThenReloadsToastsEmptyCartAndOpensCheckout() throws Exception {
		saveRow(1, 1, 2, "[]");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		cart.findViewById(R.id.btn_submit).performClick();
		// Logged out, submit opens login instead of checkout.
		Intent login = shadowOf(cart).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn("13800000002", "secret2");
		// Even a cancelled login result reloads the cart. Now logged in, the list holds the empty
		// server cart, and the device row no longer appears.
		shadowOf(cart).receiveResult(login, Activity.RESULT_CANCELED, null);
		waitUntil(() -> ShoppingCartActivity.list.isEmpty());
		cart.findViewById(R.id.btn_submit).performClick();
		assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
		// An empty cart only toasts and starts nothing.
		assertEquals(null, shadowOf(cart).getNextStartedActivity());

		serverRows();
		pull(cart.listview);
		waitUntil(() -> ShoppingCartActivity.list.size() == 2);
		cart.findViewById(R.id.btn_submit).performClick();
		assertEquals(ConfirmActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	void addAddress(String name, String region, String isDefault) throws Exception {
		// Adds one address for the logged-in user, the same as AddressTest's helper.
		post("yh_user_addr.php?acttype=add", "login_key", uuid(), "user_phone", "13900000000", "region_id", region,
				"user_addr", "1 Road", "user_name", name, "default_addr", isDefault);
	}

	@Test
	public void checkoutShowsTheDefaultAddressTakesBackTheChosenOneAndOpensPayType() throws Exception {
		logIn("13800000003", "secret3");
		serverRows();
		addAddress("Ann", "10101", "1");
		addAddress("Bob", "20102", "0");
		// Fills the shared static list from the server cart, so ConfirmActivity can start without
		// the cart screen.
		ShoppingCartActivity.list = JSON.parseObject(post("yh_cart.php?acttype=search", "login_key", uuid()),
				CartResponse.class).data;
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
		// Once loaded, the default address (Ann) fills the address block and the add line hides.
		waitUntil(() -> confirm.findViewById(R.id.address_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, confirm.findViewById(R.id.tv_address).getVisibility());
		assertEquals("Ann  13900000000", text(confirm, R.id.phone_name));
		assertEquals("Guangdong Guangzhou Tianhe", text(confirm, R.id.city_province));
		assertEquals("3 items", text(confirm, R.id.total_product));
		assertEquals("Total: ¥159.70", text(confirm, R.id.total_price));

		confirm.findViewById(R.id.total_product).performClick();
		ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class,
				shadowOf(confirm).getNextStartedActivity()).setup().get();
		ListView lines = (ListView) products.findViewById(R.id.listview);
		assertEquals(2, lines.getAdapter().getCount());
		// the second row has no property: a row recycled from the first keeps none of its text
		View row = lines.getAdapter().getView(1, lines.getAdapter().getView(0, null, lines), lines);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_vv)).getText().toString());

		confirm.findViewById(R.id.iv_modify).performClick();
		Intent pick = shadowOf(confirm).getNextStartedActivity();
		// The picker is opened with the current address id, 1 for Ann.
		assertEquals(1, pick.getIntExtra("addressid", 0));
		AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
		ListView rows = ((PullToRefreshListView) addresses.findViewById(R.id.listview)).getRefreshableView();
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		frames();
		// Picking Bob finishes the list. Its result code and intent are then passed to the confirm
		// screen by hand.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertTrue(addresses.isFinishing());
		shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("Bob  13900000000", text(confirm, R.id.phone_name));
		assertEquals("Zhejiang Hangzhou Binjiang", text(confirm, R.id.city_province));

		confirm.findViewById(R.id.btn_pay).performClick();
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
		// Pay type receives the chosen address, Bob's id 2.
		assertEquals(2, pay.getIntExtra("addressid", 0));
		// The orderchange broadcast closes the confirm screen.
		app.sendBroadcast(new Intent("orderchange"));
		idle();
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void payWithoutAddressToastsAndTheAddLineReloadsTheNewDefault() throws Exception {
		logIn("13800000004", "secret4");
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
		// With no address, the test waits for the latest dialog to close before checking the add
		// line.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_address).getVisibility());
		confirm.findViewById(R.id.btn_pay).performClick();
		assertEquals(confirm.getString(R.string.input_address), ShadowToast.getTextOfLatestToast());
		confirm.findViewById(R.id.tv_address).performClick();
		Intent add = shadowOf(confirm).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(0, add.getIntExtra("optype", -1));
		assertEquals(1, add.getIntExtra("isdefault", -1));
		addAddress("Ann", "10101", "1");
		// Result code 10 from the add editor makes checkout reload and show the new default.
		shadowOf(confirm).receiveResult(add, 10, null);
		waitUntil(() -> confirm.findViewById(R.id.address_layout).getVisibility() == View.VISIBLE);
		assertEquals("Ann  13900000000", text(confirm, R.id.phone_name));
	}

	@Test
	public void payTypeSubmitsWithThePayIdThenTheCartReloadsEmptyAndTheBadgeFollows() throws Exception {
		logIn("13800000005", "secret5");
		serverRows();
		addAddress("Ann", "10101", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main screen's badge counts the 2 server cart rows.
		waitUntil(() -> text(main, R.id.top_right).equals("2"));
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		waitUntil(() -> ShoppingCartActivity.list.size() == 2);
		PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class,
				new Intent(app, PayTypeActivity.class).putExtra("addressid", 1)).setup().get();
		assertEquals("3 items", text(pay, R.id.merchandise_num));
		assertEquals("¥159.70", text(pay, R.id.tv_total_price));
		// The wxpay button submits the order with the pay id from R.integer.weixin_pay, which the
		// order search checks below.
		pay.findViewById(R.id.wxpay).performClick();
		waitUntil(() -> pay.isFinishing());
		// After the order, the cart reloads empty and the badge clears to empty text, not "0".
		waitUntil(() -> ShoppingCartActivity.list.isEmpty() && text(main, R.id.top_right).isEmpty());
		assertTotals(cart, 0, "0.00");
		String orders = post("yh_order.php?acttype=search", "login_key", uuid(), "last_order_id", "0");
		assertTrue(orders, orders.contains("\"pay_id\":" + pay.getResources().getInteger(R.integer.weixin_pay)));
	}
}
