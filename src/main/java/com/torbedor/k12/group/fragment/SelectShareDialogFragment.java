/*
 * A fragment with no view of its own that shows a share-selection dialog built from the
 * presenter's share data. Closing either one closes the other: dismissing the dialog finishes the
 * fragment, and finishing the fragment dismisses the dialog.
 */
package com.torbedor.k12.group.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.group.presenter.ShareDialogPresenter;
import com.torbedor.k12.group.ui.dialog.ShareSelectDialog;
import com.torbedor.k12.group.util.ShareUtil;

public class SelectShareDialogFragment extends BaseFragment<ShareDialogPresenter>{
	
	private ShareSelectDialog mDialog;
	
	public SelectShareDialogFragment() {
		setPresenter(new ShareDialogPresenter(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		showDialog();
		// Returning null means the fragment contributes no layout and only the dialog is seen.
		return null;
	}
	
	private void showDialog(){
		// The reference is kept so finishWithoutAnimation can dismiss the dialog later.
		mDialog = ShareUtil.doShowShareSelectDialog(getActivity(), mPresenter.getShareBean());
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finishWithoutAnimation();
			}
		});
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		finishWithoutAnimation();
	}
	
	@Override
	public void finishWithoutAnimation() {
		// mDialog is null if the fragment finishes before onCreateView has run.
		if(mDialog != null){
			mDialog.dismiss();
		}
		super.finishWithoutAnimation();
	}
	
}
