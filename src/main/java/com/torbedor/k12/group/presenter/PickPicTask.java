/*
 * Launches the plugin album page to pick pictures, handing it prior selections and the cap, with
 * results returned under request code 9005.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.ArrayList;

final class PickPicTask implements Runnable {
	private GroupWebViewPresenter presenter;
	private int maxNum;
	private ArrayList selectedPics;

	PickPicTask(GroupWebViewPresenter presenter, ArrayList selectedPics, int maxNum) {
		this.presenter = presenter;
		this.selectedPics = selectedPics;
		this.maxNum = maxNum;
	}

	@Override
	public final void run() {

		// Launching needs the view's activity, so a detached view silently ends the task.
		if (!presenter.isViewAttached()) {
			return;
		}

		Bundle bundle = new Bundle();

		//选择图片结果入口
		if (selectedPics != null && selectedPics.size() > 0) {
			bundle.putStringArrayList("insert_result", selectedPics);
		}

		bundle.putInt("insert_max_num", maxNum);

		PluginRely.startActivityOrFragmentForResult(
						presenter.getView().getActivity(),
						CommonUtil.makePluginUrl("pluginwebdiff_k12bookstore3")
										+ "/AlbumFragment",
						bundle,
						9005,
						true
		);
	}
}
