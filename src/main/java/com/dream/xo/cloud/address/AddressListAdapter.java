/*
 * Binds each entry of the owning activity's list to a v_addresslist row. It marks the selected
 * address and gives every row its own edit listener. Because it reads activity.list on every call,
 * replacing that list and calling notifyDataSetChanged is enough to refresh the rows.
 */
package com.dream.xo.cloud.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.xo.cloud.R;

class AddressListAdapter extends BaseAdapter {
    /**
     * The activity that owns this adapter
     */
    final AddressListActivity activity;

    AddressListAdapter(AddressListActivity activity) {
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

        // Returning the position lets the id serve as an index into list, which
        // AddressItemClickListener relies on.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its child views are cached in
        // an AddressViewHolder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(
                    R.layout.v_addresslist, null);
            holder = new AddressViewHolder(this);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.modifyIcon = (ImageView) convertView.findViewById(R.id.iv_modify);
            holder.addressText = (TextView) convertView.findViewById(R.id.address);
            holder.nameText = (TextView) convertView.findViewById(R.id.username);
            holder.phoneText = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // Both branches set the state, so a recycled row never keeps the previous row's disabled
        // icon.
        if (activity.addressid == activity.list.get(position).user_addr_id) {
            holder.selectIcon.setEnabled(false);
        } else {
            holder.selectIcon.setEnabled(true);
        }
        // A new listener is made on each bind, because a recycled row may now show a different
        // position.
        holder.modifyIcon.setOnClickListener(new ModifyClickListener(this, position));
        holder.nameText.setText(activity.list.get(position).user_name);
        // The parts are joined with no separator: province, city, region and street run straight
        // together.
        holder.addressText.setText(activity.list.get(position).province_name + activity.list.get(position).city_name + activity.list.get(position).region_name + activity.list.get(position).user_addr);
        // String.valueOf ensures the CharSequence overload of setText is used.
        holder.phoneText.setText(String.valueOf(activity.list.get(position).user_phone));
        return convertView;
    }
}
