/*
 * Opens the album picker for the publish screen once the storage permission check runs this task.
 * It reads the daily image quota and caps the picker's limit by it. It also passes in the paths
 * already picked and tells the picker which resource type to use. The picker is started for a
 * result with request code 9001.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.ui.widget.DailyQuota;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;

final class AlbumLaunchTask implements Runnable {

    private int maxNum;

    private ArrayList imageList;

    private GroupPublishPresenter presenter;

    AlbumLaunchTask(GroupPublishPresenter presenter, ArrayList imageList, int maxNum) {
        this.presenter = presenter;
        this.imageList = imageList;
        this.maxNum = maxNum;
    }

    @Override
    public final void run() {
        // The task can run after the permission prompt, so it stops if the view is no longer
        // attached.
        if (!presenter.isViewAttached()) {
            return;
        } else {
            int quota = DailyQuota.getQuota();
            Bundle args = new Bundle();
            if (imageList != null && imageList.size() > 0) {
                args.putStringArrayList("insert_result", imageList);
            }
            // A quota of 0 opens no picker at all and only shows the limit-reached toast.
            if (quota == 0) {
                PluginRely.showToast("您今日发布图片数量已达上限");
            } else {
                // -99 means the daily picture quota is unknown
                if (quota != -99 && (quota < maxNum)) {
                    args.putInt("insert_max_num", quota);
                } else {
                    args.putInt("insert_max_num", maxNum);
                }
                args.putInt("insert_resource_type", presenter.checkThiefPic() ? 1 : 0);
                PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/AlbumFragment", args, 9001, false);
            }
        }
    }
}
