/*
 * Opens the product detail screen for a tapped product, passing the product's id and name as
 * extras.
 */
package com.dream.xo.cloud.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dream.xo.cloud.product.ProductDetailActivity;

/**
 * On item click listener
 */
class ProductClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment that owns this listener.
     */
    final TitleFragment fragment;

    ProductClickListener(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // fragment.activity supplies the context, so this needs the fragment to be attached.
        Intent intent = new Intent(fragment.activity, ProductDetailActivity.class);
        // The row id, cast to int, indexes fragment.list, so ids have to match list positions.
        intent.putExtra("productid", fragment.list.get((int) id).product_id);
        intent.putExtra("productname", fragment.list.get((int) id).product_name);
        fragment.activity.startActivity(intent);
    }
}
