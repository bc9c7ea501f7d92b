/*
 * A viewless fragment that finishes itself on creation and, if its arguments ask, also closes the
 * host activity.
 */
package com.torbedor.k12.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * 空的fragment，主要用来关闭当前的Activity
 */
public class EmptyFinishFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
		// The activity closes only when the arguments hold isFinishActivity set to true; missing
		// arguments or a missing key leave it open.
		if (getActivity() != null && getArguments() != null && getArguments().getBoolean("isFinishActivity") == true) {
			getActivity().finish();
		}
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void finish() {
		// Sends every finish through the no-animation path.
		finishWithoutAnimation();
	}

	@Override
	public void finishWithoutAnimation() {
		super.finishWithoutAnimation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		// Returning null means the fragment never shows a view.
		return null;
	}

}
