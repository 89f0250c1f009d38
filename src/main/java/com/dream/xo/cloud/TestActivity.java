/*
 * Test screen that adds two tutorial layouts as pages of a VerticalSlidingView; the second page
 * holds a ListView. It fills list with 50 sample strings. A touch listener on the inner list and a
 * page-scroll listener on the sliding view are both given this activity.
 */
package com.dream.xo.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dream.xo.cloud.view.viewpager.VerticalSlidingView;
import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

@InjectRes(R.layout.a_test)
public class TestActivity extends BaseActivity {
	@Transient
	ListView listview;

	TestAdapter mAdapter;
	VerticalSlidingView dViewPager;
	/**
	 * Fixed at two pages: index 0 holds tutorial_1_layout and index 1 holds tutorial_2_layout with
	 * the inner listview.
	 */
	private View[] mViews = new View[2];
	List<String> list = new ArrayList<String>();
	int viewItem = 0;

	private void setupTutorialViews() {

		LayoutInflater mInflater = LayoutInflater.from(this);
		View view1 = mInflater.inflate(R.layout.tutorial_1_layout, null);
		mViews[0] = view1;
		View view2 = mInflater.inflate(R.layout.tutorial_2_layout, null);
		mViews[1] = view2;
		// listview is looked up in the second page's layout, not in the activity layout.
		listview = (ListView) view2.findViewById(R.id.listview);
		for (int i = 0; i < 50; i++) {
			list.add("heihehaha" + i);
		}

		listview.setOnTouchListener(new TestTouchListener(this));

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		dViewPager.addView(mViews[0], params);
		dViewPager.addView(mViews[1], params);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreateFinish() {
		// The page-scroll listener is attached before setupTutorialViews adds the pages.
		dViewPager.setOnPageScrollListener(new TestPageChangeListener(this));
		setupTutorialViews();
	}
}
