/*
 * Drives PostDataTask end to end. Each test posts the same three-field form through
 * postCategoryPage and reads what reaches the shared callback, which stores the delivered body and
 * the flag passed to onPreExecute. One test waits for a body and parses it as a product page. The
 * other removes the active network first and expects flag 1, no body and the connect-failure
 * toast.
 */
package com.evvara.xo.xuhe_library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.ShopTestBase;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

import java.util.ArrayList;
import java.util.List;

import model.ProductPageResponse;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostDataTaskTest extends ShopTestBase {
	String body;
	/**
	 * Neither test expects -1, so the asserts show that onPreExecute really ran.
	 */
	int preFlag = -1;

	final PostDataCallback callback = new PostDataCallback() {
		public void progressUpdate(int progress) {}
		public void dataCallback(String result) { body = result; }
		public void onPreExecute(int flag) { preFlag = flag; }
	};

	private void postCategoryPage() {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("category_id", "1"));
		pairs.add(new BasicNameValuePair("page_id", "0"));
		pairs.add(new BasicNameValuePair("client_param", "0"));
		new PostDataTask("http://203.0.113.10/shop/app_logic/yh_get_category_products_list.php", callback, pairs, app,
				false, 0).execute();
	}

	@Test
	public void postsTheFormToTheSetServerAndHandsTheBodyOn() {
		postCategoryPage();
		waitUntil(() -> body != null);
		assertEquals(0, preFlag);
		ProductPageResponse page = JSON.parseObject(body, ProductPageResponse.class);
		assertEquals(0, page.data.get(0).page_id);
		assertEquals(6, page.data.get(0).product_list.size());
	}

	@Test
	public void reportsNoNetworkAndSendsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		postCategoryPage();
		// Idling, sleeping and idling again gives any work off the main thread time to end, then
		// runs whatever it posted back before the asserts.
		idle();
		Thread.sleep(300);
		idle();
		assertEquals(1, preFlag);
		assertNull(body);
		assertEquals(app.getString(com.evvara.xo.xuhe_library.R.string.connectfail), ShadowToast.getTextOfLatestToast());
	}
}
