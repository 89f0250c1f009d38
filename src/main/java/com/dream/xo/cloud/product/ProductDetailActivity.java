/*
 * Product detail screen: it reads a product id from the launching intent, fetches that product
 * from the server and lets the user pick a style, fabrics and properties. It also lets the user
 * browse the selected price's images, add the item to the cart and share a snapshot of the page.
 * Selection state is held in style_item, fMap, pMap and pp. pp is picked through priceMap in
 * onSelected, and it drives the price text, the image list that scrNum walks and the price_id sent
 * with cart items. Cart items are saved through DbUtils and also posted to the server when the
 * user is logged in. The badge shows either the server count or the local row count.
 */
package com.dream.xo.cloud.product;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.R;
import com.dream.xo.cloud.ShoppingCartActivity;
import com.dream.xo.cloud.view.MyListView;
import com.dream.xo.cloud.view.viewpager.VerticalSlidingView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.annotation.Transient;
import com.evvara.xo.xuhe_library.loadimage.ImageCache;
import com.evvara.xo.xuhe_library.loadimage.ImageFetcher;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.DensityUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import model.CartFabric;
import model.CartItem;
import model.CartProperty;
import model.ProductDetail;
import model.ProductListItem;
import model.ProductPrice;
import model.ProductStyle;
import db.DbHelper;
import ui.popup.SelectionListener;
import ui.popup.SharePopup;
import ui.popup.ShareListener;
import ui.popup.StylePopup;
import app.util.AppHelper;

/**
 * Implements the Weibo response, share popup and selection popup callbacks, so the SDK and both
 * popups report back directly to this activity.
 */
@InjectRes(R.layout.a_productdetail)
public class ProductDetailActivity extends BaseActivity implements
		IWeiboHandler.Response, ShareListener, SelectionListener {
	/**
	 * Intent extra keys: PRODUCTID must carry a positive int, or onCreateFinish closes the screen,
	 * and PRODUCTNAME supplies both title texts.
	 */
	public static final String PRODUCTID = "productid";
	public static final String PRODUCTNAME = "productname";

	@Click
	private Button btn_add;

	@Transient
	private TextView custom_made;
	/** * 定义加载图片需要用到的变量 */
	public ImageFetcher mImageFetcher;
	private static final String IMAGE_CACHE_DIR = "images";

	/**
	 * Number of items saved to the local cart during this visit; it is passed to setResult both on
	 * back navigation and from the back button.
	 */
	private int addCartNum = 0;
	@Transient
	private ImageView iv_share;
	VerticalSlidingView dViewPager;
	@Transient
	ImageView iv_product;
	@Transient
	ImageView iv_product2;

	/**
	 * Index into pd.style_list of the chosen style; -1 means none is chosen, and isStyleSelected
	 * then returns false.
	 */
	public int style_item = -1;

	/** * 用来存放用户选择的花纹 */
	public Map<Integer, CartFabric> fMap = new HashMap<Integer, CartFabric>();
	/** * 用来存放用户选择的属性 */
	public Map<Integer, CartProperty> pMap = new HashMap<Integer, CartProperty>();
	private TextView title;

	@Transient
	private TextView p_price;
	@Transient
	MyListView listview;
	ProductDetailAdapter mAdapter;

	@Transient
	ProgressBar p_progress;
	private RelativeLayout rootView;
	public ProductDetail pd;
	@Transient
	private TextView p_title;

	private TextView p_num;

	/**
	 * Currently selected price entry; it is null until onSelected finds its key in priceMap, and a
	 * later unknown key sets it back to null.
	 */
	ProductPrice pp;

	/**
	 * Price entries of every style keyed by md5_key; a key repeated across styles keeps only the
	 * entry that was put last.
	 */
	public Map<String, ProductPrice> priceMap = new HashMap<String, ProductPrice>();

	private CartChangeReceiver2 receiver;

	@Click
	private ImageView right_cart;

	/**
	 * Created with the looper of the thread that constructs the activity; the image tasks are
	 * posted to it.
	 */
	Handler mHandler = new Handler();

	/**
	 * The receiver is unregistered only when it exists, because it stays null when onCreateFinish
	 * closes the screen on a bad product id.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Default touch threshold in pixels; it is replaced by the touch_distance dimension once a
	 * valid product id is found.
	 */
	int touchDistance = 22;

	/**
	 * Pages of the vertical sliding view: index 0 is the image, price and title page, and index 1
	 * is the list page.
	 */
	private View[] mViews = new View[2];
	private View layout1;

	/**
	 * Inflates both pages, binds their views and listeners, and adds them to dViewPager in page
	 * order; title and dViewPager must already be non-null here, since both are used without a
	 * check.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		layout1 = inflater.inflate(R.layout.tutorial_1_layout, null);
		mViews[0] = layout1;
		iv_product = (ImageView) layout1.findViewById(R.id.iv_product);
		iv_product.setOnTouchListener(new ProductImageTouchListener(this));

		iv_product2 = (ImageView) layout1.findViewById(R.id.iv_product2);
		iv_product2.setOnTouchListener(new ProductImage2TouchListener(this));
		iv_product2.setVisibility(View.GONE);
		p_progress = (ProgressBar) layout1.findViewById(R.id.p_progress);
		iv_product.setTag(p_progress);

		p_price = (TextView) layout1.findViewById(R.id.p_price);
		p_title = (TextView) layout1.findViewById(R.id.p_title);
		iv_share = (ImageView) layout1.findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		custom_made = (TextView) layout1.findViewById(R.id.custom_made);
		custom_made.setOnClickListener(this);
		line1 = layout1.findViewById(R.id.line1);

		String product_name = getIntent().getStringExtra(
				ProductDetailActivity.PRODUCTNAME);
		title.setText(product_name);
		p_title = (TextView) layout1.findViewById(R.id.p_title);
		p_title.setText(product_name);

		View layout2 = inflater.inflate(R.layout.tutorial_2_layout, null);
		mViews[1] = layout2;
		listview = (MyListView) layout2.findViewById(R.id.listview);
		listview.setOnTouchListener(new ListViewTouchListener(this));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		dViewPager.addView(mViews[0], params);
		dViewPager.addView(mViews[1], params);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWeiboApi(savedInstanceState);

	}

	/**
	 * Builds the views and sets up the image loader, then validates the product id; the product
	 * load, cart count, receiver and share SDKs are set up only for a positive id.
	 */
	@Override
	public void onCreateFinish() {
		initViews();
		int w = DensityUtil.getWidth(context);
		// Image heights are overridden by global layout listeners only on screens exactly 480
		// pixels wide.
		if (w == 480) {
			iv_product.getViewTreeObserver().addOnGlobalLayoutListener(
					new ProductImageLayoutListener(this));
			iv_product2.getViewTreeObserver().addOnGlobalLayoutListener(
					new ProductImage2LayoutListener(this));
		}
		int height = DensityUtil.getHeight(context);
		// The loader size is half the longer screen side, e.g. a 480x800 screen gives 800 / 2 =
		// 400.
		final int longest = (height > w ? height : w) / 2;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		// Set memory cache to 25% of app memory
		cacheParams.setMemCacheSizePercent(0.25f);

		// The fetcher targets the full screen width and the image height dimension, with fade-in
		// turned off and its cache attached through the support fragment manager.
		mImageFetcher = new ImageFetcher(this, longest);
		mImageFetcher
				.setImageSize(
						DensityUtil.getWidth(context),
						getResources()
								.getDimensionPixelSize(
										R.dimen.product_detail_iv_height));
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);
		right_cart.setVisibility(View.VISIBLE);
		pid = getIntent().getIntExtra(ProductDetailActivity.PRODUCTID, 0);

		// A missing extra reads as 0, so any id of zero or less closes the screen with an error
		// toast.
		if (pid <= 0) {
			finish();
			ComUtil.showToast(context, R.string.app_error);
		} else {
			touchDistance = getResources().getDimensionPixelSize(
					R.dimen.touch_distance);
			loadProductDetail();
			refreshCartNum();
			dViewPager.setOnPageScrollListener(new PageScrollListener(this));

			// Registered for both cart and order change broadcasts, including the cartchange
			// broadcast that addToCart sends for guests.
			receiver = new CartChangeReceiver2(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("cartchange");
			filter.addAction("orderchange");
			registerReceiver(receiver, filter);
			initWxApi();
			initTencent();
		}
	}

	private IWXAPI api;

	private void initWxApi() {
		api = WXAPIFactory.createWXAPI(this, "", true);
		api.registerApp("");
	}

	private IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * A pending Weibo response is handled only when the activity is recreated from saved state.
	 */
	private void initWeiboApi(Bundle savedInstanceState) {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "");
		mWeiboShareAPI.registerApp();
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	/**
	 * Posts the cart item to the add action with the stored login key; price_id is read from pp at
	 * call time, atime is sent as client_param, and AddCartCallback handles the reply.
	 */
	private void addCartOnline(CartItem c) {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair uuid = new BasicNameValuePair("login_key",
				PreferenceUtils.getPrefString(context, "uuid", ""));
		BasicNameValuePair product_id = new BasicNameValuePair("product_id",
				String.valueOf(c.product_id));
		BasicNameValuePair style_id = new BasicNameValuePair("style_id",
				String.valueOf(c.style_id));
		BasicNameValuePair fabric_list = new BasicNameValuePair("fabric_list",
				c.fabric_details_ids);
		BasicNameValuePair buy_num = new BasicNameValuePair("buy_num",
				String.valueOf(c.buy_num));
		BasicNameValuePair client_param = new BasicNameValuePair("client_param",
				String.valueOf(c.atime));
		BasicNameValuePair property_list = new BasicNameValuePair(
				"property_list", c.property_details_ids);
		BasicNameValuePair price_id = new BasicNameValuePair("price_id",
				String.valueOf(pp.price_id));

		nvps.add(uuid);
		nvps.add(product_id);
		nvps.add(style_id);
		nvps.add(fabric_list);
		nvps.add(buy_num);
		nvps.add(client_param);
		nvps.add(property_list);
		nvps.add(price_id);
		new PostDataTask("http://203.0.113.10/shop/" + addCartUrl,
				new AddCartCallback(this), nvps, context, false, 0).execute();
	}

	private String addCartUrl = "app_logic/yh_cart.php?acttype=add";
	private String getCartNumUrl = "app_logic/yh_cart.php?acttype=count";

	private void initTencent() {
		mTencent = Tencent.createInstance("", this);
	}

	/**
	 * Shares a snapshot of the first page as an image with a scaled thumbnail; flag is passed
	 * through as the request scene.
	 */
	private void shareToWx(int flag) {
		Bitmap bmp = getLayoutBitmap();
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap thumb = Bitmap.createScaledBitmap(bmp, getResources()
				.getDimensionPixelSize(R.dimen.sharethumbwidth1), getResources()
				.getDimensionPixelSize(R.dimen.sharethumbheight2), true);
		// The thumbnail is created before the bitmap is recycled, because a recycled bitmap can no
		// longer be scaled; the drawing cache is then released.
		bmp.recycle();
		layout1.destroyDrawingCache();
		msg.thumbData = ComUtil.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = AppHelper.appendTimestamp("img");
		req.message = msg;
		req.scene = flag;
		api.sendReq(req);
	}

	/** 截取商品页布局的绘图缓存作为分享图片 */
	private Bitmap getLayoutBitmap() {
		// The returned bitmap belongs to the view's drawing cache, and each share method calls
		// destroyDrawingCache on layout1 after using it.
		layout1.setDrawingCacheEnabled(true);
		layout1.buildDrawingCache();
		return layout1.getDrawingCache();
	}

	/**
	 * A style counts as fully chosen when an index is set and, if the style has both a fabric and
	 * a property list, the chosen entries match their combined size; e.g. 2 fabrics and 1 property
	 * need fMap.size() + pMap.size() == 3. If either list is null, the count check is skipped.
	 */
	private boolean isStyleSelected() {
		if (style_item < 0) {
			return false;
		}
		if (pd.style_list.get(style_item) == null) {
			return false;
		}
		if (pd.style_list.get(style_item).fabric_list != null
				&& pd.style_list.get(style_item).property_list != null) {
			int i = pd.style_list.get(style_item).fabric_list.size()
					+ pd.style_list.get(style_item).property_list
							.size();
			if (i != fMap.size() + pMap.size()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a cart item from the chosen style and pp, and copies the style's names and ids into
	 * fMap and pMap entries by list position before serializing them as JSON. fMap and pMap must
	 * hold an entry for each position 0..n-1 of the style's lists. The item is saved locally with
	 * cart_id set to the price id.
	 */
	private void addToCart() {
		CartItem c = new CartItem();
		c.atime = System.currentTimeMillis();
		c.product_id = pid;
		c.style_id = pd.style_list.get(style_item).style_id;
		c.buy_num = 1;

		c.product_img = pd.product_img;
		c.product_name = pd.product_name;
		c.price_id = pp.price_id;
		// The price's first image becomes the item image, or null when the price has no images.
		c.buy_img = pp.img_list != null && pp.img_list.size() > 0 ? pp.img_list.get(0).img_3d : null;
		if (style_item < pd.style_list.size()) {
			c.style_price = pp.price;
			c.style_name = pd.style_list.get(style_item).style_name;
			List<CartFabric> fList = new ArrayList<CartFabric>();
			if (pd.style_list.get(style_item).fabric_list != null) {
				for (int i = 0; i < pd.style_list.get(style_item).fabric_list
						.size(); i++) {
					fMap.get(i).fabric_name = pd.style_list
							.get(style_item).fabric_list.get(i).fabric_name;
					fMap.get(i).fabric_id = pd.style_list
							.get(style_item).fabric_list.get(i).fabric_id;
					fList.add(fMap.get(i));
				}
			}
			c.fabricjson = JSON.toJSONString(fList);
			List<CartProperty> pList = new ArrayList<CartProperty>();
			if (pd.style_list.get(style_item).property_list != null) {
				for (int i = 0; i < pd.style_list.get(style_item).property_list
						.size(); i++) {
					pMap.get(i).property_name = pd.style_list
							.get(style_item).property_list.get(i).property_name;
					pMap.get(i).property_id = pd.style_list
							.get(style_item).property_list.get(i).property_id;
					pList.add(pMap.get(i));
				}
			}
			c.propertyjson = JSON.toJSONString(pList);
		}
		// Joins the fabric detail ids with commas and no trailing comma, e.g. ids 4, 7 and 9 give
		// "4,7,9"; a style without a fabric list gives an empty string.
		StringBuffer buyFabricJson = new StringBuffer();
		for (int i = 0; pd.style_list.get(style_item).fabric_list != null
				&& i < pd.style_list.get(style_item).fabric_list.size(); i++) {
			if (i == pd.style_list.get(style_item).fabric_list.size() - 1) {
				buyFabricJson
						.append(fMap.get(i).fabric_details_id);
			} else {
				buyFabricJson
						.append(fMap.get(i).fabric_details_id)
						.append(",");
			}
		}
		c.fabric_details_ids = buyFabricJson.toString();
		// Same joining for the property detail ids.
		StringBuffer buyPropertyJson = new StringBuffer();
		for (int i = 0; pd.style_list.get(style_item).property_list != null
				&& i < pd.style_list.get(style_item).property_list.size(); i++) {
			if (i == pd.style_list.get(style_item).property_list.size() - 1) {
				buyPropertyJson
						.append(pMap.get(i).property_details_id);
			} else {
				buyPropertyJson
						.append(pMap.get(i).property_details_id)
						.append(",");
			}

		}

		c.property_details_ids = buyPropertyJson.toString();
		DbUtils db = DbHelper.getDbUtils(context);

		// Without a database nothing is saved and no message is shown.
		if (db != null) {
			try {
				c.cart_id = pp.price_id;
				db.save(c);
				// Counted only after a successful save, so a failed save leaves the result code
				// unchanged; signed-in users then get the online add, and guests get a broadcast
				// and a toast.
				addCartNum++;
				if (AppHelper.isLoggedIn(context)) {
					addCartOnline(c);
				} else {
					AppHelper.sendBroadcastAction("cartchange",
							context);
					ComUtil.showToast(context, R.string.add_cart_success);
				}

			} catch (DbException e) {
				e.printStackTrace();
				ComUtil.showToast(context, R.string.add_cart_fail);
			}
		}
	}

	/**
	 * Signed-in users get the count from the server through CartCountCallback; guests get the
	 * local CartItem row count, which is shown at once.
	 */
	final void refreshCartNum() {
		if (AppHelper.isLoggedIn(context)) {
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair uuid = new BasicNameValuePair("login_key",
					PreferenceUtils.getPrefString(context, "uuid", ""));
			nvps.add(uuid);
			new PostDataTask("http://203.0.113.10/shop/" + getCartNumUrl,
					new CartCountCallback(this), nvps, context, false, 0)
					.execute();
		} else {
			DbUtils db = DbHelper.getDbUtils(context);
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

	/**
	 * Hides the badge at zero and caps the text at 99, e.g. 150 items show "99".
	 */
	final void updateCartBadge() {
		if (cartNum > 0) {
			p_num.setVisibility(View.VISIBLE);
			p_num.setText(String.valueOf(cartNum > 99 ? 99 : cartNum));
		} else {
			p_num.setVisibility(View.GONE);
		}
	}

	/**
	 * Cart item count shown by the badge.
	 */
	long cartNum;

	/** 产品编号 */
	private int pid;
	private String url = "app_logic/yh_get_products_details.php";

	/**
	 * Requests the product details for pid; the reply goes to ProductDetailCallback.
	 */
	private void loadProductDetail() {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair name = new BasicNameValuePair("product_id",
				String.valueOf(pid));
		nvps.add(name);
		new PostDataTask("http://203.0.113.10/shop/" + url,
				new ProductDetailCallback(this), nvps, context, false, 0)
				.execute();
	}

	/**
	 * Indexes every style's prices by md5_key and calls onSelected with each style's first key.
	 * The last style that has prices therefore decides pp, the first image and the price text.
	 * Nothing happens without a style list.
	 */
	final void buildPriceMap() {
		if (pd == null || pd.style_list == null
				|| pd.style_list.size() <= 0) {
			return;
		}
		for (ProductStyle s : pd.style_list) {
			List<ProductPrice> pList = s.price_list;
			if (pList == null || pList.size() <= 0) {
				continue;
			}
			String defaultKey = null;
			int j = 0;
			for (ProductPrice p : pList) {
				priceMap.put(p.md5_key, p);
				defaultKey = j == 0 ? p.md5_key : defaultKey;
				j++;
			}
			onSelected(defaultKey, 0);
		}
	}

	/**
	 * Posts PrevImageTask on the handler; at index 0, scrNum is first set to the list size, e.g. 4
	 * for four images. Nothing is posted when there are no images.
	 */
	final void showPrevImage() {
		if (pp == null || pp.img_list == null
				|| pp.img_list.size() == 0) {
			return;
		}
		if (scrNum == 0) {
			scrNum = pp.img_list.size();
		}
		if (scrNum > 0) {
			mHandler.post(new PrevImageTask(this));

		}
	}

	/**
	 * Index into pp.img_list of the image shown; onSelected resets it to 0 whenever it loads a
	 * price's first image.
	 */
	int scrNum;

	/**
	 * Wraps past the last image by setting scrNum to -1, which NextImageTask increments to 0; e.g.
	 * with 3 images, scrNum 2 becomes -1 and image 0 loads. After this step scrNum is below size -
	 * 1, so the task is posted for any non-empty list.
	 */
	final void showNextImage() {
		if (pp == null || pp.img_list == null
				|| pp.img_list.size() == 0) {
			return;
		}
		if (scrNum >= pp.img_list.size() - 1) {
			scrNum = -1;
		}
		if (scrNum < pp.img_list.size() - 1) {
			mHandler.post(new NextImageTask(this));
		}
	}

	float lstartY;
	float startX;
	int click = 0;

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}

	/**
	 * While paused, the fetcher is told to exit tasks early and its cache is flushed; onResume
	 * clears the flag again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	Matrix oldMatrix = new Matrix();
	float startY = 0;

	/**
	 * Sends the page snapshot with a scaled thumbnail to Weibo and releases the drawing cache
	 * after the request.
	 */
	private void shareToWeibo() {
		WeiboMessage weiboMessage = new WeiboMessage();
		ImageObject imageObject = new ImageObject();
		Bitmap bmp = getLayoutBitmap();
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, getResources()
				.getDimensionPixelSize(R.dimen.sharethumbwidth1), getResources()
				.getDimensionPixelSize(R.dimen.sharethumbheight2), true);
		imageObject.setImageObject(bmp);
		imageObject.setThumbImage(thumb);
		weiboMessage.mediaObject = imageObject;
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest(context, request);
		layout1.destroyDrawingCache();
	}

	private String imageUrl;
	private Tencent mTencent;
	/**
	 * Passed to QQ as req_type; QqShareListener shows no cancel toast while it is 5.
	 */
	int shareType = 5;

	/**
	 * QQ receives a file path, so the snapshot is first saved as a JPEG in external storage, named
	 * by the current time in milliseconds.
	 */
	private void shareToQq() {
		Bitmap bmp = getLayoutBitmap();
		imageUrl = Environment.getExternalStorageDirectory()
				+ File.separator + System.currentTimeMillis() + ".jpg";
		ComUtil.saveBitmap(imageUrl, bmp);
		bmp.recycle();
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", imageUrl);
		params.putInt("req_type", shareType);
		params.putString("appName",
				getResources().getString(R.string.app_name));
		params.putInt("cflag", 0x02);
		mTencent.shareToQQ(this, params, qqShareListener);
		layout1.destroyDrawingCache();
	}

	/**
	 * A single listener instance serves every QQ share.
	 */
	IUiListener qqShareListener = new QqShareListener(this);

	/**
	 * Maps the share popup's button ids to share targets; the two WeChat buttons differ only in
	 * the scene flag passed to shareToWx.
	 */
	@Override
	public void onSharePlatformSelected(int id) {
		switch (id) {
		case R.id.wx_friends:
			shareToWx(2);
			break;
		case R.id.wx_circle:
			shareToWx(1);
			break;
		case R.id.qq_friends:
			shareToQq();
			break;
		case R.id.weibo:
			shareToWeibo();
			break;

		default:
			break;
		}
	}

	private SharePopup sharePopup;
	private StylePopup customMadePopup;
	private View anchor;
	@Transient
	private View line1;

	/**
	 * For a known key with a first image, resets scrNum to 0, shows the progress bar and loads
	 * that image, then shows the price. An unknown key leaves pp null and shows the sold-out
	 * toast. A null key changes nothing.
	 */
	@Override
	public void onSelected(String key, int typeId) {
		if (key != null) {
			pp = priceMap.get(key);

			if (pp != null) {

				if (pp.img_list != null
						&& pp.img_list.size() > 0
						&& pp.img_list.get(0) != null
						&& pp.img_list.get(0).img_3d != null) {
					p_progress.setVisibility(View.VISIBLE);
					scrNum = 0;
					mImageFetcher.loadImage("http://203.0.113.10/shop/"
							+ pp.img_list.get(0).img_3d, iv_product);
				}
				p_price.setText(ComUtil.stringFormat(context, R.string.price,
						String.valueOf(pp.price)));
			} else {
				ComUtil.showToast(context, R.string.sold_out);
			}
			// typeId 1 also sets both titles to the chosen fabric detail names followed by the
			// property detail names, joined without separators in map iteration order.
			if (typeId == 1) {
				StringBuffer sb = new StringBuffer();
				Iterator<Integer> iterator = fMap.keySet().iterator();
				while (iterator.hasNext()) {
					sb.append(fMap.get(iterator.next()).fabric_details_name);
				}
				Iterator<Integer> iterator2 = pMap.keySet().iterator();
				while (iterator2.hasNext()) {
					sb.append(pMap.get(iterator2.next()).property_details_name);
				}
				title.setText(sb.toString());
				p_title.setText(sb.toString());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mTencent != null && requestCode == 10103) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The result code is the number of items added during this visit, the same value the back
	 * button passes in onClick.
	 */
	@Override
	public void onBackPressed() {
		setResult(addCartNum);
		super.onBackPressed();
	}

	int viewItem = 0;
	List<ProductListItem> list = new ArrayList<ProductListItem>();
	@Click
	private ImageView iv_back;

	/**
	 * The add button needs both a price and a complete style selection, and the custom-made popup
	 * needs loaded product data.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			if (pp == null) {
				ComUtil.showToast(context, R.string.select_style);
			} else if (!isStyleSelected()) {
				ComUtil.showToast(context, R.string.select_style);
			} else {
				addToCart();
			}
			break;
		case R.id.right_cart:
			Intent intent = new Intent(context, ShoppingCartActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in, 0);
			break;
		case R.id.iv_share:
			sharePopup = new SharePopup(context, this, rootView.getHeight());
			sharePopup.showAsDropDown(anchor);
			break;
		case R.id.custom_made:
			if (pd == null) {
				ComUtil.showToast(context, R.string.request_data);
			} else {
				// The popup height is the root height minus the title bar, image and line heights,
				// e.g. 1200 - 100 - 500 - 2 = 598 pixels.
				int height = rootView.getHeight()
						- getResources().getDimensionPixelSize(
								R.dimen.top_title_height)
						- getResources().getDimensionPixelSize(
								R.dimen.product_detail_iv_height)
						- getResources().getDimensionPixelSize(
								R.dimen.line_height);
				customMadePopup = new StylePopup(context, height, this);
				customMadePopup.showAsDropDown(line1, 0, 0);
			}
			break;
		case R.id.iv_back:
			setResult(addCartNum);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows one toast each for Weibo result codes 0, 1 and 2; any other code is ignored.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			ComUtil.showToast(context, R.string.weibosdk_demo_toast_share_success);
			break;
		case 1:
			ComUtil.showToast(context,R.string.weibosdk_demo_toast_share_canceled);
			break;
		case 2:
			ComUtil.showToast(context,getString(R.string.weibosdk_demo_toast_share_failed)
									+ "Error Message: " + baseResp.errMsg);
			break;
		}
	}

}
