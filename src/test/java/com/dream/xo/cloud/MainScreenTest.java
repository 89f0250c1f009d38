/*
 * Checks the main screen's six product tabs, its search box and its top bar under Robolectric.
 * Each tab is a fragment holding a pull-to-refresh list of ProductItem, which the helpers reach
 * through the fragment's view, so start() must have built the activity first. Lists load page by
 * page from the shop server, and the first pages and pictures are cached so a restart with the
 * server stopped still shows them. The cart badge counts device rows when logged out and follows
 * the server cart after login, once a cartchange or orderchange broadcast arrives.
 */
package com.dream.xo.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.xo.cloud.product.ProductDetailActivity;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import db.DbHelper;
import model.CartItem;
import model.ProductItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

public class MainScreenTest extends ShopTestBase {

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static PullToRefreshListView ptr(Fragment f) {
		return (PullToRefreshListView) f.getView().findViewById(R.id.listview);
	}

	private static ListView list(Fragment f) {
		return ptr(f).getRefreshableView();
	}

	private static int firstId(Fragment f) {
		// First ids follow idArr[i] × 100 + 1. For example, the wcf tab's first product is 201.
		return ((ProductItem) list(f).getAdapter().getItem(0)).product_id;
	}

	/** A finger drag on the list from y0 to y1. */
	private static void pull(PullToRefreshListView v, int y0, int y1) {
		// Passes through the midpoint. y0 > y1 drags up, loading the next page when scrolled to
		// the bottom; y0 < y1 drags down, reloading from the top.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	@Test
	public void eachTabLoadsItsOwnCategorysFirstPage() {
		MainActivity main = start();
		Fragment[] tabs = { main.bf, main.wcf, main.gf, main.mcf, main.fwf, main.sf };
		// First-page sizes per tab, in the same order as idArr.
		int[] sizes = { 6, 2, 3, 2, 3, 2 };
		for (int i = 0; i < 6; i++) {
			Fragment f = tabs[i];
			waitUntil(() -> list(f).getAdapter().getCount() > 0);
			assertEquals(sizes[i], list(f).getAdapter().getCount());
			assertEquals(main.idArr[i] * 100 + 1, firstId(f));
		}
	}

	@Test
	public void pullUpAppendsNextPageUntilTheLastAndPullDownReloadsPageZero() {
		MainActivity main = start();
		PullToRefreshListView v = ptr(main.bf);
		ListView l = v.getRefreshableView();
		waitUntil(() -> l.getAdapter().getCount() == 6);
		// With the last row selected, an upward drag loads the next page: 6 rows grow to 8, ending
		// at product 108.
		l.setSelection(5);
		idle();
		pull(v, 300, 100);
		assertTrue(v.isRefreshing());
		waitUntil(() -> l.getAdapter().getCount() == 8 && !v.isRefreshing());
		assertEquals(108, ((ProductItem) l.getAdapter().getItem(7)).product_id);
		// past the last page: no request, the refresh just ends
		l.setSelection(7);
		idle();
		pull(v, 300, 100);
		idle();
		assertFalse(v.isRefreshing());
		assertEquals(8, l.getAdapter().getCount());
		l.setSelection(0);
		idle();
		pull(v, 100, 300);
		// The header shows the refreshing label while page zero reloads. The list then drops back
		// to the first page's 6 rows.
		assertEquals(main.getString(R.string.pull_to_refresh_refreshing_label), ((TextView) v.getChildAt(0)).getText().toString());
		waitUntil(() -> l.getAdapter().getCount() == 6);
	}

	@Test
	public void firstPagesAndTheirPicturesComeFromTheCacheBeforeTheAnswer() {
		MainActivity main = start();
		waitUntil(() -> list(main.bf).getAdapter().getCount() == 6 && list(main.wcf).getAdapter().getCount() == 2
				&& pictureShown(main.bf));
		// With the server stopped, a new main screen can show first pages and pictures only from
		// the cache. The server is started again at the end.
		server.stop();
		MainActivity again = start();
		assertEquals(6, list(again.bf).getAdapter().getCount());
		assertEquals(201, firstId(again.wcf));
		waitUntil(() -> pictureShown(again.bf));
		server.start();
	}

	private static boolean pictureShown(Fragment f) {
		// The row view itself is the ImageView. This returns true once it holds a decoded bitmap.
		View row = list(f).getChildAt(0);
		return row != null && ((ImageView) row).getDrawable() instanceof BitmapDrawable;
	}

	/** The device's input method, serving the search box while it is being typed in. */
	@Implements(InputMethodManager.class)
	public static class ServingImm extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			// Reporting the input method as active lets the activity's keyboard handling run as it
			// would with the search box being typed in.
			return true;
		}
	}

	@Test
	@Config(shadows = ServingImm.class)
	public void searchBoxWidensClearsAndNarrows() {
		MainActivity main = start();
		View root = main.bf.getView();
		TextView search = (TextView) root.findViewById(R.id.search);
		View overlay = root.findViewById(R.id.search_layout);
		View del = root.findViewById(R.id.tv_del);
		// Collapsed width, used as the baseline to see the box widen and then return.
		int min = search.getWidth();
		search.performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The widening and the swap from hint 1 to hint 2 happen over time, hence the wait.
		waitUntil(() -> search.getLayoutParams().width > min && search.getHint().equals(main.getString(R.string.search_hint2)));
		search.setText("bag");
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		assertEquals("", search.getText().toString());
		// Clearing hides the delete button as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, del.getVisibility());
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard so the overlay touch can be seen to hide it.
		imm.showSoftInput(search, 0);
		long t = SystemClock.uptimeMillis();
		// A touch on the overlay hides the overlay and the keyboard and shrinks the box back.
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, overlay.getVisibility());
		assertFalse(shadowOf(imm).isSoftInputVisible());
		waitUntil(() -> search.getLayoutParams().width == min && search.getHint().equals(main.getString(R.string.search_hint1)));
	}

	@Test
	public void cartBadgeCountsLocalRowsLoggedOutAndTheServerCartLoggedIn() throws Exception {
		// Two empty device rows: logged out, the badge counts rows, not quantities.
		DbHelper.getDbUtils(app).save(new CartItem());
		DbHelper.getDbUtils(app).save(new CartItem());
		MainActivity main = start();
		TextView badge = (TextView) main.findViewById(R.id.top_right);
		assertEquals("2", badge.getText().toString());
		logIn("13800000001", "secret1");
		String key = PreferenceUtils.getPrefString(app, "uuid", "");
		post("yh_cart.php?acttype=add", "login_key", key, "product_id", "101", "style_id", "1011", "fabric_list", "1,4",
				"property_list", "6", "buy_num", "1", "price_id", "1", "client_param", "1");
		// Either broadcast makes the main screen reload the badge from the server cart, which has
		// one row here and two after the next post.
		main.sendBroadcast(new Intent("orderchange"));
		waitUntil(() -> "1".equals(badge.getText().toString()));
		post("yh_cart.php?acttype=add", "login_key", key, "product_id", "101", "style_id", "1011", "fabric_list", "1,5",
				"property_list", "7", "buy_num", "1", "price_id", "3", "client_param", "2");
		main.sendBroadcast(new Intent("cartchange"));
		waitUntil(() -> "2".equals(badge.getText().toString()));
	}

	@Test
	public void productTapOpensItsScreenAndTopButtonsOpenAccountAndCart() {
		MainActivity main = start();
		ListView l = list(main.gf);
		waitUntil(() -> l.getAdapter().getCount() == 3);
		// Row 1 of this tab is product 302. Its id and name go to the detail screen as extras.
		l.performItemClick(l.getChildAt(1), 1, l.getAdapter().getItemId(1));
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(302, i.getIntExtra(ProductDetailActivity.PRODUCTID, 0));
		assertEquals(((ProductItem) l.getAdapter().getItem(1)).product_name, i.getStringExtra(ProductDetailActivity.PRODUCTNAME));
		main.findViewById(R.id.top_left).performClick();
		assertEquals(MyAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.top_right).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
