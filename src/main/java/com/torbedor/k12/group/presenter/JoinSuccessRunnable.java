/*
 * Runs on the UI thread after a successful join. It notifies Watcher listeners with the new
 * circleId, opens the circle page, sets RESULT_OK on the view and schedules FinishJoinRunnable 500
 * ms later. Nothing happens if the presenter's view has already detached.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.util.ApiUrls;

final class JoinSuccessRunnable implements Runnable {
    private JoinFetchCallback callback;
    private JoinCodeBean bean;

    JoinSuccessRunnable(JoinFetchCallback joinFetchCallback, JoinCodeBean joinCodeBean) {
        this.callback = joinFetchCallback;
        this.bean = joinCodeBean;
    }

    public final void run() {
        if (callback.presenter.isViewAttached()) {
            if (bean != null && !TextUtils.isEmpty(bean.circleId)) {
                Bundle bundle = new Bundle();
                bundle.putInt("g_changeType", 6);
                bundle.putString("circleId", bean.circleId);
                // The bundle carries change type 6 and the circleId and is sent under id 146. This
                // step is skipped when circleId is empty.
                Watcher.getInstance().notifyWatcher(146, bundle);
            }
            if (bean != null) {
                String url = PluginRely.appendURLParam(ApiUrls.CIRCLE_PAGE_URL + "?circleId=" + bean.circleId);
                PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), url, null);
            }

            callback.presenter.getView().setResult(Activity.RESULT_OK);

            // FinishJoinRunnable checks attachment again, because the view may detach during the
            // delay.
            callback.presenter.getView().getHandler().postDelayed(new FinishJoinRunnable(callback.presenter), 500L);
        }
    }
}
