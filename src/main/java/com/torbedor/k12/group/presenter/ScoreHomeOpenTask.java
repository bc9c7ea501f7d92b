/*
 * Run through GroupUtil.doWithCheckLogin from gotoScoreHome, this task opens the points mall URL
 * formatted with group, or does nothing if the view has detached.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.ApiUrls;

final class ScoreHomeOpenTask implements Runnable {
    private GroupHomePresenter presenter;

    ScoreHomeOpenTask(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (!presenter.isViewAttached()) {
            return;
        }

        String url = String.format(ApiUrls.POINTS_MALL_URL, "group");
        url = PluginRely.appendURLParam(url);
        PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), url, null, 8473, true);
    }
}
