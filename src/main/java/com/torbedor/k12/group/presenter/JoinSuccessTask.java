/*
 * Runs on the UI thread after a successful join. It broadcasts a watcher event, opens the circle's
 * page, sets the join screen's result to OK, then finishes that screen through FinishJoinTask
 * after 500 ms. The attachment check is repeated here because the view can detach between posting
 * and running.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.util.ApiUrls;

final class JoinSuccessTask implements Runnable {
    private JoinCodeCallback joinCallback;
    private JoinCodeBean joinCodeBean;

    JoinSuccessTask(JoinCodeCallback joinCallback, JoinCodeBean joinCodeBean) {
        this.joinCallback = joinCallback;
        this.joinCodeBean = joinCodeBean;
    }

    @Override
    public void run() {
        if (!joinCallback.joinPresenter.isViewAttached()) {
            return;
        }
        // Event 146 with change type 6 and the circle id is sent only when the id is non-empty.
        if (joinCodeBean != null && !TextUtils.isEmpty(joinCodeBean.circleId)) {
            Bundle bundle = new Bundle();
            bundle.putInt("g_changeType", 6);
            bundle.putString("circleId", joinCodeBean.circleId);
            Watcher.getInstance().notifyWatcher(146, bundle);
        }
        // Unlike the event above, opening the page needs only a non-null bean.
        if (joinCodeBean != null) {
            String url = PluginRely.appendURLParam(ApiUrls.CIRCLE_PAGE_URL + "?circleId=" + joinCodeBean.circleId);
            PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), url, null);
        }
        joinCallback.joinPresenter.getView().setResult(Activity.RESULT_OK);
        // Finishing is deferred by 500 ms on the view's handler, and FinishJoinTask checks
        // attachment again when it runs.
        joinCallback.joinPresenter.getView().getHandler().postDelayed(new FinishJoinTask(joinCallback.joinPresenter), 500);
    }
}
