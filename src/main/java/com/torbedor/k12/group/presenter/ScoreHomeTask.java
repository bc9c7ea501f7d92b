/*
 * Opens the mall index page, with "group" filled into its URL template, for request code 8473,
 * only while the group home view is attached.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.ApiUrls;

final class ScoreHomeTask implements Runnable {

    private GroupHomePresenter presenter;

    ScoreHomeTask(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            String url = PluginRely.appendURLParam(String.format(ApiUrls.MALL_INDEX_URL, "group"));
            PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), url, null, 8473, true);
        }
    }
}
