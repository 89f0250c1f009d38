/*
 * Lets the user pick a payment type and submits the whole cart as one order. It reads the static
 * ShoppingCartActivity.list and the address id from the intent. onCreateFinish closes the screen
 * if the list is null or the address id is missing or not positive; otherwise it shows the item
 * count and total price. Tapping either payment button posts the cart ids, address and pay id to
 * the cart_add order endpoint, and PayTypeCallback handles the reply.
 */
package com.dream.xo.cloud.order;

import android.view.View;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.dream.xo.cloud.ShoppingCartActivity;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import model.CartItem;

@InjectRes(R.layout.a_paytype)
public class PayTypeActivity extends BaseActivity {
	@Click
	private TextView alipay;
	@Click
	private TextView wxpay;
	@Click
	private TextView cancle;
	private TextView confirm;
	private TextView merchandise_num;
	private TextView tv_total_price;
	private String submitOrderUrl = "app_logic/yh_order.php?acttype=cart_add";
	/**
	 * -1 is also the default when the ADDRESSID extra is absent, and onCreateFinish rejects it.
	 */
	private int address_id = -1;
	public static final String ADDRESSID="addressid";

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alipay:
			// Each button's pay_id comes from an integer resource, so the values sent are defined
			// in resources rather than here.
			submitOrder(getResources().getInteger(R.integer.ali_pay));
			break;
		case R.id.wxpay:
			submitOrder(getResources().getInteger(R.integer.weixin_pay));
			break;
		case R.id.cancle:
			finish();
			break;
		}
	}

	/**
	 * Sums the quantities and quantity × style_price over the cart; for example, 2 × 10.0 and 1 ×
	 * 5.5 give 3 items and 25.50.
	 */
	private void showTotals() {
		if (ShoppingCartActivity.list != null) {
			double price = 0;
			int total = 0;
			for (CartItem cartItem : ShoppingCartActivity.list) {
				total += cartItem.buy_num;
				price += cartItem.buy_num * cartItem.style_price;
			}
			merchandise_num.setText(ComUtil.stringFormat(context,
					R.string.total_product, String.valueOf(total)));
			DecimalFormat decimalFormat = new DecimalFormat("####0.00");
			tv_total_price.setText(ComUtil.stringFormat(context,
					R.string.price, decimalFormat.format(price)));
		}
	}

	private void submitOrder(int pay_id) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair loginkey = new BasicNameValuePair(
				"login_key",
				PreferenceUtils.getPrefString(context,
						"uuid", ""));
		StringBuffer cart_id_li = new StringBuffer();
		// Joins the cart ids with commas and no trailing comma; for example, ids 4, 7 and 9 give
		// "4,7,9".
		for (int i = 0; i < ShoppingCartActivity.list.size(); i++) {
			if (i == ShoppingCartActivity.list.size() - 1) {
				cart_id_li.append(ShoppingCartActivity.list.get(i).cart_id);
			} else {
				cart_id_li.append(ShoppingCartActivity.list.get(i).cart_id + ",");
			}
		}
		BasicNameValuePair cart_id_list = new BasicNameValuePair("cart_id_list",
				cart_id_li.toString());
		BasicNameValuePair addr_id = new BasicNameValuePair("addr_id",
				String.valueOf(address_id));
		BasicNameValuePair pay_id_p = new BasicNameValuePair("pay_id",
				String.valueOf(pay_id));
		// client_param carries the current time in whole seconds since the epoch.
		BasicNameValuePair client_param = new BasicNameValuePair(
				"client_param",
				String.valueOf(System.currentTimeMillis() / 1000));
		params.add(loginkey);
		params.add(cart_id_list);
		params.add(addr_id);
		params.add(pay_id_p);
		params.add(client_param);
		PostDataTask task = new PostDataTask(
				"http://203.0.113.10/shop/" + submitOrderUrl, new PayTypeCallback(this), params,
				context, true, R.string.submiting_order);
		task.execute();
	}

	@Override
	public void onCreateFinish() {
		confirm.setText(R.string.select_pay_type);
		if (ShoppingCartActivity.list == null) {
			finish();
		} else {
			address_id=getIntent().getIntExtra(ADDRESSID, -1);
			if(address_id<=0){
				finish();
			}else{
				showTotals();
			}
			
		}
	}
}
