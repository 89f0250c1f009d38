package com.dream.xo.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list on the second page of the product detail screen. */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
