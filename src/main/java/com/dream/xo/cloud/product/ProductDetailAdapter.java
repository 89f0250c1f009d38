/*
 * Adapter over ProductDetailActivity.list that builds full-width ImageViews of a fixed height and
 * has the activity's ImageFetcher fill each one.
 */
package com.dream.xo.cloud.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dream.xo.cloud.R;

/** The second page's list: one picture of the chosen price per row. */
class ProductDetailAdapter extends BaseAdapter {
	final ProductDetailActivity activity;

	ProductDetailAdapter(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.list.size();
	}

	public Object getItem(int position) {
		return activity.list.get(position);
	}

	public long getItemId(int position) {
		// Row ids are positions, so they change whenever list is refilled.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// New rows are built in code; a reused row is already an ImageView because this adapter
		// made it.
		if (convertView == null) {
			imageView = new ImageView(activity.context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources()
							.getDimensionPixelSize(R.dimen.product_detail_iv_height)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// Every bind, including reused views, asks the fetcher for this row's picture.
		activity.mImageFetcher.loadImage("http://203.0.113.10/shop/"
				+ activity.list.get(position).img_3d, imageView);
		return imageView;
	}
}
