/*
 * Feeds the shopping-cart list view from the static ShoppingCartActivity.list and rebuilds each
 * row from its CartItem. getView inflates v_cart only when no row is passed in for reuse, and
 * caches that row's child views in a CartViewHolder stored as the view's tag. It then rebinds
 * every field on each call. Edit mode is read from shoppingCartActivity.flag: zero hides the
 * delete button and the quantity controls. Row buttons get new listeners that carry the row
 * position and send deletes and quantity changes back to the activity.
 */
package com.dream.xo.cloud;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvara.xo.xuhe_library.util.ComUtil;
import model.CartItem;
import model.CartFabric;
import model.CartProperty;

class CartAdapter extends BaseAdapter {
    /**
     * The owning activity supplies context, flag and mImageFetcher, and the row listeners reach
     * the activity through this field.
     */
    final ShoppingCartActivity shoppingCartActivity;

    CartAdapter(ShoppingCartActivity shoppingCartActivity) {
        super();
        this.shoppingCartActivity = shoppingCartActivity;
    }

    /**
     * Reads the static list directly, so any change to that list needs a notifyDataSetChanged call
     * before the view shows it.
     */
    public int getCount() {
        return ShoppingCartActivity.list.size();
    }

    public Object getItem(int position) {
        return ShoppingCartActivity.list.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when an earlier item is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CartViewHolder viewHolder = null;
        // Child views are looked up only for a newly inflated row. A recycled row reuses the
        // holder kept in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(shoppingCartActivity.context)
                    .inflate(R.layout.v_cart, null);
            viewHolder = new CartViewHolder(this);
            viewHolder.delButton = (ImageView) convertView
                    .findViewById(R.id.del);
            viewHolder.thumbImage = (ImageView) convertView
                    .findViewById(R.id.iv_thub);
            viewHolder.styleText = (TextView) convertView
                    .findViewById(R.id.tv_product_style);
            viewHolder.colorText = (TextView) convertView
                    .findViewById(R.id.p_color);
            viewHolder.sizeText = (TextView) convertView
                    .findViewById(R.id.p_size);
            viewHolder.vvText = (TextView) convertView.findViewById(R.id.tv_vv);
            viewHolder.numText = (TextView) convertView
                    .findViewById(R.id.p_num);
            viewHolder.priceText = (TextView) convertView
                    .findViewById(R.id.price);
            viewHolder.editNumText = (TextView) convertView
                    .findViewById(R.id.edit_num);
            viewHolder.numLayout = (LinearLayout) convertView
                    .findViewById(R.id.et_layout);
            viewHolder.minusButton = (ImageView) convertView
                    .findViewById(R.id.minus);
            viewHolder.plusButton = (ImageView) convertView
                    .findViewById(R.id.plus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CartViewHolder) convertView.getTag();
        }
        CartItem cartItem = ShoppingCartActivity.list.get(position);
        // Any nonzero flag shows the delete button and the quantity editor. Both are set on every
        // bind because a recycled row keeps whatever visibility it had before.
        if (shoppingCartActivity.flag == 0) {
            viewHolder.delButton.setVisibility(View.GONE);
            viewHolder.numLayout.setVisibility(View.GONE);
        } else {
            viewHolder.delButton.setVisibility(View.VISIBLE);
            viewHolder.numLayout.setVisibility(View.VISIBLE);
        }
        // The quantity label appears only when more than one unit is bought. INVISIBLE keeps its
        // space, so the row layout does not shift between items.
        if (cartItem.buy_num > 1) {
            viewHolder.numText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.numText.setVisibility(View.INVISIBLE);
        }
        // An empty or null image name clears the drawable, so a recycled row does not keep the
        // previous item's thumbnail.
        if (!TextUtils.isEmpty(cartItem.buy_img)) {
            shoppingCartActivity.mImageFetcher.loadImage("http://203.0.113.10/app/"
                    + cartItem.buy_img, viewHolder.thumbImage);
        } else {
            viewHolder.thumbImage.setImageDrawable(null);
        }
        viewHolder.styleText.setText(cartItem.product_name
                + cartItem.style_name);
        // Up to three attribute lines: fabrics first, then properties
        int count = 0;
        // count is shared by both loops, so properties fill whatever slots the fabrics leave. For
        // example, 2 fabrics and 4 properties put the fabrics in colorText and sizeText and the
        // first property in vvText.
        if (cartItem.fabric_list != null) {
            for (CartFabric fabric : cartItem.fabric_list) {
                // The increment happens before the check. A fourth entry raises count to 4 and
                // ends the loop, so count can finish at 4.
                if (++count > 3) {
                    break;
                }
                String text = fabric.fabric_name + "："
                        + fabric.fabric_details_name;
                if (count == 1) {
                    viewHolder.colorText.setText(text);
                } else if (count == 2) {
                    viewHolder.sizeText.setText(text);
                } else if (count == 3) {
                    viewHolder.vvText.setText(text);
                }
            }
        }
        // Skipped once the fabrics have filled all three slots (count 3 or 4).
        if (count < 3 && cartItem.property_list != null) {
            for (CartProperty property : cartItem.property_list) {
                if (++count > 3) {
                    break;
                }
                String s = property.property_name + "："
                        + property.property_details_name;
                if (count == 1) {
                    viewHolder.colorText.setText(s);
                } else if (count == 2) {
                    viewHolder.sizeText.setText(s);
                } else if (count == 3) {
                    viewHolder.vvText.setText(s);
                }
            }
        }
        // Visibility is reset first because a recycled row may still carry GONE from an item with
        // fewer attributes.
        viewHolder.sizeText.setVisibility(View.VISIBLE);
        viewHolder.vvText.setVisibility(View.VISIBLE);
        // count 2 hides only the third line, and 0 or 1 hides the second and third lines. With 3
        // or 4, all three lines stay visible.
        if (count == 2) {
            viewHolder.vvText.setVisibility(View.GONE);
        } else if (count <= 1) {
            viewHolder.sizeText.setVisibility(View.GONE);
            viewHolder.vvText.setVisibility(View.GONE);
            // With no attributes, colorText stays visible but is blanked, so stale text from a
            // recycled row does not show.
            if (count == 0) {
                viewHolder.colorText.setText("");
            }
        }
        // Price and quantity text come from string resources through ComUtil.stringFormat, with
        // the number passed in as a string.
        viewHolder.priceText.setText(ComUtil.stringFormat(
                shoppingCartActivity.context, R.string.price,
                String.valueOf(cartItem.style_price)));
        viewHolder.numText.setText(ComUtil.stringFormat(
                shoppingCartActivity.context, R.string.product_num,
                String.valueOf(cartItem.buy_num)));
        // Listeners are recreated on every bind so the position they capture matches the item
        // currently shown in this recycled row.
        viewHolder.delButton.setOnClickListener(new CartItemDeleteClickListener(
                this, convertView, position));
        // The minus listener also gets the row view, so it can start the removal animation when
        // the quantity would reach zero.
        viewHolder.minusButton.setOnClickListener(new CartMinusClickListener(
                this, position, convertView));
        viewHolder.plusButton.setOnClickListener(new CartPlusClickListener(
                this, position));
        viewHolder.editNumText.setText(String
                .valueOf(ShoppingCartActivity.list.get(position).buy_num));
        return convertView;
    }
}
