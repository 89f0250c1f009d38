/*
 * Shopping cart screen that keeps the cart in a static list and works in two modes. Logged-in
 * users read and change the cart through the server cart endpoints; guests change rows in the
 * local database, matched by atime. loadCartFromServer either posts a request or falls back to
 * loadCartFromDb. applyCartJson parses whatever reply is in urlJson. Both load paths copy buy_num
 * into edit_num and recompute the totals. flag switches edit mode, which disables checkout and
 * turns pull-to-refresh into a no-op. Row images come from an ImageFetcher that pauses during
 * flings and flushes on pause. A receiver for the orderchange action is registered in
 * onCreateFinish and unregistered in onDestroy.
 */
package com.dream.xo.cloud;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import model.CartFabric;
import model.CartItem;
import model.CartProperty;
import model.CartResponse;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.loadimage.ImageCache;
import com.evvara.xo.xuhe_library.loadimage.ImageFetcher;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import db.DbHelper;
import app.util.AppHelper;

@InjectRes(R.layout.a_shoppingcart)
public class ShoppingCartActivity extends BaseActivity {
	@Click
	private TextView tv_edit;
	@Click
	private TextView tv_close;
	@Click
	private Button btn_submit;
	PullToRefreshListView listview;
	private TextView total_product;
	private TextView tv_total;
	/**
	 * Public and static, so other classes can read it and it outlives this activity. Each load
	 * replaces the list rather than clearing it, so a reference to an old instance goes stale.
	 */
	public static List<CartItem> list = new ArrayList<CartItem>();
	CartAdapter mAdapter;
	int flag = 0;// 0:普通 1：编辑
	public ImageFetcher mImageFetcher;
	private static final String IMAGE_CACHE_DIR = "images";
	Handler mHandler = new Handler();
	private String getCartListUrl = "app_logic/yh_cart.php?acttype=search";
	private static final int GOLOGIN = 99;
	/**
	 * Raw JSON of the last cart reply, read by applyCartJson. While it is null, applyCartJson does
	 * nothing.
	 */
	String urlJson = null;
	private String delURl = "app_logic/yh_cart.php?acttype=del";
	private String editUrl = "app_logic/yh_cart.php?acttype=change";
	private CartOrderChangeReceiver receiver;

	final void loadCartFromServer() {
		// The guest path, loadCartFromDb, also ends the pull-to-refresh indicator.
		boolean isloggined = AppHelper.isLoggedIn(context);
		if (isloggined) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair userindPair = new BasicNameValuePair("login_key", PreferenceUtils.getPrefString(context,
					"uuid", ""));
			params.add(userindPair);
			PostDataTask mInsTask = new PostDataTask("http://203.0.113.10/shop/" + getCartListUrl, new CartRefreshCallback(
					this), params, context, false, R.string.request_data);
			mInsTask.execute();
		} else
			loadCartFromDb();
	}

	/**
	 * Logged in, sends the row's cart_id with the new count and gives CartBuyNumCallback the
	 * position and num. As a guest, it sets buy_num on the in-memory row, writes only the buy_num
	 * column for rows with the same atime, then refreshes totals and the list.
	 */
	void updateBuyNum(int position, int num) {
		boolean isloggined = AppHelper.isLoggedIn(context);
		if (isloggined) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair userindPair = new BasicNameValuePair("login_key", PreferenceUtils.getPrefString(context,
					"uuid", ""));
			BasicNameValuePair idPair = new BasicNameValuePair("cart_id", list.get(position).cart_id + "");
			BasicNameValuePair numPair = new BasicNameValuePair("buy_num", num + "");
			params.add(userindPair);
			params.add(idPair);
			params.add(numPair);

			PostDataTask mInsTask = new PostDataTask("http://203.0.113.10/shop/" + editUrl, new CartBuyNumCallback(this,
					position, num), params, context, false, R.string.request_data);
			mInsTask.execute();
		} else {
			DbUtils db = DbHelper.getDbUtils(context);
			if (db != null) {
				try {
					list.get(position).buy_num = num;
					// Passing "buy_num" as the column name limits the update to that single
					// column.
					db.update(list.get(position), WhereBuilder.b("atime", "=", list.get(position).atime), "buy_num");
					refreshTotals();
					mAdapter.notifyDataSetChanged();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * id is matched against cart_id on the server path and against atime on the database path, so
	 * guest callers must pass the row's atime. The guest path recomputes totals from list as it
	 * stands and does not remove anything from list itself.
	 */
	final void deleteCartItem(long id) {
		boolean isloggined = AppHelper.isLoggedIn(context);
		if (isloggined) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair userindPair = new BasicNameValuePair("login_key", PreferenceUtils.getPrefString(context,
					"uuid", ""));
			BasicNameValuePair idPair = new BasicNameValuePair("cart_id", id + "");
			params.add(userindPair);
			params.add(idPair);

			PostDataTask mInsTask = new PostDataTask("http://203.0.113.10/shop/" + delURl, new CartDeleteCallback(this), params,
					context, false, R.string.request_data);
			mInsTask.execute();
		} else {
			DbUtils db = DbHelper.getDbUtils(context);
			if (db != null) {
				try {
					db.delete(CartItem.class, WhereBuilder.b("atime", "=", id + ""));
					refreshTotals();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Loads R.anim.disappear and gives CartItemRemoveAnimationListener the row position before
	 * starting the animation on the row view.
	 */
	void playDisappearAnimation(View view, int position) {
		Animation disappearanimation = AnimationUtils.loadAnimation(context, R.anim.disappear);
		disappearanimation.setAnimationListener(new CartItemRemoveAnimationListener(this, position));
		view.startAnimation(disappearanimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			finish();
			break;
		case R.id.tv_edit:
			// Entering edit mode relabels tv_edit as cancel and disables checkout; leaving
			// restores both. The adapter is then notified so every row redraws for the new mode.
			if (flag == 0) {
				flag = 1;
				tv_edit.setText(R.string.str_cancle);
				btn_submit.setEnabled(false);
			} else {
				flag = 0;
				tv_edit.setText(R.string.str_edit);
				btn_submit.setEnabled(true);
			}
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_submit:
			// Guests are sent to LoginActivity for a result. A logged-in user with an empty or
			// null cart only sees a toast, so only a logged-in user with items reaches
			// ConfirmActivity.
			if (AppHelper.isLoggedIn(context)) {
				if (list == null || list.size() == 0) {
					ComUtil.showToast(context, R.string.empty_cart);
					return;
				}
				Intent intent = new Intent(context, ConfirmActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, GOLOGIN);
			}
			break;
		default:
			break;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After returning from login, it checks the login state rather than the result code and
		// reloads from the server only if the user is now logged in.
		if (requestCode == GOLOGIN) {
			if (AppHelper.isLoggedIn(context)) {
				loadCartFromServer();
			}
		}
	}

	private void loadCartFromDb() {
		// Ends the refresh indicator first, even when no database is available.
		listview.onRefreshComplete();
		DbUtils db = DbHelper.getDbUtils(context);
		if (db != null) {
			try {
				// findAll can return null, which is replaced with an empty list so the loops and
				// totals below still run.
				list = db.findAll(CartItem.class);
				if (list == null)
					list = new ArrayList<CartItem>();
				// Steps run in order: parse the stored JSON into lists, copy buy_num into
				// edit_num, recompute totals, then notify the adapter.
				parseCartJsonFields();
				syncEditNumbers();
				refreshTotals();
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Database rows keep fabrics and properties as JSON strings. Each row is parsed in its own try
	 * block, so a failure stops only that row. A null parse result becomes an empty list.
	 */
	private void parseCartJsonFields() {
		for (CartItem item : list) {
			try {
				List<CartFabric> fabrics = JSON.parseArray(item.fabricjson, CartFabric.class);
				if (fabrics == null)
					fabrics = new ArrayList<CartFabric>();
				item.fabric_list = fabrics;
				List<CartProperty> properties = JSON.parseArray(item.propertyjson, CartProperty.class);
				if (properties == null)
					properties = new ArrayList<CartProperty>();
				item.property_list = properties;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void applyCartJson() {
		if (urlJson != null) {
			try {

				CartResponse cartResponse = JSON.parseObject(urlJson, CartResponse.class);
				// The reply replaces list only when ret is 0 and data is present. Any other reply,
				// or a parse error, keeps the current cart.
				if (cartResponse != null && cartResponse.ret == 0 && cartResponse.data != null) {
					list = cartResponse.data;
					syncEditNumbers();
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
					refreshTotals();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * After every load, edit_num starts equal to buy_num.
	 */
	private void syncEditNumbers() {
		for (CartItem item : list) {
			item.edit_num = item.buy_num;
		}
	}

	/**
	 * Counts items as the sum of buy_num, and the price as the sum of buy_num × style_price. For
	 * example, rows of 2 at 12.5 and 1 at 3 give 3 items and 28.00.
	 */
	final void refreshTotals() {
		int totalsumNum = 0;
		double sumPrice = 0;
		for (CartItem item : list) {
			totalsumNum += item.buy_num;
			sumPrice += item.buy_num * item.style_price;
		}
		total_product.setText(ComUtil.stringFormat(context, R.string.str_total_product, totalsumNum + ""));
		// The pattern forces at least one integer digit and exactly two decimals, so an empty cart
		// shows 0.00. DecimalFormat rounds half-even by default.
		DecimalFormat df = new DecimalFormat("####0.00");

		tv_total.setText(ComUtil.stringFormat(context, R.string.str_total_price, df.format(sumPrice)));
	}

	@Override
	public void onCreateFinish() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		// The image memory cache share is set to 0.25, and the cache is named by IMAGE_CACHE_DIR.
		cacheParams.setMemCacheSizePercent(0.25f);

		// Images are requested at the cart_iv_width dimension, in pixels.
		mImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.cart_iv_width));
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);
		mAdapter = new CartAdapter(this);
		AppHelper.setLoadMoreLabels(listview, context);
		listview.getRefreshableView().setAdapter(mAdapter);
		listview.setOnRefreshListener(new CartRefreshListener(this));
		// The first load runs only after the adapter and refresh listener are in place, so a fast
		// reply has a list to fill.
		loadCartFromServer();

		listview.setOnScrollListener(new CartScrollListener(this));
		receiver = new CartOrderChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Listens for the orderchange action. This registration must stay paired with
		// unregisterReceiver in onDestroy.
		filter.addAction("orderchange");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
		unregisterReceiver(receiver);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing uses push_bottom_out with no enter animation. Overriding finish applies it to
		// every close path, including tv_close.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, pending image work is told to exit early and the cache is flushed;
		// onResume clears the early-exit flag.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}
}
