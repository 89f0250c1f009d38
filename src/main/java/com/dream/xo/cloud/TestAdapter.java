/*
 * Shows each string in testActivity.list as a plain padded TextView, and reuses the view passed in
 * for recycling when there is one.
 */
package com.dream.xo.cloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class TestAdapter extends BaseAdapter {
    final TestActivity testActivity;

    TestAdapter(TestActivity testActivity) {
        super();
        this.testActivity = testActivity;
    }

    public int getCount() {
        // Reads the activity's list live, so a change to that list shows only after
        // notifyDataSetChanged.
        return testActivity.list.size();
    }

    public Object getItem(int position) {
        return testActivity.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textview;
        if (convertView == null) {
            // Padding is set only on creation. A recycled view keeps it, since this adapter
            // creates only TextViews built this way.
            textview = new TextView(testActivity.context);
            textview.setPadding(30, 30, 30, 30);
        } else {
            textview = (TextView) convertView;
        }
        textview.setText(testActivity.list.get(position));
        return textview;
    }
}
