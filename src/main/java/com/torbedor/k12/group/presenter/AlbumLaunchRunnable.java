/*
 * Opens the album picker page for the web view presenter, carrying the pictures already chosen and
 * the selection limit; it is the action GroupWebViewPresenter.pickPic hands to the
 * storage-permission check.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;

final class AlbumLaunchRunnable implements Runnable {
    private GroupWebViewPresenter presenter;
    private ArrayList selectedPics;
    private int maxNum;

    AlbumLaunchRunnable(GroupWebViewPresenter presenter, ArrayList selectedPics, int maxNum) {
        this.presenter = presenter;
        this.selectedPics = selectedPics;
        this.maxNum = maxNum;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            Bundle bundle = new Bundle();
            // The previous selection is sent only when non-empty, so null or empty lists add no
            // insert_result key; the limit is always sent.
            if (selectedPics != null && selectedPics.size() > 0) {
                bundle.putStringArrayList("insert_result", selectedPics);
            }
            bundle.putInt("insert_max_num", maxNum);
            PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/AlbumFragment", bundle, 9005, true);
        }
    }
}
