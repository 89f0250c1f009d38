/*
 * Adapts the fragment's shared product list to a list of cropped image rows, one ImageView per
 * product. Each row's picture is loaded through MainActivity's image fetcher from the shop base
 * URL plus the item's product_img path. The adapter reads titleFragment.list on every call, so
 * replacing or appending to that list must be followed by notifyDataSetChanged.
 */
package com.dream.xo.cloud.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dream.xo.cloud.MainActivity;
import com.dream.xo.cloud.R;

class ProductAdapter extends BaseAdapter {
	final TitleFragment titleFragment;

	ProductAdapter(TitleFragment titleFragment) {
		this.titleFragment = titleFragment;
	}

	@Override
	public int getCount() {
		return titleFragment.list.size();
	}

	@Override
	public Object getItem(int position) {
		return titleFragment.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only stays stable while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled row reuses its ImageView; only a new one gets the fixed row height and centre
		// cropping.
		if (null == convertView) {
			imageView = new ImageView(titleFragment.activity);
			// Image should be cropped towards the center
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, titleFragment.getResources()
							.getDimensionPixelSize(R.dimen.main_iv_width)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		if (null != titleFragment.activity
				&& titleFragment.activity instanceof MainActivity) {
			if (!TextUtils
					.isEmpty(titleFragment.list.get(position).product_img)) {
				((MainActivity) titleFragment.activity).mImageFetcher
						.loadImage("http://203.0.113.10/shop/"
								+ titleFragment.list.get(position).product_img,
								imageView);
			} else {
				// Clearing the drawable stops a recycled row from still showing the previous
				// product's picture.
				imageView.setImageDrawable(null);
			}
		}
		return imageView;
	}

}
