/*
 * Activity whose layout and views come from the library's annotations. onCreateFinish builds one
 * ImageFetcher with an image cache, then gives the list an adapter and a scroll listener, both
 * constructed with this activity. The fetcher follows the lifecycle: on pause its tasks exit early
 * and the cache is flushed, resume lets work go on, and destroy closes the cache.
 */
package com.dream.xo.cloud.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.loadimage.ImageCache.ImageCacheParams;
import com.evvara.xo.xuhe_library.loadimage.ImageFetcher;

/** Read-only list of the products in the cart (ShoppingCartActivity.list). */
@InjectRes(R.layout.a_productlist)
public class ProductListActivity extends BaseActivity {
	private static final String IMAGE_CACHE_DIR = "images";
	@Click
	private ImageView iv_back;
	private TextView title;
	private ListView listview;
	public ImageFetcher mImageFetcher;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreateFinish() {
		title.setText(R.string.product_list);
		ImageCacheParams cacheParams = new ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f);
		// Pictures are requested at the cart_iv_width dimension, in pixels.
		mImageFetcher = new ImageFetcher(this, getResources()
				.getDimensionPixelSize(R.dimen.cart_iv_width));
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);
		listview.setAdapter(new ProductListAdapter(this));
		listview.setOnScrollListener(new ProductListScrollListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This is set before the flush so that running image work stops early while the screen is
		// away.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}
}
