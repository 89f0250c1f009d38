/*
 * Shows the order confirmation screen: the item count and total price come from the static cart
 * list in ShoppingCartActivity, and the delivery address is fetched from the server as the user's
 * default. The user can add an address through AddressActivity or pick another through
 * AddressListActivity. Their results come back through onActivityResult, which either reloads the
 * default address or parses the chosen one and redraws it. Pay opens PayTypeActivity with the
 * address id. A receiver for "orderchange" is registered in onCreateFinish and must stay
 * registered until onDestroy removes it.
 */
package com.dream.xo.cloud;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.CartItem;
import model.Address;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.address.AddressActivity;
import com.dream.xo.cloud.address.AddressListActivity;
import com.dream.xo.cloud.order.PayTypeActivity;
import com.dream.xo.cloud.order.ProductListActivity;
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

@InjectRes(R.layout.a_confirm)
public class ConfirmActivity extends BaseActivity {

	@Click
	private TextView total_product, cancle;
	private TextView total_price, confirm;
	@Click
	private TextView tv_address;
	@Click
	private ImageView iv_modify;
	@Click
	Button btn_pay;
	private LinearLayout address_layout;
	private TextView phone_name, city_province, address_detail;
	private String getDefaultAddressUrl = "app_logic/yh_user_addr.php?acttype=default";
	/**
	 * Request codes that let onActivityResult tell an add or edit result (GOADDRESS) from a
	 * chosen-address result (GOADDRESSLIST).
	 */
	private static final int GOADDRESS = 99;
	private static final int GOADDRESSLIST = 98;
	/**
	 * Stays null until an address is loaded or chosen; refreshAddressView and the pay check both
	 * branch on it.
	 */
	Address address;
	private ConfirmOrderChangeReceiver receiver;

	/**
	 * Only opType 1 adds the json extra; any other opType sends just optype and isdefault. The
	 * result always returns under GOADDRESS, so any positive result reloads the default address.
	 */
	private void openAddressPage(int opType, int isDefault, String json) {
		Intent intent = new Intent(context, AddressActivity.class);
		intent.putExtra("optype", opType);
		intent.putExtra("isdefault", isDefault);
		if (opType == 1) {
			intent.putExtra("json", json);
		}
		startActivityForResult(intent, GOADDRESS);
	}

	/**
	 * 商品总价和数量修改
	 */
	private void updateTotals() {
		// Example: items (buy_num 2, price 9.5) and (buy_num 1, price 3) give totalNumber 3 and
		// totalPrice 22.0, shown as "22.00".
		double totalPrice = 0f;
		int totalNumber = 0;
		List<CartItem> cl = ShoppingCartActivity.list;
		// With no cart list, both text views keep whatever text the layout gave them.
		if (cl != null) {
			for (CartItem cartItem : cl) {
				totalNumber += cartItem.buy_num;
				totalPrice += cartItem.buy_num * cartItem.style_price;
			}
			total_product.setText(ComUtil.stringFormat(context,
					R.string.total_product, String.valueOf(totalNumber)));
			// Always prints two decimals and at least one integer digit, with no grouping: 0
			// becomes "0.00" and 1234.5 becomes "1234.50".
			DecimalFormat decimalFormat = new DecimalFormat("####0.00");
			total_price.setText(ComUtil.stringFormat(context,
					R.string.confirm_total_price,
					decimalFormat.format(totalPrice)));
		}
	}

	/**
	 * 获取默认收货地址
	 */
	private void loadDefaultAddress() {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		// The login key is the stored "uuid" preference, or an empty string if it was never saved.
		pairs.add(new BasicNameValuePair("login_key", PreferenceUtils
				.getPrefString(context, "uuid", "")));

		// The response is handled by ConfirmAddressCallback, which is given this activity.
		new PostDataTask("http://203.0.113.10/shop/" + getDefaultAddressUrl,
				new ConfirmAddressCallback(this), pairs, context, true,
				R.string.request_data).execute();
	}

	/**
	 * Switches between the "add address" prompt and the filled address block, so it must run again
	 * after every change to address.
	 */
	public void refreshAddressView() {
		if (address == null) {
			tv_address.setVisibility(View.VISIBLE);
			address_layout.setVisibility(View.GONE);
		} else {
			tv_address.setVisibility(View.GONE);
			address_layout.setVisibility(View.VISIBLE);
			phone_name.setText(address.user_name + "  " + address.user_phone);
			city_province.setText(ComUtil.stringFormat(context,
					R.string.confirm_province, address.province_name,
					address.city_name, address.region_name));
			address_detail.setText(address.user_addr);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GOADDRESSLIST://选中其它地址
			// Only positive result codes with extras count; anything else leaves the current
			// address as it is.
			if (resultCode > 0 && data != null && data.getExtras() != null) {
				String json = data.getExtras().getString("addressjson");
				if (json != null) {
					Address tempAddress = JSON.parseObject(json, Address.class);
					// If parsing fails, a toast is shown and the previous address stays displayed.
					if (tempAddress == null) {
						ComUtil.showToast(context, R.string.modify_address_error);
						return;
					}
					address = tempAddress;
					refreshAddressView();
				}
			}
			break;
		case GOADDRESS://新增与地址变更
			// The returned data is not read; any positive result fetches the default address from
			// the server again.
			if (resultCode > 0) {
				loadDefaultAddress();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			finish();
			break;
		case R.id.tv_address:
		openAddressPage(0, 1, null);
			break;
		case R.id.iv_modify:
			Intent intent = new Intent(context, AddressListActivity.class);
			// The current id is sent only when an address is loaded, so the list opens without one
			// on first use.
			if (address != null) {
				intent.putExtra("addressid", address.user_addr_id);
			}
			startActivityForResult(intent, GOADDRESSLIST);
			break;
		case R.id.total_product:
			startActivity(new Intent(context, ProductListActivity.class));
			break;
		case R.id.btn_pay://判断是否选中了收货地址
			// An id of zero or less is treated the same as having no address.
			if (address == null || address.user_addr_id <= 0) {
				ComUtil.showToast(context, R.string.input_address);
				return;
			}
			Intent orderIntent = new Intent(context, PayTypeActivity.class);
			orderIntent.putExtra("addressid", address.user_addr_id);
			startActivity(orderIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateFinish() {
		// 加载收货地址
		loadDefaultAddress();
		updateTotals();
		receiver = new ConfirmOrderChangeReceiver(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction("orderchange");
		// This is registered once per creation and must match the single unregisterReceiver in
		// onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

}
