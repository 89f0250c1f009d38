/*
 * Shows the user's saved addresses, lets the user pick one to hand back to the calling screen, and
 * opens the editor to add or change one. onCreateFinish reads the preselected id, binds
 * AddressListAdapter and AddressItemClickListener to the shared list field, then calls
 * loadAddresses, whose AddressListCallback replaces list. addressid and isselect are the shared
 * state. returnSelectedAddress reports only once isselect is positive, which a row pick or a saved
 * edit makes it.
 */
package com.dream.xo.cloud.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xo.cloud.R;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import model.Address;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.a_setting)
public class AddressListActivity extends BaseActivity {
    /**
     * Request code for the editor; onActivityResult reacts only to this code.
     */
    private static final int GOADDRESS = 99;
    @Click
    private ImageView iv_back;
    AddressListAdapter mAdapter;
    PullToRefreshListView listview;

    @Click
    private Button btn_address;

    private TextView title;
    public static final String ADDRESSID="addressid";
    public static  final  String ADDRESSJSON="addressjson";
    /**
     * Stays -1 until the ADDRESSID extra or a row pick sets it. Rows whose user_addr_id matches
     * show a disabled select icon.
     */
    int addressid = -1;
    /**
     * 0 means there is nothing to report. A pick or a saved edit sets it to 10, which is also used
     * as the result code.
     */
    int isselect = 0;

    public void onBackPressed() {
        returnSelectedAddress();
        super.onBackPressed();
    }

    final void returnSelectedAddress() {
        // While isselect is 0 no result is set, so the caller receives the platform default,
        // RESULT_CANCELED.
        if (isselect > 0) {
            Intent returnIntent = new Intent();
            Bundle mBundle = new Bundle();
            // If no entry in list has addressid, the bundle stays empty but the result code is
            // still set.
            for (Address address : list) {
                if (address.user_addr_id == addressid) {
                    mBundle.putString(ADDRESSJSON, JSON.toJSONString(address));
                    break;
                }
            }
            returnIntent.putExtras(mBundle);
            setResult(isselect, returnIntent);
        }
    }

    @Override
    public void onCreateFinish() {
        title.setText(R.string.post_address);
       addressid=getIntent().getIntExtra(ADDRESSID, -1);
        mAdapter = new AddressListAdapter(this);
        listview.getRefreshableView().setAdapter(mAdapter);
        listview.setOnItemClickListener(new AddressItemClickListener(this));
        loadAddresses();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                returnSelectedAddress();
                this.finish();
                break;
            }
            case R.id.btn_address: {
                // optype 0 opens an empty editor; ModifyClickListener passes 1 together with the
                // address JSON.
                openAddressEditor(0, 0, null);
                break;
            }
            default:
                break;
        }
    }

    final void openAddressEditor(int optype, int isdefault, String json) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("optype", optype);
        intent.putExtra("isdefault",isdefault);
        if (optype == 1) {
            intent.putExtra("json", json);
        }
        this.startActivityForResult(
                intent,
                GOADDRESS);
    }

    List<Address> list = new ArrayList<>();
    private String addressUrl = "app_logic/yh_user_addr.php?acttype=search";

    private void loadAddresses() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The login key is the stored uuid preference, or an empty string when none is stored.
        params.add(new BasicNameValuePair("login_key",PreferenceUtils.getPrefString(context,"uuid","")));

        new PostDataTask("http://203.0.113.10/shop/" + addressUrl, new AddressListCallback(this), params,
                context, false, R.string.request_data).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GOADDRESS: {
                // A positive result makes the screen report back even without a new pick, and the
                // reload shows the edit.
                if (resultCode > 0) {//保存有改变
                    isselect = 10;
                    loadAddresses();
                }
                break;
            }
        }
    }

}
