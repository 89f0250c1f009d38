/*
 * Home screen: a ViewPager of tabs with titles and ids read from resource arrays, driven by
 * MainPagerAdapter and linked to a TabPageIndicator. The top buttons open the account and cart
 * screens with a bottom slide-in. The cart badge shows a count from the server when logged in, or
 * else the number of CartItem rows in local SQLite. refreshCartCount runs on create, and a
 * receiver for "cartchange" and "orderchange" is registered. An ImageFetcher with a disk and
 * memory cache is created here and paused, resumed and closed along with the activity.
 */
package com.dream.xo.cloud;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import model.CartItem;
import db.DbHelper;
import app.util.AppHelper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.loadimage.ImageCache.ImageCacheParams;
import com.evvara.xo.xuhe_library.loadimage.ImageFetcher;
import com.evvara.xo.xuhe_library.tabpageindicator.TabPageIndicator;
import com.evvara.xo.xuhe_library.util.DensityUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.activity_main)
public class MainActivity extends BaseActivity {

	@Click
	private ImageView top_left;

	private TextView top_title;
	@Click
	private TextView top_right;

	private TabPageIndicator indicator;

	/**
	 * Tab titles and ids, loaded in onCreateFinish before the adapter is created.
	 */
	String[] arr;
	int[] idArr;

	Fragment gf, wcf, fwf, sf, mcf, bf;
	private ViewPager pager;

	private MainPagerAdapter mAdapter;

	/**
	 * 图片缓存目录
	 */
	private static final String IMAGE_CACHE_DIR = "images";
	/**
	 * Created in onCreateFinish; onPause, onResume and onDestroy all dereference it.
	 */
	public ImageFetcher mImageFetcher;
	/**
	 * The cart item count read by updateCartBadge.
	 */
	long cartNum;

	private MainCartChangeReceiver receiver;

	// for get cart count
	private String getCartNumUrl = "app_logic/yh_cart.php?acttype=count";

	/**
	 * When logged in, the request is async and MainCartCountCallback gets the response, with no
	 * dialog flag or message. When logged out, the local row count is read synchronously and the
	 * badge is updated at once.
	 */
	final void refreshCartCount() {
		if (AppHelper.isLoggedIn(context)) {

			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("login_key", PreferenceUtils
					.getPrefString(context, "uuid", "")));

			new PostDataTask("http://203.0.113.10/shop/" + this.getCartNumUrl,
					new MainCartCountCallback(this),
					pairs, context, false, 0)
					.execute();
		} else {
			// 从本地sqlite读取
			DbUtils db = DbHelper.getDbUtils(context);
			// With no database, or on a DbException, cartNum and the badge keep their previous
			// values.
			if (db != null) {
				try {
					cartNum = db.count(CartItem.class);
					updateCartBadge();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	final void updateCartBadge() {
		// The badge is capped at 99: 150 shows "99", 5 shows "5", and 0 hides the text.
		if (cartNum > 0) {
			top_right
					.setText(String.valueOf(cartNum <= 99 ? cartNum : 99));
		} else {
			top_right.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			startActivity(new Intent(context, MyAccountActivity.class));

			// 出现动画
			overridePendingTransition(R.anim.push_bottom_in, 0);
			break;
		case R.id.top_right:
			startActivity(new Intent(context, ShoppingCartActivity.class));
			// 出现动画
			overridePendingTransition(R.anim.push_bottom_in, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreateFinish() {

		// 预览缩略图的大小
		int height = DensityUtil.getHeight(context);
		int width = DensityUtil.getWidth(context);
		// Half of the longer screen side: a 1080x1920 screen gives 960.
		int logoSize = (height <= width ? width : height) / 2;
		ImageCacheParams cacheParams = new ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f);
		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		mImageFetcher = new ImageFetcher(this, logoSize);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);

		top_title.setText(R.string.main_title);

		arr = getResources().getStringArray(R.array.title_arry);
		idArr = getResources().getIntArray(R.array.title_arr_id);

		mAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

		// 实现缓存
		pager.setAdapter(mAdapter);
		// Keeps six pages on each side of the current one alive, so swiping back does not rebuild
		// the tab fragments.
		pager.setOffscreenPageLimit(6);
		indicator.setViewPager(pager);

		// get cart count
		this.refreshCartCount();

		receiver = new MainCartChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cartchange");
		filter.addAction("orderchange");
		// Registered once here and removed in onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mImageFetcher.closeCache();

		// unregister the receiver
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set to true when paused and back to false in onResume, with the cache flushed between
		// them.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}
}
