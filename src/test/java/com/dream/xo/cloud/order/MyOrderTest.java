/*
 * Tests the order list and order detail screens against the server replacement. Helpers log in,
 * add an address, put rows into the server cart and order them. Two counters make each order take
 * every cart row not yet ordered. Screens are then opened and polled until their list reaches the
 * expected size. Detail tests build an Order and CartItem by hand and pass them as JSON extras,
 * which checks the status and option rules without the server.
 */
package com.dream.xo.cloud.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.MyAccountActivity;
import com.dream.xo.cloud.R;
import com.dream.xo.cloud.ShopTestBase;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import model.CartFabric;
import model.CartItem;
import model.CartProperty;
import model.Order;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrderTest extends ShopTestBase {
	/**
	 * key is the login uuid that logIn stored and that every post here sends as login_key.
	 */
	private String key;
	/**
	 * carts counts rows added to the server cart and ordered counts rows already ordered; the ids
	 * sent in order() are built from them, taking the server's cart ids as 1, 2, … in the order
	 * rows are added.
	 */
	private int carts, ordered;

	/** Logs in, adds an address and places count orders of one row each, the k-th bought k times. */
	private void placeOrders(int count) throws Exception {
		logIn("13800000001", "secret12");
		key = PreferenceUtils.getPrefString(app, "uuid", "");
		// order() always sends addr_id 1, which this first address is taken to receive.
		post("yh_user_addr.php?acttype=add", "login_key", key, "user_phone", "13800000001", "region_id", "10101",
				"user_addr", "1 Road", "user_name", "Li", "default_addr", "1");
		for (int i = 0; i < count; i++) {
			order(i + 1);
		}
	}

	private void add(String fabrics, String properties, String priceId, int num) throws Exception {
		// Every row is product 101, style 1011; the fabric ids, property ids and price id pick the
		// variant.
		post("yh_cart.php?acttype=add", "login_key", key, "product_id", "101", "style_id", "1011", "fabric_list",
				fabrics, "property_list", properties, "price_id", priceId, "buy_num", String.valueOf(num), "client_param", "0");
		carts++;
	}

	/** Adds a row bought num times and orders it with the rows added before it, num days after 2017-07-14. */
	private void order(int num) throws Exception {
		add("1,4", "6", "1", num);
		// Trace for placeOrders(0), add(…), order(2): add makes carts 1, then order's add makes
		// carts 2; ids starts as "1" and the loop appends "2", so one order holds both rows.
		String ids = String.valueOf(++ordered);
		while (ordered < carts) {
			ids += "," + ++ordered;
		}
		post("yh_order.php?acttype=cart_add", "login_key", key, "cart_id_list", ids, "addr_id", "1", "pay_id", "1",
				"client_param", String.valueOf(1500000000 + num * 86400));
	}

	private MyOrderActivity open(int rows) {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// Rows load asynchronously, so this polls until the activity's list holds exactly rows
		// entries.
		waitUntil(() -> a.list.size() == rows);
		return a;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static long atime(MyOrderActivity a, int row) {
		return a.list.get(row).atime;
	}

	/** Drags the list by dy (down > 0) from its top or, for dy < 0, from its end. */
	private static void pull(MyOrderActivity a, int dy) {
		ListView lv = a.myorder_list.getRefreshableView();
		// Jumping to the last row for an upward drag, or the first for a downward one, puts the
		// list at the edge where a pull can start; idle lets the new selection take effect.
		lv.setSelection(dy < 0 ? lv.getCount() - 1 : 0);
		idle();
		long t = SystemClock.uptimeMillis();
		// For dy −200 the y values are 300, 200, 100, 100: down, two moves and up, 10 ms apart, at
		// a fixed x of 100.
		int[] ys = { 300, 300 + dy / 2, 300 + dy, 300 + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			a.myorder_list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
	}

	@Test
	public void myOrdersFromAccountShowOneRowPerProductWithDateIdPriceAndStatus() throws Exception {
		// Ordering 0 times leaves only the login and address; then the extra row plus order(2)'s
		// row form a single order with two product rows.
		placeOrders(0);
		add("1,5", "7", "3", 1);
		order(2);
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		account.findViewById(R.id.my_order).performClick();
		// The account screen starts the order list for a result, so it is read from the
		// started-for-result record.
		Intent intent = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
		ListView lv = a.myorder_list.getRefreshableView();
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		// The expected date is formatted in the JVM default time zone from the seconds value
		// order(2) sent.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((1500000000L + 2 * 86400) * 1000));
		String[] prices = { "45.9", "39.9" };
		for (int i = 0; i < 2; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(date, text(row, R.id.order_date));
			assertEquals("Order no. 1", text(row, R.id.order_id));
			assertEquals("Paid: ￥" + prices[i], text(row, R.id.pay_money));
			TextView status = (TextView) row.findViewById(R.id.order_stutas);
			assertEquals("Awaiting payment", status.getText().toString());
			assertEquals(a.getResources().getColor(R.color.top_yellow), status.getCurrentTextColor());
			ImageView img = (ImageView) row.findViewById(R.id.img);
			// Each row's image loads asynchronously; the wait fails after 10 seconds if it never
			// arrives.
			waitUntil(() -> img.getDrawable() != null);
		}
	}

	@Test
	public void rowOpensItsOrderDetailWithPictureLinesPriceCountAndStatus() throws Exception {
		placeOrders(2);
		MyOrderActivity a = open(2);
		ListView lv = a.myorder_list.getRefreshableView();
		// The list is newest first, so position 1 is the first order, bought once; that is why the
		// detail expects "1 items" and ¥39.90.
		shadowOf(lv).performItemClick(1);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		View v = d.getWindow().getDecorView();
		assertEquals("Canvas ToteClassic", text(v, R.id.tv_product_style));
		assertEquals("Colour：Black", text(v, R.id.p_color));
		assertEquals("Material：Canvas", text(v, R.id.p_size));
		assertEquals("Strap：Short", text(v, R.id.tv_vv));
		assertEquals("1 items", text(v, R.id.p_total));
		assertEquals("¥39.90", text(v, R.id.price_toal));
		assertEquals("Awaiting payment", text(v, R.id.order_status));
		// No operate action is expected for this awaiting-payment order.
		assertEquals(View.GONE, d.findViewById(R.id.operate).getVisibility());
		ImageView thumb = (ImageView) d.findViewById(R.id.iv_thub);
		waitUntil(() -> thumb.getDrawable() != null);
	}

	@Test
	public void pullUpLoadsAfterTheLastOrderUntilAShortPageAndPullDownReloadsTheFirst() throws Exception {
		placeOrders(12);
		// Twelve orders give a first page of 10 rows, newest first, so row 0 has atime 12.
		MyOrderActivity a = open(10);
		assertEquals(12, atime(a, 0));
		// The third child of the pull-to-refresh view is read as the footer whose text reports the
		// load state.
		TextView footer = (TextView) a.myorder_list.getChildAt(2);
		pull(a, -200);
		// "Loading…" is shown at once, before the answer arrives.
		assertEquals("Loading…", footer.getText().toString());
		// The second page has only 2 rows; the full list then runs 12 down to 1.
		waitUntil(() -> a.list.size() == 12);
		for (int i = 0; i < 12; i++) {
			assertEquals(12 - i, atime(a, i));
		}
		pull(a, -200);
		// After a short page, another pull up only shows "No more items", and 100 ms later the
		// view is no longer refreshing.
		assertEquals("No more items", footer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(!a.myorder_list.isRefreshing());
		order(13);
		// A 13th order followed by a pull down reloads just the first page: 10 rows starting at
		// 13.
		pull(a, 200);
		waitUntil(() -> a.list.size() == 10);
		assertEquals(13, atime(a, 0));
	}

	@Test
	public void lateAnswerForAnOlderCursorIsDropped() throws Exception {
		placeOrders(12);
		MyOrderActivity a = open(10);
		// The listener's two callbacks are called back to back on a fresh listener, so both
		// requests are in flight together.
		OrderRefreshListener listener = new OrderRefreshListener(a);
		listener.onPullDownToRefresh(a.myorder_list);
		listener.onPullUpToRefresh(a.myorder_list);
		// The expected end state is both pages, 12 rows ending with atime 1 and lastPageNum 2, so
		// the reload's answer must not replace them.
		waitUntil(() -> a.lastPageNum == 2);
		assertEquals(12, a.list.size());
		assertEquals(1, atime(a, 11));
	}

	private OrderDetailActivity detail(int status, int fabrics, int properties) {
		Order order = new Order();
		order.order_id = 5;
		order.status_id = status;
		order.status_name = "S" + status;
		CartItem item = new CartItem();
		item.fabric_list = new ArrayList<>();
		// Zero properties gives a null list to test that case; fabric_list is always a list, empty
		// when fabrics is 0.
		item.property_list = properties == 0 ? null : new ArrayList<>();
		for (int i = 1; i <= fabrics; i++) {
			CartFabric f = new CartFabric();
			f.fabric_name = "F" + i;
			f.fabric_details_name = "f" + i;
			item.fabric_list.add(f);
		}
		for (int i = 1; i <= properties; i++) {
			CartProperty p = new CartProperty();
			p.property_name = "P" + i;
			p.property_details_name = "p" + i;
			item.property_list.add(p);
		}
		Intent intent = new Intent(app, OrderDetailActivity.class).putExtra(OrderDetailActivity.ORDERJSON,
				JSON.toJSONString(order)).putExtra(OrderDetailActivity.PRODUCTJSON, JSON.toJSONString(item));
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}

	@Test
	public void detailOperateColourAndLinesFollowTheStatusAndOptions() {
		// Status 2 with one fabric and no properties: the test expects "Cancel order" and hides
		// the second and third option lines.
		OrderDetailActivity d = detail(2, 1, 0);
		TextView operate = (TextView) d.findViewById(R.id.operate);
		assertEquals(View.VISIBLE, operate.getVisibility());
		assertEquals("Cancel order", operate.getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.p_size).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tv_vv).getVisibility());

		// Status 6 with two properties and no fabrics: the first property fills p_color with a
		// full-width colon, and tv_vv stays hidden even though there are two options.
		d = detail(6, 0, 2);
		operate = (TextView) d.findViewById(R.id.operate);
		assertEquals("Request after-sales service", operate.getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.s_line).getVisibility());
		assertEquals("P1：p1", text(d.getWindow().getDecorView(), R.id.p_color));
		assertEquals(View.GONE, d.findViewById(R.id.tv_vv).getVisibility());
		assertEquals(d.getResources().getColor(R.color.top_yellow),
				((TextView) d.findViewById(R.id.order_status)).getCurrentTextColor());

		// Status 7 with four fabrics and one property: operate and s_line are hidden, tv_vv shows
		// the third fabric, and the status uses hint_color.
		d = detail(7, 4, 1);
		assertEquals(View.GONE, d.findViewById(R.id.operate).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.s_line).getVisibility());
		assertEquals("F3：f3", text(d.getWindow().getDecorView(), R.id.tv_vv));
		assertEquals(d.getResources().getColor(R.color.hint_color),
				((TextView) d.findViewById(R.id.order_status)).getCurrentTextColor());
	}

	@Test
	public void detailClosesOnABadExtra() {
		// Malformed order JSON must close the screen.
		Intent bad = new Intent(app, OrderDetailActivity.class).putExtra(OrderDetailActivity.ORDERJSON, "{order");
		assertTrue(Robolectric.buildActivity(OrderDetailActivity.class, bad).setup().get().isFinishing());
		// The same intent is reused: its order extra is overwritten with valid JSON, and a
		// malformed product extra alone must also close the screen.
		bad.putExtra(OrderDetailActivity.ORDERJSON, "{\"order_id\":5}").putExtra(OrderDetailActivity.PRODUCTJSON, "[");
		assertTrue(Robolectric.buildActivity(OrderDetailActivity.class, bad).setup().get().isFinishing());
	}
}
