/*
 * Presenter for the apply-to-group list fragment: it reads an apply type from the fragment
 * arguments when created, then asks CircleApi for group auth once the view exists, handing the
 * result to an ApplyAuthCallback bound to this presenter.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.ApplyGroupListFragment;
import com.torbedor.k12.group.model.CircleApplyAuth;
import com.torbedor.k12.group.request.CircleApi;

public final class ApplyGroupListPresenter extends FragmentPresenter<ApplyGroupListFragment> {

	public String applyType = "1";
	CircleApplyAuth applyAuth;

	public ApplyGroupListPresenter(ApplyGroupListFragment view) {
		super(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getView().getArguments() != null){
			try {
				// If the key is missing, the default "1" is kept; if anything throws, the error is
				// only logged and the default also stays.
				applyType = getView().getArguments().getString("applyType", "1");
			} catch (Throwable e) {
				LOG.e(e);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CircleApi.fetchGroupAuthAndHaveCreatedGroup(new ApplyAuthCallback(this));
	}
}
