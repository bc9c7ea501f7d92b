/*
 * Runnable that opens the album picker for inserting images, limited by the daily image quota. It
 * clears focus, passes on the images already chosen, and works out the largest selectable count
 * from the quota and maxCount. A zero quota shows a toast instead of opening the picker. The
 * picker is started for a result from the view's activity with request code 9001.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.ui.widget.DailyQuota;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;

final class InsertImageTask implements Runnable {

    private PublishWorksPresenter presenter;
    private int maxCount;
    private ArrayList images;

    InsertImageTask(PublishWorksPresenter publishWorksPresenter, ArrayList arrayList, int max) {
        presenter = publishWorksPresenter;
        images = arrayList;
        maxCount = max;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().releaseFocuse();
            Bundle bundle = new Bundle();
            int quota = DailyQuota.getQuota();
            // The insert_result key is left out for a null or empty list.
            if (images != null && images.size() > 0) {
                bundle.putStringArrayList("insert_result", images);
            }
            if (quota == 0) {
                PluginRely.showToast("今日投稿图片已达上限，明日再来吧~");
            } else {
                // The limit is the smaller of quota and maxCount. For example, quota 3 with
                // maxCount 9 gives 3, while quota -99 or quota 12 gives 9.
                if (quota != -99 && quota < maxCount) {
                    bundle.putInt("insert_max_num", quota);// quota=-99时按不限额处理
                } else {
                    bundle.putInt("insert_max_num", maxCount);
                }
                // Resource type 1 when the note is linked to an activity, otherwise 0.
                bundle.putInt("insert_resource_type",
                        presenter.note.isRelatedActivity() ? 1 : 0);
                PluginRely.startActivityOrFragmentForResult(
                        presenter.getView().getActivity(),
                        GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/AlbumFragment",
                        bundle, 9001, false);
            }
        }
    }
}
