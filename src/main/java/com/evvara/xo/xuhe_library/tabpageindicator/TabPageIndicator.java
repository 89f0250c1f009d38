/*
 * Builds one centered TextView per adapter page inside a horizontal strip, colors the current one
 * black and the rest gray, and scrolls to keep it centered. It registers itself as the ViewPager's
 * page listener, so selection follows swipes, and it passes every page event on to a listener set
 * through setOnPageChangeListener. setViewPager must come before setCurrentItem or
 * notifyDataSetChanged, which both use the pager.
 */
package com.evvara.xo.xuhe_library.tabpageindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of page titles, one tab per page; the current page's tab is selected. */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// Replaces any listener already on the pager; other code must register through
		// setOnPageChangeListener to keep receiving events.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// Padding is 12dp on the sides and 6dp top and bottom, converted for this screen: at
		// density 2.0 that is 24 px and 12 px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each tab's click listener needs its own final copy of the index.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only moves the pager; the tab is then highlighted through onPageSelected.
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab);
		}
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? Color.BLACK : Color.GRAY);
		}
		// null when index is outside the tabs, as with an empty adapter; then there is no scroll.
		final View tab = tabLayout.getChildAt(index);
		if (tab != null) {
			// Posted so layout runs first; right after notifyDataSetChanged, a new tab's left and
			// width are still 0.
			post(new Runnable() {
				@Override
				public void run() {
					// Puts the tab's center at the strip's center: a tab at 400 px, 100 wide, in a
					// 300-wide strip gives 400 - (300 - 100) / 2 = 300.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
