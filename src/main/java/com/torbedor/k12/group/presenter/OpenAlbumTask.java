/*
 * Opens the album picker for a result, after checking the daily image quota from CircleSelector
 * and capping how many images may be chosen. Previously chosen paths go along in the bundle.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.ui.dialog.CircleSelector;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.ArrayList;

final class OpenAlbumTask implements Runnable {

    private PublishWorksPresenter presenter;
    private ArrayList list;
    private int maxNum;

    OpenAlbumTask(PublishWorksPresenter presenter, ArrayList list, int maxNum) {
        this.presenter = presenter;
        this.list = list;
        this.maxNum = maxNum;
    }

    @Override
    public void run() {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().releaseFocuse();
        Bundle bd = new Bundle();
        int quota = CircleSelector.getQuota();
        // A null or empty list is simply not sent.
        if (list != null && list.size() > 0) {
            bd.putStringArrayList("insert_result", list);
        }
        // A quota of zero shows a toast and opens nothing. For example, quota 3 with maxNum 9
        // limits the pick to 3, while quota 12 or -99 keeps 9.
        if (quota == 0) {
            PluginRely.showToast("今日投稿图片已达上限，明日再来吧~");
            return;
        } else if (quota == -99 || quota >= maxNum) {
            bd.putInt("insert_max_num", maxNum);
        } else {
            bd.putInt("insert_max_num", quota);
        }
        bd.putInt("insert_resource_type", presenter.note.isRelatedActivity() ? 1 : 0);
        PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), CommonUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/AlbumFragment", bd, 9001, false);
    }

}
