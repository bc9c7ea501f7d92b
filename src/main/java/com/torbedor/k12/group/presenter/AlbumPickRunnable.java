/*
 * Opens the album picker for a publish screen and passes along the images already chosen. It caps
 * the pick count using the remaining daily quota, then starts the plugin fragment for a result
 * with request code 9001.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.ui.dialog.CircleSelector;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.ArrayList;

final class AlbumPickRunnable implements Runnable {
    private GroupPublishPresenter presenter;
    private ArrayList imageList;
    private int maxCount;

    AlbumPickRunnable(GroupPublishPresenter presenter, ArrayList imageList, int maxCount) {
        this.presenter = presenter;
        this.imageList = imageList;
        this.maxCount = maxCount;
    }

    @Override
    public void run() {
        // Returns early when the view is detached, because the launch below needs the view's
        // activity.
        if (!presenter.isViewAttached()) {
            return;
        }
        int restPicQuota = CircleSelector.getQuota();
        Bundle b = new Bundle();
        if (imageList != null && imageList.size() > 0) {
            b.putStringArrayList("insert_result", imageList);
        }
        // A quota of 0 shows a toast and launches nothing; -99 is treated as no quota limit.
        if (restPicQuota == 0) {
            PluginRely.showToast("您今日发布图片数量已达上限");
            return;
        } else if (restPicQuota != -99) {
            // The cap is the smaller of quota and maxCount, e.g. quota 3 with maxCount 9 gives 3.
            if (restPicQuota < maxCount) {
                b.putInt("insert_max_num", restPicQuota);
            } else {
                b.putInt("insert_max_num", maxCount);
            }
        } else {
            b.putInt("insert_max_num", maxCount);
        }
        b.putInt("insert_resource_type", presenter.checkThiefPic() ? 1 : 0);
        PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), CommonUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/AlbumFragment", b, 9001, false);
    }
}
