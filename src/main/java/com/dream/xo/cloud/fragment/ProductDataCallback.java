/*
 * Handles the network result of a product page request for TitleFragment, and serves a cached
 * first page while the request runs. onPreExecute runs first: it schedules the refresh indicator
 * to close and, on the initial load of page 0, fills the list from the JSON stored under an MD5
 * key of the request URL. dataCallback then parses the response and updates currentpage and
 * totalpage. For page 0 it replaces the list and overwrites the cache; for later pages it appends
 * the items.
 */
package com.dream.xo.cloud.fragment;

import com.alibaba.fastjson.JSON;
import com.evvara.xo.xuhe_library.util.MD5Util;
import com.evvara.xo.xuhe_library.util.PostDataTask.PostDataCallback;

import db.DbHelper;
import model.ProductItem;
import model.ProductPageResponse;

class ProductDataCallback implements PostDataCallback {
	final TitleFragment titleFragment;

	ProductDataCallback(TitleFragment titleFragment) {
		this.titleFragment = titleFragment;
	}

	@Override
	public void progressUpdate(int progress) {
	}

	@Override
	public void dataCallback(String result) {
		// The refresh indicator is closed before parsing, so it stops even when the result is null
		// or malformed.
		titleFragment.listview.onRefreshComplete();
		try {
			if (null != result) {
				ProductPageResponse response = JSON.parseObject(result,
						ProductPageResponse.class);
				if (null != response && null != response.data
						&& response.data.size() > 0
						&& null != response.data.get(0)
						&& null != response.data.get(0).product_list) {
					titleFragment.currentpage = response.data.get(0).page_id;
					titleFragment.totalpage = response.data.get(0).total_page;
					// Page 0 means a fresh load, so the list is replaced; for example, page_id 2
					// with 10 items appends them to the 20 already shown.
					if (0 == response.data.get(0).page_id) {
						// Cache the first page so it can be shown before the next request finishes
						DbHelper.saveData(
								MD5Util.md5("http://203.0.113.10/shop/"
										+ titleFragment.url
										+ titleFragment.urlParams), result,
								titleFragment.activity);
						titleFragment.list = response.data.get(0).product_list;

					} else {
						for (ProductItem pi : response.data.get(0).product_list) {
							titleFragment.list.add(pi);
						}
					}

					if (null != titleFragment.mAdapter) {
						titleFragment.mAdapter.notifyDataSetChanged();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPreExecute(int flag) {
		if (flag > 0) {
			titleFragment.mHandler.postDelayed(new ListRefreshRunnable(this),
					300);
		}
		if (titleFragment.currentpage == 0 && titleFragment.isinit) {
			String cachedJson = DbHelper.readData(
					MD5Util.md5("http://203.0.113.10/shop/" + titleFragment.url
							+ titleFragment.urlParams), titleFragment.activity);
			if (null != cachedJson) {
				try {
					ProductPageResponse response = JSON.parseObject(cachedJson,
							ProductPageResponse.class);
					if (null != response && null != response.data
							&& response.data.size() > 0
							&& response.data.get(0).page_id == 0) {
						titleFragment.currentpage = response.data.get(0).page_id;
						titleFragment.list = response.data.get(0).product_list;
						if (null != titleFragment.mAdapter) {
							titleFragment.mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
