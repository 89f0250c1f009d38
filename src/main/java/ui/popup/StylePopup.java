/*
 * Popup for picking a product style and then one detail in each fabric group and each property
 * group of that style. It keeps no selection of its own: it reads pd and writes style_item, fMap
 * and pMap directly on the ProductDetailActivity. The click listeners rerun refresh after each
 * change. Groups are numbered with fabrics first and properties after them, so with 2 fabric
 * groups the first property group is number 2. findPendingIndex picks the one group whose details
 * refresh checks with isPriceAvailable, and getPriceKey hashes a complete selection for the
 * SelectionListener.
 */
package ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.dream.xo.cloud.product.ProductDetailActivity;
import com.dream.xo.cloud.view.FlowLayout;
import com.evvara.xo.xuhe_library.log.Lk;
import com.evvara.xo.xuhe_library.util.DensityUtil;
import com.evvara.xo.xuhe_library.util.MD5Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import model.CartFabric;
import model.CartProperty;
import model.Fabric;
import model.Property;

public class StylePopup extends PopupWindow implements View.OnClickListener {
	/**
	 * Shared with the click listeners, which read and write its pd, style_item, fMap and pMap.
	 */
	ProductDetailActivity activity;

	/**
	 * Holds all rows; it is emptied and refilled on every refresh.
	 */
	private LinearLayout container;

	private TextView cancle;
	private TextView confirm;
	/**
	 * May be null; every notification checks for that first.
	 */
	SelectionListener listener;

	public StylePopup(FragmentActivity activity, int height, SelectionListener listener) {
		// The cast throws ClassCastException for any other FragmentActivity.
		this.activity = (ProductDetailActivity) activity;
		this.listener = listener;
		View rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.v_stylepop, null);
		this.cancle = (TextView) rootView.findViewById(R.id.cancle);
		this.cancle.setOnClickListener(this);
		this.confirm = (TextView) rootView.findViewById(R.id.confirm);
		this.confirm.setOnClickListener(this);
		this.container = (LinearLayout) rootView.findViewById(R.id.layout);
		// container has to be found before this first refresh, which fills it from the activity's
		// current state.
		refresh();
		setContentView(rootView);
		setWidth(DensityUtil.getWidth(activity));
		setHeight(height);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/**
	 * Drops all rows and rebuilds them: a style row, then one row for each fabric group and each
	 * property group. Chosen items show their icon and are disabled, and a disabled TextView does
	 * not fire its click listener. Besides drawing, it can clear an unpriced choice from the
	 * pending group and notify the listener.
	 */
	final void refresh() {
		this.container.removeAllViews();
		// An empty style list, or a style_item at or past its end, leaves the popup empty. A
		// negative style_item passes this check and still shows the style row.
		if (this.activity.pd.style_list == null || this.activity.pd.style_list.size() <= 0
				|| this.activity.pd.style_list.size() <= this.activity.style_item) {
			return;
		}
		View styleView = LayoutInflater.from(this.activity).inflate(R.layout.v_style, null);
		FlowLayout styleFlowLayout = (FlowLayout) styleView.findViewById(R.id.flowlayout);
		int j = 0;
		for (j = 0; j < this.activity.pd.style_list.size(); j++) {
			View itemView = LayoutInflater.from(this.activity).inflate(R.layout.v_stylelist, null);
			ImageView selectIcon = (ImageView) itemView.findViewById(R.id.isselect);
			TextView nameText = (TextView) itemView.findViewById(R.id.pname);

			if (this.activity.style_item == j) {
				selectIcon.setVisibility(View.VISIBLE);
				nameText.setEnabled(false);
			} else {
				selectIcon.setVisibility(View.GONE);
				nameText.setEnabled(true);
			}
			nameText.setText(this.activity.pd.style_list.get(j).style_name);
			nameText.setOnClickListener(new StyleItemClickListener(this, j));

			styleFlowLayout.addView(itemView);
		}
		this.container.addView(styleView);
		// No style chosen yet: only the style row is shown.
		if (this.activity.style_item < 0) {
			return;
		}
		// Computed once from the maps before drawing, so removals made below do not move it.
		int priceIndex = findPendingIndex();

		if ((this.activity.pd.style_list.get(this.activity.style_item) != null)
				&& (this.activity.pd.style_list.get(this.activity.style_item).fabric_list != null)
				&& (this.activity.pd.style_list.get(this.activity.style_item).fabric_list.size() > 0)) {

			for (j = 0; j < this.activity.pd.style_list.get(this.activity.style_item).fabric_list
					.size(); j++) {
				View groupView = LayoutInflater.from(this.activity).inflate(R.layout.v_style, null);
				TextView titleText = (TextView) groupView.findViewById(R.id.list_title);
				FlowLayout groupFlowLayout = (FlowLayout) groupView.findViewById(R.id.flowlayout);
				titleText.setText(this.activity.pd.style_list.get(this.activity.style_item).fabric_list
						.get(j).fabric_name);
				// A group with no details list still gets its title row, but no items.
				if (this.activity.pd.style_list.get(this.activity.style_item).fabric_list.get(j).fabric_details_list == null) {
					this.container.addView(groupView);
					continue;
				}
				for (int m = 0; m < this.activity.pd.style_list.get(this.activity.style_item).fabric_list
						.get(j).fabric_details_list.size(); m++) {
					View detailView = LayoutInflater.from(this.activity).inflate(R.layout.v_stylelist, null);
					ImageView detailIcon = (ImageView) detailView.findViewById(R.id.isselect);
					detailIcon.setImageResource(R.mipmap.gou);
					TextView detailText = (TextView) detailView.findViewById(R.id.pname);
					detailText.setText(
							this.activity.pd.style_list.get(this.activity.style_item).fabric_list.get(j).fabric_details_list
									.get(m).fabric_details_name);
					// fMap is keyed by fabric group index. A detail counts as chosen when its
					// fabric_details_id matches, whether or not it is the same object.
					CartFabric fabric = this.activity.fMap.get(j);
					if ((fabric == null)
							|| (fabric.fabric_details_id != this.activity.pd.style_list.get(this.activity.style_item).fabric_list
									.get(j).fabric_details_list.get(m).fabric_details_id)) {
						detailIcon.setVisibility(View.GONE);
						detailText.setEnabled(true);
					} else {
						detailIcon.setVisibility(View.VISIBLE);
						detailText.setEnabled(false);
					}
					detailText.setOnClickListener(new FabricClickListener(this, j, m));
					// the last open group: details without a price are greyed out and dropped from the selection
					if ((j == priceIndex) && (!isPriceAvailable(priceIndex, m))) {
						// The icon stays visible but its bitmap is cleared, so the slot is blank
						// and the text is disabled.
						detailIcon.setVisibility(View.VISIBLE);
						detailText.setEnabled(false);
						detailIcon.setImageBitmap(null);
						// If the unpriced detail was the current choice, it is removed and the
						// listener gets a null key, because the selection is incomplete again.
						if ((this.activity.fMap.get(j) != null)
								&& (this.activity.fMap.get(j).fabric_details_id == this.activity.pd.style_list
										.get(this.activity.style_item).fabric_list.get(j).fabric_details_list.get(m).fabric_details_id)) {
							this.activity.fMap.remove(j);
							if (this.listener != null) {
								this.listener.onSelected(null, 1);
							}
						}
					}
					groupFlowLayout.addView(detailView);
				}
				this.container.addView(groupView);
			}
		}
		if ((this.activity.pd.style_list.get(this.activity.style_item) != null) &&
				(this.activity.pd.style_list.get(this.activity.style_item).property_list != null) &&
				(this.activity.pd.style_list.get(this.activity.style_item).property_list.size() > 0)) {
			for (j = 0; j < this.activity.pd.style_list.get(this.activity.style_item).property_list
					.size(); j++) {
				View groupView = LayoutInflater.from(this.activity).inflate(R.layout.v_style, null);
				TextView titleText = (TextView) groupView.findViewById(R.id.list_title);
				FlowLayout groupFlowLayout = (FlowLayout) groupView.findViewById(R.id.flowlayout);
				titleText
						.setText(this.activity.pd.style_list.get(this.activity.style_item).property_list.get(j).property_name);
				if (this.activity.pd.style_list.get(this.activity.style_item).property_list.get(j).property_details_list == null) {
					this.container.addView(groupView);
					continue;
				}
				for (int m = 0; m < this.activity.pd.style_list.get(this.activity.style_item).property_list
						.get(j).property_details_list.size(); m++) {
					View detailView = LayoutInflater.from(this.activity).inflate(R.layout.v_stylelist, null);
					ImageView detailIcon = (ImageView) detailView.findViewById(R.id.isselect);
					detailIcon.setImageResource(R.mipmap.gou);
					TextView detailText = (TextView) detailView.findViewById(R.id.pname);
					detailText.setText(
							this.activity.pd.style_list.get(this.activity.style_item).property_list.get(j).property_details_list
									.get(m).property_details_name);
					// pMap is keyed by property group index and matched by property_details_id,
					// the same way as the fabric rows.
					CartProperty property = this.activity.pMap.get(j);
					if ((property == null)
							|| (property.property_details_id != this.activity.pd.style_list.get(this.activity.style_item).property_list
									.get(j).property_details_list.get(m).property_details_id)) {
						detailIcon.setVisibility(View.GONE);
						detailText.setEnabled(true);
					} else {
						detailIcon.setVisibility(View.VISIBLE);
						detailText.setEnabled(false);
					}
					detailText.setOnClickListener(new PropertyClickListener(this, j, m));
					// property groups are indexed after all fabric groups
					if (
					((this.activity.pd.style_list.get(this.activity.style_item).fabric_list == null) ? 0
							: this.activity.pd.style_list.get(this.activity.style_item).fabric_list.size()) + j == priceIndex && !isPriceAvailable(priceIndex, m)) {
						// Example: with 2 fabric groups and priceIndex 3, only property group 1 (2
						// + 1) has its details checked.
						detailIcon.setVisibility(View.VISIBLE);
						detailText.setEnabled(false);
						detailIcon.setImageBitmap(null);
						if ((this.activity.pMap.get(j) != null)
								&& (this.activity.pMap.get(j).property_details_id == this.activity.pd.style_list
										.get(this.activity.style_item).property_list.get(j).property_details_list.get(m).property_details_id)) {
							// Same removal and null-key notice as in the fabric case, keyed by
							// property group j.
							this.activity.pMap.remove(j);
							if (this.listener != null) {
								this.listener.onSelected(null, 1);
							}
						}
					}
					groupFlowLayout.addView(detailView);
				}
				this.container.addView(groupView);
			}
		}
	}

	// Checks whether a price exists if the given detail were chosen in the given group
	private boolean isPriceAvailable(int groupIndex, int detailIndex) {
		boolean isAvailable = true;
		String priceKey = null;
		// With no valid style, every detail counts as available.
		if ((this.activity.pd == null) || (this.activity.pd.style_list == null)
				|| (this.activity.pd.style_list.size() == 0) || (this.activity.style_item < 0)
				|| (this.activity.pd.style_list.size() <= this.activity.style_item)) {
			return isAvailable;
		}
		// Builds the same string as getPriceKey, product_id|style_id|fabric ids|property ids, but
		// puts the candidate detail in place of the stored choice for groupIndex.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.activity.pd.product_id + "|");
		buffer.append(this.activity.pd.style_list.get(this.activity.style_item).style_id + "|");

		if (this.activity.pd.style_list.get(this.activity.style_item).fabric_list != null) {
			StringBuffer fbuffer = new StringBuffer();
			// TreeSet sorts the ids in ascending order and merges duplicates, so map order does
			// not affect the key; for example, chosen ids 12 and 5 become "5,12".
			Set<Long> fabricSet = new TreeSet<>();
			for (int i = 0; i < this.activity.pd.style_list.get(this.activity.style_item).fabric_list.size(); i++) {
				CartFabric fabric = null;
				// The candidate is read from the group's details list, so detailIndex must be in
				// range there. Other groups use their stored choice, and unchosen ones are left
				// out.
				if (i == groupIndex) {
					fabric = this.activity.pd.style_list
							.get(this.activity.style_item).fabric_list
							.get(i).fabric_details_list
							.get(detailIndex);
				} else {
					fabric = this.activity.fMap.get(i);
				}
				if (fabric != null) {
					fabricSet.add(fabric.fabric_details_id);
				}
			}
			Iterator<Long> iterator = fabricSet.iterator();
			while (iterator.hasNext()) {
				fbuffer.append(iterator.next() + ",");
			}
			String fabricKey;
			if (fbuffer.length() > 0) {
				// Removes the trailing comma. An empty set gives an empty segment, and the
				// separator after it is still appended.
				fabricKey = fbuffer.toString().substring(0, fbuffer.lastIndexOf(","));
			} else {
				fabricKey = "";
			}
			buffer.append(fabricKey + "|");
		} else {
			String fabricKey = "";
			buffer.append(fabricKey + "|");
		}

		if (this.activity.pd.style_list.get(this.activity.style_item).property_list != null) {
			StringBuffer pbuffer = new StringBuffer();
			Set<Long> pSet = new TreeSet<>();
			for (int i = 0; i < this.activity.pd.style_list.get(this.activity.style_item).property_list
					.size(); i++) {
				CartProperty property = null;
				// Property group i has the overall number i plus the fabric group count.
				if (groupIndex == i + ((this.activity.pd.style_list
						.get(this.activity.style_item).fabric_list == null) ? 0
						: this.activity.pd.style_list.get(this.activity.style_item).fabric_list.size())) {
					property = this.activity.pd.style_list.get(this.activity.style_item).property_list
							.get(i).property_details_list.get(detailIndex);
				} else {
					property = this.activity.pMap.get(i);
				}
				if (property != null) {
					pSet.add(property.property_details_id);
				}
			}
			Iterator<Long> iterator = pSet.iterator();
			while (iterator.hasNext()) {
				pbuffer.append(iterator.next() + ",");
			}
			String propertyKey;
			if (pbuffer.length() > 0) {
				propertyKey = pbuffer.toString().substring(0, pbuffer.lastIndexOf(","));
			} else {
				propertyKey = "";
			}
			buffer.append(propertyKey);
		} else {
			String propertyKey = "";
			buffer.append(propertyKey);
		}

		Lk.info("is click " + buffer.toString());

		// Worked key: product 7, style 3, fabric ids 5 and 12 and property id 9 give "7|3|5,12|9".
		// Its MD5 is looked up in priceMap, and a missing entry marks the candidate unavailable.
		priceKey = MD5Util.md5(buffer.toString());
		if (this.activity.priceMap.get(priceKey) == null) {
			isAvailable = false;
		}
		return isAvailable;
	}

	// Index of the group still to choose: the last one when all are chosen,
	// the single open one when exactly one is missing, otherwise -1
	private int findPendingIndex() {
		int index = -1;
		if (this.activity.style_item < 0) {
			return index;
		}
		List<Fabric> fabricList = this.activity.pd.style_list.get(this.activity.style_item).fabric_list;
		List<Property> propertyList = this.activity.pd.style_list
				.get(this.activity.style_item).property_list;
		// A null list counts as zero groups.
		if (fabricList == null) {
			fabricList = new ArrayList<>();
		}
		if (propertyList == null) {
			propertyList = new ArrayList<>();
		}
		// When the map sizes add up to the group total, the result is that total minus 1. For
		// example, 2 fabric groups and 1 property group, all chosen, give 2.
		if (fabricList.size() + propertyList.size() == this.activity.fMap
				.size() + this.activity.pMap.size()) {
			index = this.activity.fMap.size()
					+ this.activity.pMap.size() - 1;
		} else if (fabricList.size() + propertyList.size() <= this.activity.fMap
				.size() + this.activity.pMap.size() + 1) {
			// One choice short: the first unchosen group is searched, fabrics first. Example: 2
			// fabrics chosen, and 2 property groups with only property 1 chosen. groupIndex
			// reaches 1, then becomes 2 at property 0, which is unset, so the result is 2.
			if (fabricList.size() + propertyList.size() == this.activity.fMap
					.size() + this.activity.pMap.size() + 1) {
				int groupIndex = -1;
				// The first null in fMap returns its fabric index at once. groupIndex then carries the
				// last fabric index into the property loop.
				for (int i = 0; i < fabricList.size(); i++) {
					if (this.activity.fMap.get(i) == null) {
						return i;
					}
					groupIndex = i;
				}
				for (int j = 0; j < propertyList.size(); j++) {
					groupIndex++;
					if (this.activity.pMap.get(j) == null) {
						index = groupIndex;
						break;
					}
				}
			}
		}
		return index;
	}

	// MD5 key of the complete selection, or null while a group is still unchosen
	final String getPriceKey() {
		String priceKey = null;

		// No valid style gives null, the same as an incomplete selection.
		if ((this.activity.pd == null) || (this.activity.pd.style_list == null)
				|| (this.activity.pd.style_list.size() == 0) || (this.activity.style_item < 0)
				|| (this.activity.pd.style_list.size() <= this.activity.style_item)) {
			return priceKey;
		}

		// A size mismatch means a group is still unchosen. A null list has no groups.
		if (this.activity.fMap.size() != (this.activity.pd.style_list.get(this.activity.style_item).fabric_list == null ? 0
				: this.activity.pd.style_list.get(this.activity.style_item).fabric_list.size())) {
			return priceKey;
		}
		if (this.activity.pMap.size() != (this.activity.pd.style_list.get(this.activity.style_item).property_list == null ? 0
				: this.activity.pd.style_list.get(this.activity.style_item).property_list.size())) {
			return priceKey;
		}

		// Same string format and MD5 as isPriceAvailable, so a complete selection hashes to the
		// key that was checked for it while drawing.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.activity.pd.product_id + "|");
		buffer.append(this.activity.pd.style_list.get(this.activity.style_item).style_id + "|");
		String fabricKey = null;
		if (this.activity.pd.style_list.get(this.activity.style_item).fabric_list != null) {
			StringBuffer fbuffer = new StringBuffer();
			Set<Long> fabricSet = new TreeSet<>();
			for (int i = 0; i < this.activity.pd.style_list.get(this.activity.style_item).fabric_list.size(); i++) {
				// Reads each choice by group index, which relies on the maps being keyed 0 to size
				// minus 1.
				CartFabric fabric = this.activity.fMap.get(i);
				if (fabric == null) {
					continue;
				}
				fabricSet.add(fabric.fabric_details_id);
			}
			Iterator<Long> iterator = fabricSet.iterator();
			while (iterator.hasNext()) {
				fbuffer.append(iterator.next() + ",");
			}
			if (fbuffer.length() > 0) {
				fabricKey = fbuffer.toString().substring(0, fbuffer.lastIndexOf(","));
			} else {
				fabricKey = "";
			}
			buffer.append(fabricKey + "|");
		} else {
			fabricKey = "";
			buffer.append(fabricKey + "|");
		}
		String propertyKey = null;
		if (this.activity.pd.style_list.get(this.activity.style_item).property_list != null) {
			StringBuffer pbuffer = new StringBuffer();
			Set<Long> pSet = new TreeSet<>();
			for (int i = 0; i < this.activity.pd.style_list.get(this.activity.style_item).property_list
					.size(); i++) {
				CartProperty p = this.activity.pMap.get(i);
				if (p == null) {
					continue;
				}
				pSet.add(p.property_details_id);
			}
			Iterator<Long> iterator = pSet.iterator();
			while (iterator.hasNext()) {
				pbuffer.append(iterator.next() + ",");
			}
			if (pbuffer.length() > 0) {
				propertyKey = pbuffer.toString().substring(0, pbuffer.lastIndexOf(","));
			} else {
				propertyKey = "";
			}
			buffer.append(propertyKey);
		} else {
			propertyKey = "";
			buffer.append(propertyKey);
		}
		Lk.info("get key " + buffer.toString());
		priceKey = MD5Util.md5(buffer.toString());
		return priceKey;
	}

	public void onClick(View v) {
		// Cancel only closes the popup. Confirm sends a null key with mode 1 and then closes.
		// Clicks on other views do nothing.
		switch (v.getId()) {
		case R.id.cancle:
			dismiss();
			break;
		case R.id.confirm:
			if (this.listener != null) {
				this.listener.onSelected(null, 1);
			}
			dismiss();
			break;
		}
	}
}
