/*
 * Account settings screen. It uses a pull-to-refresh list with an inflated header that shows the
 * default address or an "add address" entry, plus a change-password entry. Address actions open
 * AddressActivity for a result under GOADDRESS, and every return reloads the address through
 * loadDefaultAddress. That request posts the stored login key and hands the reply to
 * AddressListCallback. refreshAddressView chooses what the header shows based on whether
 * defaultAddress is null. The adapter and row click listeners read this activity's list and call
 * openAddressPage.
 */
package com.dream.xo.cloud;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.address.AddressActivity;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.annotation.Transient;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import model.Address;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.a_setting)
public class SettingActivity extends BaseActivity {
	@Click
	private ImageView iv_back;
	@Click
	private Button btn_address;
	PullToRefreshListView listview;
	/**
	 * Request code for AddressActivity. onActivityResult reloads the default address for this code
	 * whatever the result code is, so a cancelled edit also refetches.
	 */
	private static final int GOADDRESS = 99;

	List<Address> list = new ArrayList<Address>();
	private String addressUrl = "app_logic/yh_user_addr.php?acttype=search";
	private TextView title;
	AddressListAdapter mAdapter;
	Address defaultAddress;
	@Transient
	private LinearLayout address_layout;

	@Transient
	private ImageView iv_modify;
	@Transient
	private TextView tv_pass;
	@Transient
	private TextView tv_address;
	@Transient
	private TextView phone_name;
	@Transient
	private TextView city_province;
	@Transient
	private TextView address_detail;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GOADDRESS) {
			loadDefaultAddress();
		}
	}

	/**
	 * optype 1 is the only value that attaches the JSON extra; callers using optype 0 pass null.
	 * isdefault is passed straight through: the header controls send 1, while the add button and
	 * list rows send 0.
	 */
	final void openAddressPage(int optype, int isdefault, String json) {
		Intent addIntent = new Intent(context, AddressActivity.class);
		addIntent.putExtra("optype", optype);
		addIntent.putExtra("isdefault", isdefault);
		if (optype == 1)
			addIntent.putExtra("json", json);
		startActivityForResult(addIntent, GOADDRESS);
	}

	private void initHeaderView() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the root layout attributes of v_settingtop are not
		// applied at inflation.
		View headerView = mInflater.inflate(R.layout.v_settingtop, null);
		address_layout = (LinearLayout) headerView.findViewById(R.id.address_layout);
		iv_modify = (ImageView) headerView.findViewById(R.id.iv_modify);
		// The header views live in the inflated header rather than the activity layout, so their
		// clicks are wired to onClick by hand here.
		iv_modify.setOnClickListener(this);
		phone_name = (TextView) headerView.findViewById(R.id.phone_name);
		city_province = (TextView) headerView.findViewById(R.id.city_province);
		address_detail = (TextView) headerView.findViewById(R.id.address_detail);
		tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		tv_pass = (TextView) headerView.findViewById(R.id.tv_pass);
		tv_pass.setOnClickListener(this);

		// This runs before setAdapter in onCreateFinish. On older Android releases, ListView
		// rejects header views added after an adapter has been set.
		listview.getRefreshableView().addHeaderView(headerView);
	}

	final void loadDefaultAddress() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The stored uuid preference is sent as login_key.
		BasicNameValuePair userindPair = new BasicNameValuePair("login_key", PreferenceUtils.getPrefString(context,
				"uuid", ""));
		params.add(userindPair);

		// Runs with the flag argument false and hands the reply to AddressListCallback.
		PostDataTask mInsTask = new PostDataTask("http://203.0.113.10/shop/" + addressUrl, new AddressListCallback(this),
				params, context, false, R.string.request_data);
		mInsTask.execute();
	}

	public void refreshAddressView() {
		// A null defaultAddress shows the add-address text and hides the address block. Otherwise
		// the block shows name and phone separated by two spaces, then province, city and region
		// through confirm_province, then the street address.
		if (defaultAddress == null) {
			tv_address.setVisibility(View.VISIBLE);
			address_layout.setVisibility(View.GONE);
		} else {
			tv_address.setVisibility(View.GONE);
			address_layout.setVisibility(View.VISIBLE);
			phone_name.setText(defaultAddress.user_name + "  " + defaultAddress.user_phone);
			city_province.setText(ComUtil.stringFormat(context, R.string.confirm_province, defaultAddress.province_name,
					defaultAddress.city_name, defaultAddress.region_name));
			address_detail.setText(defaultAddress.user_addr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_address:
			openAddressPage(0, 0, null);
			break;
		case R.id.iv_modify:
			// Edits the default address by sending its JSON with optype 1 and isdefault 1.
			openAddressPage(1, 1, JSON.toJSONString(defaultAddress));
			break;
		case R.id.tv_address:
			openAddressPage(0, 1, null);
			break;
		case R.id.tv_pass:
			startActivity(new Intent(context, ModifyPassActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreateFinish() {
		title.setText(R.string.account_setting);
		loadDefaultAddress();
		initHeaderView();
		mAdapter = new AddressListAdapter(this);
		listview.getRefreshableView().setAdapter(mAdapter);
		// Pull-to-refresh on the address list is handled by SettingRefreshListener, which holds
		// this activity.
		listview.setOnRefreshListener(new SettingRefreshListener(this));
	}

}
