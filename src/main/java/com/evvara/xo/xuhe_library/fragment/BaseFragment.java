/*
 * Inflates the layout named by the subclass's @InjectRes and binds its view fields through
 * BaseActivity.injectViews, with the fragment as click listener; once the activity exists, it
 * stores it and calls the subclass hook.
 */
package com.evvara.xo.xuhe_library.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvara.xo.xuhe_library.BaseActivity;
import com.evvara.xo.xuhe_library.annotation.InjectRes;

/** Fragment whose layout comes from @InjectRes and whose view fields are bound by name. */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself; a subclass
		// without @InjectRes throws NullPointerException here.
		View view = inflater.inflate(getClass().getAnnotation(InjectRes.class).value(), container, false);
		// The field scan stops at BaseFragment, so fields of BaseFragment and its superclasses are
		// left alone.
		BaseActivity.injectViews(this, BaseFragment.class, view, this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before the hook so onCreateActivityFinish can use it; view fields were already bound
		// in onCreateView.
		activity = getActivity();
		onCreateActivityFinish();
	}

	protected abstract void onCreateActivityFinish();
}
