/*
 * Shows the signed-in user's orders in a pull-to-refresh list that can be reloaded from the top
 * and paged from the bottom. onCreateFinish wires the adapter, image fetcher and listeners, then
 * calls loadOrders. loadOrders posts the login key and lastOrderId to the order search endpoint,
 * and MyOrderPostCallback handles the reply. The list, map, lastOrderId and lastPageNum fields are
 * package-visible state shared with the adapter, listeners and callback. A pull down resets
 * lastOrderId to 0, a pull up sets it to the last item's atime, and an item click looks up the
 * item's order in map by that same atime.
 */
package com.dream.xo.cloud.order;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.evvara.xo.pulltorefresh.ILoadingLayout;
import com.evvara.xo.pulltorefresh.PullToRefreshBase.Mode;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.loadimage.ImageCache.ImageCacheParams;
import com.evvara.xo.xuhe_library.loadimage.ImageFetcher;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import model.CartItem;
import model.Order;
import app.util.AppHelper;

@InjectRes(R.layout.a_my_order)
public class MyOrderActivity extends BaseActivity {
	private static final String IMAGE_CACHE_DIR = "images";
	private TextView title;
	@Click
	private ImageView iv_back;
	PullToRefreshListView myorder_list;
	List<CartItem> list = new ArrayList<CartItem>();
	/**
	 * Orders keyed by the atime value their items carry, which is how OrderItemClickListener finds
	 * them.
	 */
	Map<Long, Order> map = new HashMap<Long, Order>();
	MyOrderAdapter mAdapter;
	public ImageFetcher mImageFetcher;
	Handler mHandler = new Handler();
	private String searchOrderUrl = "app_logic/yh_order.php?acttype=search";
	/**
	 * A value of 0 asks for the first page; otherwise it holds the atime of the last item shown,
	 * sent as last_order_id to fetch the next page.
	 */
	long lastOrderId = 0;
	int lastPageNum = 0;
	private TextView date;
	private TextView pay_money;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * Sets the pull, refreshing and release labels of the bottom end only
	 * (getLoadingLayoutProxy(false, true)) to no_more_info.
	 */
	final void setNoMoreLabels() {
		ILoadingLayout endLabels = myorder_list.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel(getResources()
				.getString(R.string.no_more_info));
		endLabels.setRefreshingLabel(getResources().getString(
				R.string.no_more_info));
		endLabels.setReleaseLabel(getResources().getString(
				R.string.no_more_info));
	}

	final void loadOrders() {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The login key is read from the "uuid" preference, with an empty string as the default.
		BasicNameValuePair loginkey = new BasicNameValuePair(
				"login_key",
				PreferenceUtils.getPrefString(context,
						"uuid", ""));
		BasicNameValuePair last_order_id = new BasicNameValuePair(
				"last_order_id", String.valueOf(lastOrderId));
		BasicNameValuePair client_param = new BasicNameValuePair(
				"client_param", String.valueOf(0));
		params.add(loginkey);
		params.add(last_order_id);
		params.add(client_param);
		PostDataTask task = new PostDataTask("http://203.0.113.10/shop/"
				+ searchOrderUrl, new MyOrderPostCallback(this), params,
				context, false, 0);
		task.execute();
	}

	@Override
	public void onCreateFinish() {
		title.setText(getResources().getText(R.string.my_order));
		mAdapter = new MyOrderAdapter(this);
		// BOTH allows a pull down to reload and a pull up to fetch the next page.
		myorder_list.setMode(Mode.BOTH);
		AppHelper.setLoadMoreLabels(myorder_list, context);

		ImageCacheParams cacheParams = new ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
													// app memory

		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		mImageFetcher = new ImageFetcher(this, getResources()
				.getDimensionPixelSize(R.dimen.cart_iv_width));
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);
		myorder_list.getRefreshableView().setAdapter(mAdapter);
		myorder_list.setOnRefreshListener(new OrderRefreshListener(this));
		loadOrders();
		myorder_list.setOnItemClickListener(new OrderItemClickListener(this));
		myorder_list.setOnScrollListener(new MyOrderScrollListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}
}
