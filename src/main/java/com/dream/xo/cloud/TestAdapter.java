package com.dream.xo.cloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class TestAdapter extends BaseAdapter {
    final TestActivity testActivity;

    TestAdapter(TestActivity testactivity) {
        super();
        testActivity = testactivity;
    }

    public int getCount() {
        return testActivity.list.size();
    }

    public Object getItem(int paramInt) {
        return testActivity.list.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        TextView textview;
        if (paramView == null) {
            textview = new TextView(testActivity.context);
            textview.setPadding(30, 30, 30, 30);
        } else {
            textview = (TextView) paramView;
        }
        textview.setText(testActivity.list.get(paramInt));
        return textview;
    }
}
