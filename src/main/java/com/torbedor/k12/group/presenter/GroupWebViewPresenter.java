/*
 * Links the group web view fragment to account changes and the album picker: the account callback
 * is registered only between onResume and onPause, and picture picking is handed to a
 * storage-permission check as an AlbumLaunchRunnable.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;

import java.util.ArrayList;

public final class GroupWebViewPresenter extends FragmentPresenter<GroupWebViewFragment> {
    /**
     * One instance is kept so the object registered in onResume is the same one removed in
     * onPause.
     */
    private IAccountChangeCallback accountChangeCallback = new AccountChangeListener(this);

    public GroupWebViewPresenter(GroupWebViewFragment view) {
        super(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        MineRely.addGlobalAccountChangeCallback(accountChangeCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        MineRely.removeGlobalAccountChangeCallback(accountChangeCallback);
    }

    public void pickPic(ArrayList<String> selectedPicPaths, int maxSelectNum) {
        if (isViewAttached()) {
            // The runnable re-checks that the view is attached, since it may run after this call
            // returns.
            AlbumLaunchRunnable launchRunnable = new AlbumLaunchRunnable(this, selectedPicPaths, maxSelectNum);
            K12Rely.checkPermissionIfNotRequest("", "android.permission.WRITE_EXTERNAL_STORAGE", getView().getString(R.string.zz_tip_msg_permission_request_sd), launchRunnable);
        }
    }
}
