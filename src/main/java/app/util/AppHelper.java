/*
 * Static helpers shared by several screens. Login state comes from the stored "uuid" preference,
 * broadcasts carry only an action, and server calls go out as PostDataTask POSTs with form pairs.
 * uploadCart sends every locally stored CartItem row to the server cart, using the stored uuid as
 * login_key. It then broadcasts "cartchange" so receivers re-read the count. The "isuploadcart"
 * preference limits it to one upload until something sets that flag back to true.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dream.xo.cloud.R;
import com.dream.xo.cloud.YunApp;
import com.evvara.xo.pulltorefresh.ILoadingLayout;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import model.CartItem;

import org.apache.http.message.BasicNameValuePair;

import db.DbHelper;

public class AppHelper {

	/**
	 * Base of every endpoint URL built in this class; paths are appended directly after it, so it
	 * keeps its trailing slash.
	 */
	private static final String SERVER = "http://203.0.113.10/shop/";

	public static boolean isLoggedIn(Context context) {
		// An empty or absent "uuid" preference means logged out.
		return !TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "uuid", ""));
	}

	public static void sendBroadcastAction(String action, Context context) {
		context.sendBroadcast(new Intent(action));
	}

	public static void setLoadMoreLabels(PullToRefreshListView listview, Context context) {
		// Passing false, true selects only the end (footer) labels, so the header keeps its own
		// texts.
		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(context.getString(R.string.pull_load_more));
		endLabels.setRefreshingLabel(context.getString(R.string.loading));
		endLabels.setReleaseLabel(context.getString(R.string.release_loading));
	}

	public static String appendTimestamp(String type) {
		// There is no separator: type "a" gives "a" followed by the millisecond digits.
		return type + System.currentTimeMillis();
	}

	/**
	 * Uploads the cart rows kept on the device to the logged-in user's server cart, once after
	 * each logout ("isuploadcart", true until the first upload), then has the badges read the
	 * server's count (the uploads run first, in order).
	 */
	public static void uploadCart() {
		Context context = YunApp.appContext;
		if (!PreferenceUtils.getPrefBoolean(context, "isuploadcart", true)) {
			sendBroadcastAction("cartchange", context);
			return;
		}
		// The flag is cleared before any row is read, so a failed POST is not retried on the next
		// call.
		PreferenceUtils.setPrefBoolean(context, "isuploadcart", false);
		DbUtils db = DbHelper.getDbUtils(context);
		try {
			for (CartItem c : db.findAll(CartItem.class)) {
				List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				nvps.add(new BasicNameValuePair("login_key", PreferenceUtils.getPrefString(context, "uuid", "")));
				nvps.add(new BasicNameValuePair("product_id", String.valueOf(c.product_id)));
				nvps.add(new BasicNameValuePair("style_id", String.valueOf(c.style_id)));
				nvps.add(new BasicNameValuePair("fabric_list", c.fabric_details_ids));
				nvps.add(new BasicNameValuePair("buy_num", String.valueOf(c.buy_num)));
				nvps.add(new BasicNameValuePair("client_param", String.valueOf(c.atime)));
				nvps.add(new BasicNameValuePair("property_list", c.property_details_ids));
				nvps.add(new BasicNameValuePair("price_id", String.valueOf(c.price_id)));
				// The callback is null, so the server's answers to these posts are not read.
				new PostDataTask(SERVER + "app_logic/yh_cart.php?acttype=add", null, nvps, context, false, 0).execute();
			}
		} catch (DbException e) {
			// If findAll fails, no row is sent, the flag stays cleared and the broadcast below
			// still goes out.
			e.printStackTrace();
		}
		sendBroadcastAction("cartchange", context);
	}

	/**
	 * Asks the server to send an SMS code to phone; type is "1" to register, "2" to reset the
	 * password.
	 */
	public static void sendSmsCode(Context context, PostDataCallback callback, String phone, String type,
			String clientParam) {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("phone", phone));
		nvps.add(new BasicNameValuePair("type", type));
		nvps.add(new BasicNameValuePair("client_param", clientParam));
		// The callback receives the server's raw answer string.
		new PostDataTask(SERVER + "app_logic/yh_get_ver_code.php", callback, nvps, context, false, 0).execute();
	}
}
