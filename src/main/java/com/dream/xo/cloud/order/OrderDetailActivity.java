/*
 * Shows one ordered item together with its order's status, price totals and an action button.
 * onCreateFinish parses the order and the item from the ORDERJSON and PRODUCTJSON intent extras,
 * finishing at once if either is missing or fails to parse. Only after both succeed does it build
 * the image fetcher and call showProductDetail. Because the activity can finish before the fetcher
 * exists, the lifecycle methods check it for null.
 */
package com.dream.xo.cloud.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.R;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.loadimage.ImageCache.ImageCacheParams;
import com.evvara.xo.xuhe_library.loadimage.ImageFetcher;
import com.evvara.xo.xuhe_library.util.ComUtil;

import java.text.DecimalFormat;

import model.CartFabric;
import model.CartItem;
import model.CartProperty;
import model.Order;

@InjectRes(R.layout.o_odergoods_c)
public class OrderDetailActivity extends BaseActivity {
	private static final String IMAGE_CACHE_DIR = "images";
	@Click
	private ImageView iv_back;
	private TextView title;
	private Order order;
	private CartItem cart;
	public ImageFetcher mImageFetcher;
	private ImageView iv_thub;
	private TextView p_color;
	private TextView p_size;
	private TextView m_name;
	private TextView price;
	private TextView tv_post_price;
	private TextView p_num;
	private TextView p_total;
	private View s_line;
	private TextView order_status;
	public static final String ORDERJSON = "orderjson";
	public static final String PRODUCTJSON = "productjson";
	@Click
	private TextView custom;
	@Click
	private TextView operate;
	private TextView all_price;
	private TextView tel_num;
	private TextView price_toal;
	private TextView tv_product_style;
	private ImageView merchand_iv;
	private LinearLayout et_layout;
	private ImageView del;
	private TextView tv_vv;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.custom:
			break;
		case R.id.operate:
			break;
		}
	}

	/**
	 * Fills the views from cart and order; it needs both to be non-null and mImageFetcher to have
	 * been created.
	 */
	private void showProductDetail() {
		title.setText(R.string.odergoods_title);
		del.setVisibility(View.GONE);
		et_layout.setVisibility(View.GONE);
		p_num.setVisibility(View.GONE);
		if (cart.buy_img != null) {
			mImageFetcher.loadImage("http://203.0.113.10/shop/" + cart.buy_img,
					iv_thub);
		}
		tv_product_style.setText(cart.product_name + cart.style_name);
		// At most three attribute lines are shown: fabrics first, then properties
		int i = 0;
		// i counts the filled rows: 1 goes to p_color, 2 to p_size and 3 to tv_vv; breaking on a
		// fourth entry leaves i at 4.
		if (cart.fabric_list != null) {
			for (CartFabric cartFabric : cart.fabric_list) {
				i++;
				if (i > 3) {
					break;
				}
				String ts = cartFabric.fabric_name + "："
						+ cartFabric.fabric_details_name;
				if (i == 1) {
					p_color.setText(ts);
				} else if (i == 2) {
					p_size.setText(ts);
				} else if (i == 3) {
					tv_vv.setText(ts);
				}
			}
		}

		// Properties only fill the rows that fabrics left free; for example, one fabric and three
		// properties put the fabric in p_color and the first two properties in p_size and tv_vv.
		if (i < 3 && cart.property_list != null) {
			for (CartProperty cartProperty : cart.property_list) {
				i++;
				if (i > 3) {
					break;
				}
				
				String ts = cartProperty.property_name + "："
						+ cartProperty.property_details_name;
				if (i == 1) {
					p_color.setText(ts);
				} else if (i == 2) {
					p_size.setText(ts);
				} else if (i == 3) {
					tv_vv.setText(ts);
				}
			}
		}

		// Rows left empty are hidden; for example, i == 2 hides only tv_vv and i == 0 hides all
		// three, while an i of 3 or 4 keeps all of them visible.
		if (i == 2) {
			tv_vv.setVisibility(View.GONE);
		} else if (i <= 1) {
			p_size.setVisibility(View.GONE);
			tv_vv.setVisibility(View.GONE);
			if (i == 0) {
				p_color.setVisibility(View.GONE);
			}
		}
		p_total.setText(ComUtil.stringFormat(context,
				R.string.total_product, String.valueOf(cart.buy_num)));
		// Both totals show buy_num × buy_price with two decimals; for example, 3 × 12.5 is shown
		// as 37.50, and 0.5 as 0.50 because of the 0 before the point.
		DecimalFormat decimalFormat = new DecimalFormat("####0.00");
		price_toal.setText(ComUtil.stringFormat(context, R.string.price,
				decimalFormat.format(cart.buy_num
						* cart.buy_price)));
		all_price.setText(ComUtil.stringFormat(context, R.string.price,
				decimalFormat.format(cart.buy_num
						* cart.buy_price)));
		// Only status 2 and status 6 get the action button and its separator line, labelled
		// cancle_order or application_sale; every other status hides both.
		if (order.status_id == 2 || order.status_id == 6) {
			operate.setVisibility(View.VISIBLE);
			s_line.setVisibility(View.VISIBLE);
			if (order.status_id == 2) {
				operate.setText(R.string.cancle_order);
			} else {
				operate.setText(R.string.application_sale);
			}
		} else {
			operate.setVisibility(View.GONE);
			s_line.setVisibility(View.GONE);
		}
		// Status 7 shows its name in hint_color; every other status uses top_yellow.
		if (order.status_id == 7) {
			order_status.setTextColor(getResources().getColor(
					R.color.hint_color));
		} else {
			order_status.setTextColor(getResources().getColor(
					R.color.top_yellow));
		}
		order_status.setText(order.status_name);
	}

	@Override
	public void onCreateFinish() {
		String orderJson = getIntent().getStringExtra(ORDERJSON);
		if (null != orderJson) {
			try {
				order = JSON.parseObject(orderJson, Order.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Without an order there is nothing to show, so the screen closes before the product extra
		// is read.
		if (null == order) {
			finish();
		} else {
			String productJson = getIntent().getStringExtra(PRODUCTJSON);
			if (null != productJson) {
				try {
					cart = JSON.parseObject(productJson, CartItem.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// The same applies to the item; finish() does not end this method, so the fetcher is
			// simply never created on this path.
			if (null == cart) {
				finish();
			} else {
				ImageCacheParams cacheParams = new ImageCacheParams(this,
						IMAGE_CACHE_DIR);
				cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache
															// to 25% of
															// app
															// memory

				// The ImageFetcher takes care of loading images into our
				// ImageView
				// children asynchronously
				mImageFetcher = new ImageFetcher(this, getResources()
						.getDimensionPixelSize(R.dimen.cart_iv_width));
				mImageFetcher.addImageCache(getSupportFragmentManager(),
						cacheParams);
				mImageFetcher.setImageFadeIn(false);
				showProductDetail();

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mImageFetcher is null when onCreateFinish finished the activity early.
		if (null != mImageFetcher) {
			mImageFetcher.closeCache();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mImageFetcher) {
			mImageFetcher.setExitTasksEarly(true);
			mImageFetcher.flushCache();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != mImageFetcher) {
			mImageFetcher.setExitTasksEarly(false);
		}
	}
}
