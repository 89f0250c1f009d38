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
		if(convertView == null){
			holder = new AddressViewHolder(this);
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.v_modifyaddress, null);
			holder.nameText = ((TextView)convertView.findViewById(R.id.tv_address));
			holder.priceText = ((TextView)convertView.findViewById(R.id.phone_name));
			holder.numberText = ((TextView)convertView.findViewById(R.id.city_province));
			holder.subtotalText = ((TextView)convertView.findViewById(R.id.address_detail));
			holder.container = ((LinearLayout)convertView.findViewById(R.id.address_layout));
			holder.imageView = ((ImageView)convertView.findViewById(R.id.iv_modify));
			convertView.setTag(holder);
			int index = activity.getResources().getDimensionPixelSize(R.dimen.listview_padding);
			holder.priceText.setPadding(0, index, 0, 0);
			holder.subtotalText.setPadding(0, 0, 0, index);
		}else{
			holder = (AddressViewHolder) convertView.getTag();
		}
		holder.nameText.setVisibility(View.GONE);
		holder.container.setVisibility(View.VISIBLE);
		holder.imageView.setOnClickListener(new EditAddressListener(this,position));
		holder.priceText.setText(activity.list.get(position).user_name+"  "+activity.list.get(position).user_phone);
		holder.numberText.setText(ComUtil.stringFormat(activity.context, R.string.confirm_province,activity.list.get(position).province_name,activity.list.get(position).city_name,activity.list.get(position).region_name));
		holder.subtotalText.setText(activity.list.get(position).user_addr);
		return convertView;
	}

}
