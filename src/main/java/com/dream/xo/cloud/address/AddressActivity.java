/*
 * Screen for adding or editing a shipping address. onCreateFinish reads optype, where 1 means
 * edit, and prefills the fields and ids from the address JSON extra. It then starts
 * AddressRunnerThread and hooks up the touch listener for the region picker. Picker data comes
 * from a city list cached in the database, with a network request when the cache misses. The ids
 * pid, cid and rid are taken from the edited address, or reset and refilled from a location fix
 * matched by name. Saving checks the fields in order and posts them to the add or change path, and
 * issave is returned as the result on leaving.
 */
package com.dream.xo.cloud.address;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.dream.xo.cloud.R;
import com.dream.xo.cloud.wheelview.CityData;
import com.dream.xo.cloud.wheelview.CityPicker;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.log.Lk;
import com.evvara.xo.xuhe_library.util.ComUtil;
import com.evvara.xo.xuhe_library.util.MD5Util;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import model.Address;
import model.HttpCacheEntry;
import db.DbHelper;

@InjectRes(R.layout.a_address)
public class AddressActivity extends BaseActivity implements AMapLocationListener{

	/**
	 * Intent extra keys. optype selects add (0) or change (1), json carries the address to edit,
	 * and isdefault is sent as default_addr.
	 */
	public static final String OPTYPE = "optype";
	public static final String ADDRESSJSON = "json";
	public static final String ISDEFAULT = "isdefault";

	private TextView title;
	private EditText et_receiver;
	private EditText et_phone;
	@Click TextView et_provice;
	private EditText et_detail;
	private EditText et_post;
	@Click private ImageView iv_back;
	@Click private Button btn_save;
	@Click private TextView tv_location;
	RelativeLayout city_layout;
	CityPicker city_picker;

	/**
	 * Relative paths joined to the shop base URL. opType decides which of the two submitAddress
	 * posts to.
	 */
	private String addressUrl= "app_logic/yh_user_addr.php?acttype=add";
	private String changeUrl= "app_logic/yh_user_addr.php?acttype=change";
	private Handler mHandler = new Handler();
	private String detail;//详细地址
	private String receiver;//收件人姓名
	private String phone_num;//收件人电话
	//地址相关参数
	int pid = 0;
	/**
	 * cid and rid, like pid, hold the selected region ids. A value of 0 means not chosen and
	 * blocks saving in onClick.
	 */
	int cid = 0;
	int rid = 0;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Passed back as the activity result by both the back key and the back icon.
	 */
	int issave = 0;
	/**
	 * 0 adds a new address; 1 edits the one parsed from the json extra and adds user_addr_id to
	 * the request.
	 */
	int opType = 0;
	private Address address;
	/**
	 * Taken from the isdefault extra and sent unchanged as default_addr.
	 */
	private int isDefault = 0;
	CityData cityData = null;
	//地址相关参数
	int provinceIndex = 0;
	/**
	 * cityIndex, regionIndex and provinceIndex are positions in cityData's arrays, not ids. They
	 * are set from the edited address or from a location fix.
	 */
	int cityIndex = 0;
	int regionIndex = 0;

	/**
	 * Added to the URL only when building the cache lookup key, never in the real request, which
	 * sends login_key as a form field.
	 */
	String getParams = "?login_key=";
	String cityUrl = "app_logic/yh_get_city_list.php";

	/**
	 * Looks up the city list in the HTTP cache table by the MD5 of the full URL plus the query
	 * suffix. Cached JSON with at least one province is parsed, and the picker update is posted to
	 * the UI handler. A miss, empty JSON or no provinces triggers a network request. A database
	 * error only prints the trace and sends no request, and nothing happens when DbUtils is null.
	 */
	final void loadCityData() {
		DbUtils utils = DbHelper.getDbUtils(context);
		if(utils != null){
			try {
				//优先读取缓存的城市列表，没有缓存再请求
				HttpCacheEntry entry = utils.findFirst(Selector.from(HttpCacheEntry.class).where("url","=",MD5Util.md5("http://203.0.113.10/shop/"+cityUrl+getParams)));
				if(entry != null && !TextUtils.isEmpty(entry.json)){
					try {
						cityData = JSON.parseObject(entry.json, CityData.class);
						// A missing or empty province array counts as a cache miss.
						if(cityData != null&&cityData.provinces != null && cityData.provinces.length>0)
							mHandler.post(new CityPickerUpdateRunnable(this));
						else
							requestCityList();
					} catch (Exception e) {
						e.printStackTrace();
						// Cached JSON that cannot be parsed also falls back to the network.
						requestCityList();
					}
				}else
					requestCityList();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the stored uuid as login_key and leaves the reply to CityDataCallback.
	 */
	private void requestCityList() {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("login_key", PreferenceUtils.getPrefString(context, "uuid", "")));
		PostDataTask task = new PostDataTask("http://203.0.113.10/shop/"+cityUrl,new CityDataCallback(this), nvps, context, false, 0);
		task.execute();
	}

	/**
	 * Maps the edited address's ids to positions in cityData so the picker can start there, and
	 * returns early when there is no address or no provinces. An index whose id is not found keeps
	 * its earlier value; for example, a region id missing from its city leaves regionIndex
	 * unchanged. Unlike onLocationChanged, this sets only the indices, never pid, cid or rid.
	 */
	final void locateSelectedIndexes(){
		if(address == null||cityData == null||cityData.provinces == null||cityData.provinces.length<=0)
			return;
		for(int i=0;i<cityData.provinces.length;i++){
			if(cityData.provinces[i].id == address.province_id){
				provinceIndex = i;
				if(cityData.provinces[i].cities != null&& cityData.provinces[i].cities.length>0){
					for(int j=0;j<cityData.provinces[i].cities.length;j++){
						if(cityData.provinces[i].cities[j].id == address.city_id){
							cityIndex = j;
							//寻找地区信息
							if(cityData.provinces[i].cities[j].regions != null&&cityData.provinces[i].cities[j].regions.length>0){
								for(int k=0;k<cityData.provinces[i].cities[j].regions.length;k++){
									if(cityData.provinces[i].cities[j].regions[k].id == address.region_id)
										regionIndex = k;
								}
							}
						}
					}
				}
			}
		}
		Lk.info("pid is:"+pid+"cid is:"+cid+"rid is :"+rid);
	}

	/**
	 * Any earlier client is destroyed before a new one is made, so repeated taps on the locate
	 * button never leave two clients. setNeedAddress is needed because onLocationChanged reads the
	 * province, city and district names from the fix.
	 */
	private void startLocating() {
		if(locationClient != null)
			locationClient.onDestroy();
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		locationOption.setNeedAddress(true);
		locationOption.setGpsFirst(true);
		locationOption.setInterval(3000000);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}


	/**
	 * Builds the form body from fields onClick has just checked. Only region_id identifies the
	 * location; province and city ids are not sent. On edit, user_addr_id from the parsed address
	 * is added and the change path is used. SaveResultCallback handles the reply.
	 */
	private void submitAddress() {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair logkey = new BasicNameValuePair("login_key", PreferenceUtils.getPrefString(context, "uuid", ""));
		BasicNameValuePair phone = new BasicNameValuePair("user_phone", phone_num);
		BasicNameValuePair region = new BasicNameValuePair("region_id", String.valueOf(rid));
		BasicNameValuePair addr = new BasicNameValuePair("user_addr", detail);
		BasicNameValuePair name = new BasicNameValuePair("user_name", receiver);
		BasicNameValuePair isDef = new BasicNameValuePair("default_addr", String.valueOf(isDefault));

		nvps.add(logkey);
		nvps.add(phone);
		nvps.add(region);
		nvps.add(addr);
		nvps.add(name);
		nvps.add(isDef);

		if(opType == 1){
			BasicNameValuePair addressId = new BasicNameValuePair("user_addr_id", String.valueOf(address.user_addr_id));
			nvps.add(addressId);
		}

		PostDataTask task = new PostDataTask("http://203.0.113.10/shop/"+((opType == 0)?addressUrl:changeUrl),new SaveResultCallback(this), nvps, context, true, R.string.request_data);
		task.execute();
	}

	@Override
	public void onBackPressed() {
		// Returns issave on the system back key, the same as the back icon does.
		setResult(issave);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				setResult(issave);
				finish();
				break;
			case R.id.et_provice:// 地区
				city_layout.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_save://保存地址
				// Checks run in the order receiver, phone, region, detail. The first one that
				// fails shows a toast, focuses its field where it has one, and returns without
				// posting.
				receiver = et_receiver.getText().toString().trim();
				if(receiver.length() == 0){
					ComUtil.showToast(context, R.string.input_receiver);
					ComUtil.getFocus(et_receiver);
					return;
				}
				phone_num = et_phone.getText().toString().trim();
				if(phone_num.length() != 11 || !ComUtil.isMobileNO(phone_num)){
					ComUtil.showToast(context, R.string.input_right_phone);
					ComUtil.getFocus(et_phone);
					return;
				}

				// Any zero id blocks saving. For example, a location fix whose district matched no
				// region leaves rid at 0.
				if(pid == 0 ||cid == 0||rid == 0){
					ComUtil.showToast(context, R.string.select_province);
					return;
				}

				detail = et_detail.getText().toString().trim();
				if(detail.length() == 0){
					ComUtil.showToast(context, R.string.input_detail_address);
					ComUtil.getFocus(et_detail);
					return;
				}

				//提交地址
				submitAddress();
				break;
			case R.id.tv_location:
				startLocating();
				break;
		}
	}

	@Override
	public void onCreateFinish() {
		// Both extras default to 0, meaning add mode and not default, when they are absent.
		opType = getIntent().getIntExtra(OPTYPE, 0);
		isDefault = getIntent().getIntExtra(ISDEFAULT, 0);
		if(opType == 1){//修改地址
			String addressJson = getIntent().getStringExtra(ADDRESSJSON);
			if(addressJson != null){
				try {
					// A parse failure is swallowed, leaving address null and the ids at 0.
					this.address = JSON.parseObject(addressJson, Address.class);
					if(address != null){
						pid = address.province_id;
						cid = address.city_id;
						rid = address.region_id;
						et_receiver.setText(this.address.user_name);// 收货人
						et_phone.setText(this.address.user_phone);// 电话
						et_detail.setText(this.address.user_addr);// 路名门牌号
						et_post.setText(String.valueOf(this.address.zip_code));// 邮编
						et_provice.setText(this.address.province_name+" "+this.address.city_name+" "+this.address.region_name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The title is always the add text, in edit mode as well.
		title.setText(R.string.add_post_addr);
		new AddressRunnerThread(this).start();
		// The picker overlay starts hidden and is shown by tapping et_provice.
		city_layout.setOnTouchListener(new CityPickerTouchListener(this));
		city_layout.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the client made by startLocating, if there is one, and drops both references.
		if(locationClient != null){
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The text is updated from the fix first and all three ids are reset. A partial match
		// therefore leaves the unmatched levels at 0; for example, if province and city match but
		// the district does not, pid and cid are set and rid stays 0, so saving is refused.
		if(location != null){
			et_provice.setText(location.getProvince()+" "+location.getCity()+" "+location.getDistrict());
			pid = cid = rid = 0;
			// Without loaded city data the ids stay 0, even though the text shows the located
			// place.
			if(cityData == null||cityData.provinces == null || cityData.provinces.length <= 0)
				return;
			for(int i=0;i<cityData.provinces.length;i++){
				// Matching uses exact string equality against the fix's province, city and
				// district names.
				if(cityData.provinces[i].name.equals(location.getProvince())){
					provinceIndex = i;
					pid = cityData.provinces[i].id;
					if(cityData.provinces[i].cities != null && cityData.provinces[i].cities.length>0){
						for(int j=0;j<cityData.provinces[i].cities.length;j++){
							if(cityData.provinces[i].cities[j].name.equals(location.getCity())){
								cid = cityData.provinces[i].cities[j].id;
								cityIndex = j;
								//寻找地区信息
								if(cityData.provinces[i].cities[j].regions != null&&cityData.provinces[i].cities[j].regions.length>0){
									for(int k=0;k<cityData.provinces[i].cities[j].regions.length;k++){
										if(cityData.provinces[i].cities[j].regions[k].name.equals(location.getDistrict())){
											regionIndex = k;
											rid = cityData.provinces[i].cities[j].regions[k].id;
										}
									}
								}
							}
						}
					}
				}
			}
			Lk.info("pid is:"+pid+"cid is:"+cid+"rid is :"+rid);
		}
	}

}
