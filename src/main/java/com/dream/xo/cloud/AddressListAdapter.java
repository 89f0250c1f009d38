/*
 * Feeds the settings screen's address list from the activity's list field, reading that list on
 * every call rather than keeping a copy of its own. Each row reuses its inflated layout through a
 * view holder stored in the view's tag. Binding a row hides the add-address label, shows the
 * address block, fills in name, phone, region and detail, and wires the edit icon to a listener
 * that carries the row position.
 */
package com.dream.xo.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvara.xo.xuhe_library.util.ComUtil;

class AddressListAdapter extends BaseAdapter {

	final SettingActivity activity;
	AddressListAdapter(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.list.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// A new row inflates the layout and caches its child views once. The padding is applied
		// only here, because a recycled row keeps the padding it already has.
		if(convertView == null){
			holder = new AddressViewHolder(this);
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.v_modifyaddress, null);
			holder.addAddressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.phoneNameText = (TextView) convertView.findViewById(R.id.phone_name);
			holder.cityProvinceText = (TextView) convertView.findViewById(R.id.city_province);
			holder.addressDetailText = (TextView) convertView.findViewById(R.id.address_detail);
			holder.container = (LinearLayout) convertView.findViewById(R.id.address_layout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_modify);
			convertView.setTag(holder);
			int padding = activity.getResources().getDimensionPixelSize(R.dimen.listview_padding);
			holder.phoneNameText.setPadding(0, padding, 0, 0);
			holder.addressDetailText.setPadding(0, 0, 0, padding);
		}else{
			holder = (AddressViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind, not only on inflation, so a recycled view always ends
		// up showing the address block.
		holder.addAddressText.setVisibility(View.GONE);
		holder.container.setVisibility(View.VISIBLE);
		// A new listener on every bind ties the click to this row's current position, not to the
		// position the view was first inflated for.
		holder.imageView.setOnClickListener(new EditAddressListener(this,position));
		// Name and phone are joined by two spaces. Province, city and region are filled into the
		// confirm_province format string.
		holder.phoneNameText.setText(activity.list.get(position).user_name+"  "+activity.list.get(position).user_phone);
		holder.cityProvinceText.setText(ComUtil.stringFormat(activity.context, R.string.confirm_province,activity.list.get(position).province_name,activity.list.get(position).city_name,activity.list.get(position).region_name));
		holder.addressDetailText.setText(activity.list.get(position).user_addr);
		return convertView;
	}

}
