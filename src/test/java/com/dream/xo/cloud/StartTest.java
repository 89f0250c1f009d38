/*
 * Robolectric tests that drive app screens against the shop-server replacement set up by
 * ShopTestBase. The first test follows the welcome screen into the main screen. It checks the tab
 * titles and checks that the first category list matches the page the server returns to a direct
 * post. The second test drags the test screen's pager up and checks its second page.
 */
package com.dream.xo.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;

import java.time.Duration;

import model.ProductItem;
import model.ProductPageResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ShopTestBase {

	@Test
	public void welcomeOpensMainWithTabsAndTheFirstCategoryPage() throws Exception {
		// setup() runs the activity through create, start and resume, so the welcome screen's
		// posted work is already queued on the main looper.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advancing the looper clock by 3 seconds runs everything the welcome screen posted for
		// that span, including the start of the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The indicator's first child holds one TextView per tab, and the cast below relies on
		// each child being a TextView.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		String[] titles = new String[tabs.getChildCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((TextView) tabs.getChildAt(i)).getText().toString();
		}
		assertArrayEquals(main.getResources().getStringArray(R.array.title_arry), titles);

		ListView list = ((PullToRefreshListView) main.bf.getView().findViewById(R.id.listview)).getRefreshableView();
		// The expected page is fetched directly with the same category id and page 0, so the count
		// and first product id come from the server's data rather than being fixed here.
		ProductPageResponse page = JSON.parseObject(post("yh_get_category_products_list.php", "category_id",
				String.valueOf(main.idArr[0]), "page_id", "0", "client_param", "0"), ProductPageResponse.class);
		// The app's own request finishes asynchronously, so this polls until the adapter holds as
		// many rows as the direct answer lists.
		waitUntil(() -> list.getAdapter().getCount() == page.data.get(0).product_list.size());
		assertEquals(page.data.get(0).product_list.get(0).product_id, ((ProductItem) list.getAdapter().getItem(0)).product_id);
	}

	@Test
	public void testScreenSlidesToItsSecondPageOfFiftyRows() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		long t = SystemClock.uptimeMillis();
		// The three events drag from y 400 to y 100 within 100 ms, which is expected to move the
		// pager to item 1 with a list of 50 rows.
		test.dViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		test.dViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		test.dViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, test.viewItem);
		assertEquals(50, test.listview.getAdapter().getCount());
	}
}
