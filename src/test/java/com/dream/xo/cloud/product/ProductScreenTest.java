/*
 * Tests the product detail screen for product 101 against the server replacement. They cover the
 * first price shown and how the style popup marks or greys choices and updates the price. They
 * also cover adding to the cart logged out and logged in, swiping images, the second page of
 * images, the share targets and the Weibo result toasts. Helpers find views by their exact text in
 * the latest popup and read a choice's state from its enabled flag and its tick image. The price,
 * image and style helpers all act on field a, so open() or build() must set it first.
 */
package com.dream.xo.cloud.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.dream.xo.cloud.ShopTestBase;
import com.dream.xo.cloud.ShoppingCartActivity;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.log.LogConfig;
import com.tencent.open.log.LogFile;
import com.tencent.open.log.SdkLogger;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import db.DbHelper;
import model.CartItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProductScreenTest extends ShopTestBase {

	/**
	 * Set by open() or directly by a test, and read by price, pPrice, shows and openStyles.
	 */
	private ProductDetailActivity a;

	/**
	 * The controller is returned before setup so a test can add extras to its intent first.
	 */
	private ActivityController<ProductDetailActivity> build(int id) {
		return Robolectric.buildActivity(ProductDetailActivity.class, new Intent(app, ProductDetailActivity.class)
				.putExtra(ProductDetailActivity.PRODUCTID, id).putExtra(ProductDetailActivity.PRODUCTNAME, "Canvas Tote"));
	}

	/** Opens product 101 and waits for its details. */
	private ProductDetailActivity open() {
		a = build(101).setup().get();
		// pd becomes non-null once the detail answer has been applied.
		waitUntil(() -> a.pd != null);
		return a;
	}

	/**
	 * Depth-first search returning the first TextView whose text equals text exactly, or null; tap
	 * then throws NullPointerException for a missing name.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static PopupWindow popup() {
		// This is whichever popup the app showed last, style or share, so each helper reads the
		// one just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the named style or detail in the style popup. */
	private static void tap(String name) {
		find(popup().getContentView(), name).performClick();
	}

	/** "open", "marked" (ticked) or "grey" (no price with it). */
	private static String state(String name) {
		TextView t = find(popup().getContentView(), name);
		Drawable d = ((ImageView) ((View) t.getParent()).findViewById(R.id.isselect)).getDrawable();
		// Enabled gives "open"; if disabled, a BitmapDrawable with a null bitmap gives "grey", and
		// any other drawable "marked".
		return t.isEnabled() ? "open" : d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null ? "grey" : "marked";
	}

	private String price(double p) {
		// Builds the expected text from String.valueOf(p), so 59.9 is inserted as "59.9".
		return ComUtil.stringFormat(a, R.string.price, String.valueOf(p));
	}

	private TextView pPrice() {
		return (TextView) a.findViewById(R.id.p_price);
	}

	/** Whether the product picture shows the image file of that name. */
	private boolean shows(String img) {
		Drawable d = a.iv_product.getDrawable();
		// Only pixel (1, 1) is compared, so the images must differ at that pixel for this to tell
		// them apart.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(1, 1) == BitmapFactory
				.decodeFile("stubs/shop-server/data/images/" + img).getPixel(1, 1);
	}

	private void openStyles() {
		a.findViewById(R.id.custom_made).performClick();
	}

	@Test
	public void detailAnswerShowsTheFirstPriceAndIdZeroCloses() {
		open();
		// Product 101 answers with 5 prices.
		assertEquals(5, a.priceMap.size());
		// buildPriceMap selects each style's first price in turn: the last style's stays
		assertEquals(4, a.pp.price_id);
		assertEquals(price(59.9), pPrice().getText().toString());
		// Waits until price 4's first image is shown and the progress view is hidden.
		waitUntil(() -> shows("pr4_1.png") && a.p_progress.getVisibility() == View.GONE);
		assertEquals(View.GONE, a.iv_product2.getVisibility());

		// Product id 0 must close the screen with the app_error toast.
		ProductDetailActivity bad = build(0).setup().get();
		assertTrue(bad.isFinishing());
		assertEquals(a.getString(R.string.app_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stylePopupMarksChoicesGreysUnpricedDetailsAndShowsThePrice() {
		open();
		openStyles();
		tap("Classic");
		tap("Black");
		assertEquals("marked", state("Black"));
		tap("Deluxe");
		// Switching style to Deluxe leaves no fabric choices in fMap.
		assertEquals(0, a.fMap.size());
		tap("Classic");
		// Returning to Classic forgets the earlier Black choice.
		assertEquals("open", state("Black"));
		tap("Black");
		tap("Canvas");
		// With Black and Canvas chosen, Long has no price and is greyed.
		assertEquals("grey", state("Long"));
		tap("Short");
		assertEquals("marked", state("Short"));
		// Black, Canvas and Short is price 1, 39.9, shown with its first image.
		assertEquals(price(39.9), pPrice().getText().toString());
		waitUntil(() -> shows("pr1_1.png"));
		tap("Leather");
		// Changing only the material to Leather gives 42.9.
		assertEquals(price(42.9), pPrice().getText().toString());
		popup().getContentView().findViewById(R.id.confirm).performClick();
		// Confirm closes the popup.
		assertFalse(popup().isShowing());
		// no choice in the popup gets here: unpriced details are dropped before the key is built
		a.onSelected("no such price", 1);
		assertEquals(a.getString(R.string.sold_out), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyTheOpenGroupOrWhenAllAreChosenTheLastIsCheckedAndANullListHasNoGroupsYetAddsToTheCart() {
		open();
		openStyles();
		tap("Classic");
		tap("Tan");
		// two groups open: none is checked
		assertEquals("open", state("Canvas"));
		assertEquals("open", state("Long"));
		tap("Black");
		tap("Long");
		// only Material open: Canvas has no price with Black and Long
		assertEquals("grey", state("Canvas"));
		assertEquals("open", state("Leather"));
		tap("Leather");
		assertEquals(price(45.9), pPrice().getText().toString());
		// all chosen: the last group is checked, and its unpriced choice is dropped
		tap("Canvas");
		assertEquals("grey", state("Long"));
		// Dropping the greyed Long leaves no property choice in pMap.
		assertTrue(a.pMap.isEmpty());
		// A null property list on the second style tests a style with no property groups.
		a.pd.style_list.get(1).property_list = null;
		tap("Deluxe");
		// On Deluxe, Black has no price and is greyed; choosing Navy gives 62.9.
		assertEquals("grey", state("Black"));
		tap("Navy");
		assertEquals(price(62.9), pPrice().getText().toString());
		popup().dismiss();
		// With the image list emptied, the add must still succeed.
		a.pp.img_list.clear();
		a.findViewById(R.id.btn_add).performClick();
		assertEquals(a.getString(R.string.add_cart_success), ShadowToast.getTextOfLatestToast());
	}

	/** Black, Canvas, Short: price 1 of product 101. */
	private void choosePrice1() {
		openStyles();
		tap("Classic");
		tap("Black");
		tap("Canvas");
		tap("Short");
		popup().dismiss();
	}

	@Test
	public void addToCartLoggedOutSavesTheRowWithTheChosenPriceOnTheDevice() throws Exception {
		open();
		a.findViewById(R.id.btn_add).performClick();
		// Adding before any choice only shows the select_style toast.
		assertEquals(a.getString(R.string.select_style), ShadowToast.getTextOfLatestToast());
		choosePrice1();
		openStyles();
		// Switching the material makes the choice Black, Leather, Short.
		tap("Leather");
		popup().dismiss();
		a.findViewById(R.id.btn_add).performClick();
		assertEquals(a.getString(R.string.add_cart_success), ShadowToast.getTextOfLatestToast());
		// Logged out, the row is written to the device database, with fabric ids "1,5" and
		// property ids "6".
		List<CartItem> rows = DbHelper.getDbUtils(app).findAll(CartItem.class);
		assertEquals(1, rows.size());
		assertEquals("1,5", rows.get(0).fabric_details_ids);
		assertEquals("6", rows.get(0).property_details_ids);
		// idle lets the cart count view update to 1.
		idle();
		assertEquals("1", ((TextView) a.findViewById(R.id.p_num)).getText().toString());
		// the style's lowest price is 39.9; the chosen one is 42.9
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		assertEquals("Total: ¥42.90", ((TextView) cart.findViewById(R.id.tv_total)).getText().toString());
	}

	@Test
	public void addToCartLoggedInPostsItToTheServer() throws Exception {
		// logIn stores the uuid, so the add goes to the server instead of the local database.
		logIn("13800000002", "secret2");
		open();
		choosePrice1();
		a.findViewById(R.id.btn_add).performClick();
		waitUntil(() -> "1".equals(((TextView) a.findViewById(R.id.p_num)).getText().toString()));
		assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
		// Reads the server cart with the same key to check that the row was stored with price 1.
		String cart = post("yh_cart.php?acttype=search", "login_key", PreferenceUtils.getPrefString(app, "uuid", ""));
		assertTrue(cart, cart.contains("\"price_id\":1"));
	}

	private void swipe(View v, int x0, int x1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 100, 0));
		// Each swipe is down, a move to the midpoint and up, 10 ms apart at y 100; idle then runs
		// what the gesture posted.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, 100, 0));
		idle();
	}

	@Test
	public void sidewaysDragShowsTheNextOrPreviousImageWrappingRound() {
		open();
		// price 4 has two images
		swipe(a.iv_product, 300, 100);
		waitUntil(() -> shows("pr4_2.png"));
		swipe(a.iv_product, 300, 100);
		waitUntil(() -> shows("pr4_1.png"));
		// A drag right shows the previous image, wrapping from the first to the second.
		swipe(a.iv_product, 100, 300);
		waitUntil(() -> shows("pr4_2.png"));
		// A 10-pixel drag doesn't change the image, so scrNum stays 1.
		swipe(a.iv_product, 100, 110);
		assertEquals(1, a.scrNum);
	}

	@Test
	public void secondPageListsTheChosenPricesImages() {
		open();
		// Sliding up opens the second page, which lists price 4's two images.
		long t = slideUp(SystemClock.uptimeMillis());
		assertEquals(1, a.viewItem);
		assertEquals(2, a.listview.getAdapter().getCount());
		assertEquals("pr4_2.png", ((model.ProductListItem) a.listview.getAdapter().getItem(1)).img_3d);
		// at the top of the list a drag down goes back
		a.listview.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 100, 100, 0));
		a.listview.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_MOVE, 100, 400, 0));
		a.listview.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals(0, a.viewItem);
		choosePrice1();
		// Times continue from the previous gesture so each new event is later than the last; the
		// list now holds price 1's images.
		slideUp(t + 400);
		assertEquals(2, a.listview.getAdapter().getCount());
		assertEquals("pr1_2.png", ((model.ProductListItem) a.listview.getAdapter().getItem(1)).img_3d);
	}

	/** Drags the first page up to the second, from time t; returns when the drag ends. */
	private long slideUp(long t) {
		a.dViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		a.dViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		a.dViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		return t + 100;
	}

	@Test
	public void shareTargetsReachTheirSdks() throws Exception {
		// These static records of sent requests are cleared so the counts below reflect only this
		// test.
		WXAPIFactory.sentReqs.clear();
		Tencent.sharedParams.clear();
		WeiboShareSDK.sentRequests.clear();
		open();
		int[] ids = { R.id.wx_friends, R.id.wx_circle, R.id.qq_friends, R.id.weibo, R.id.share_cancle };
		for (int id : ids) {
			// The share popup is opened again for each target, and every tap, cancel included,
			// must dismiss it.
			a.findViewById(R.id.iv_share).performClick();
			popup().getContentView().findViewById(id).performClick();
			assertFalse(popup().isShowing());
		}
		assertEquals(2, WXAPIFactory.sentReqs.size());
		// The first request, from the friends button, is expected to carry scene 2 and the circle
		// request scene 1.
		assertEquals(2, WXAPIFactory.sentReqs.get(0).scene);
		assertEquals(1, WXAPIFactory.sentReqs.get(1).scene);
		assertNotNull(WXAPIFactory.sentReqs.get(0).message.thumbData);
		// the picture is the screen's first page
		byte[] png = ((WXImageObject) WXAPIFactory.sentReqs.get(1).message.mediaObject).imageData;
		// The shared image has the width of the pager's first child, so it is a picture of the
		// screen's first page.
		assertEquals(a.dViewPager.getChildAt(0).getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
		assertEquals(1, Tencent.sharedParams.size());
		// The QQ share passes a local image file, and the listener's completion is shown as a
		// toast.
		assertTrue(new File(Tencent.sharedParams.get(0).getString("imageLocalUrl")).isFile());
		assertEquals("onComplete: {\"ret\":0}", ShadowToast.getTextOfLatestToast());
		// the entry reaches the log file once the flush interval has passed
		Field log = SdkLogger.class.getDeclaredField("logFile");
		log.setAccessible(true);
		File file = ((LogFile) log.get(null)).getFile();
		// The looper clock is advanced past the flush interval, then the file is polled until it
		// holds the shareToQQ() entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LogConfig.FILE_FLUSH_INTERVAL));
		waitUntil(() -> file.isFile() && text(file).contains("shareToQQ()"));
		assertEquals(1, WeiboShareSDK.sentRequests.size());
		assertNotNull(((SendMessageToWeiboRequest) WeiboShareSDK.sentRequests.get(0)).message.mediaObject.imageData);
	}

	private static String text(File file) {
		try {
			// The file is read as UTF-8; an IOException becomes an AssertionError because this
			// runs inside a BooleanSupplier, which cannot throw checked exceptions.
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void weiboResponseCodesShowTheirToasts() {
		int[] texts = { R.string.weibosdk_demo_toast_share_success, R.string.weibosdk_demo_toast_share_canceled };
		// Code 0 expects the success toast, 1 the cancelled toast, and 2 the failed toast followed
		// by "Error Message: " and the error string.
		for (int code = 0; code < 3; code++) {
			ActivityController<ProductDetailActivity> c = build(101);
			c.getIntent().putExtra("_weibo_resp_errcode", code).putExtra("_weibo_resp_errstr", "quota");
			// The Weibo extras sit on the starting intent, and setup is given a saved-state
			// Bundle.
			a = c.setup(new Bundle()).get();
			String toast = ShadowToast.getTextOfLatestToast();
			assertEquals(code < 2 ? a.getString(texts[code])
					: a.getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: quota", toast);
		}
	}
}
