/*
 * Category page that only inflates the shared f_bags layout. Both its click handler and its
 * creation hook are empty.
 */
package com.dream.xo.cloud.fragment;

import android.view.View;

import com.dream.xo.cloud.R;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.fragment.BaseFragment;

@InjectRes(R.layout.f_bags)
public class WomenClothFragment extends BaseFragment {


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreateActivityFinish() {

    }
}
