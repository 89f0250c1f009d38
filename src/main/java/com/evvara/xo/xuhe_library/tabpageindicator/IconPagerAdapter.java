package com.evvara.xo.xuhe_library.tabpageindicator;

/**
 * Adapter that supplies an icon for each page.
 */
public interface IconPagerAdapter {

	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * Number of pages, and so the range of valid indexes for getIconResId.
	 */
	int getCount();
}
