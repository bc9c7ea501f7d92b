/*
 * After a news deletion succeeds, toasts success, asks the presenter to reload its data once for
 * each filter id it holds, and sets RESULT_OK on the host so the opener sees a change. A failure
 * toasts the server message, or a default delete-failure text when it is empty. Both paths do
 * nothing once the view is detached.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsBean;

 class DeleteNewsCallback2 implements FetchCallback<String> {
    private NewsListPresenter presenter;

    DeleteNewsCallback2(NewsListPresenter p) {
        this.presenter = p;
    }

    @Override
    public void onFetchSuccess(String s, boolean fromCache) {
        if (presenter.isViewAttached()) {
            PluginRely.showToast("删除成功");
            // With a null filter list nothing is reloaded, but the OK result is still set.
            if (presenter.data.mFilters != null) {
                for (GroupNewsBean.GroupFilter filter : presenter.data.mFilters) {
                    presenter.refreshData(filter.id);
                }
            }
            presenter.getView().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (presenter.isViewAttached()) {
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "删除失败";
            }
            PluginRely.showToast(errMsg);
        }
    }

}
