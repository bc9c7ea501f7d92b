package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ApplyResult;
import com.torbedor.k12.group.model.GroupApplyBean;

import java.util.ArrayList;

class ApplyRefuseCallback implements FetchCallback<ApplyResult> {
    /**
     * Presenter that owns the shared applyList this callback edits and the adapter it refreshes.
     */
    private OtherApplyPresenter presenter;
    private GroupApplyBean applyBean;

    ApplyRefuseCallback(OtherApplyPresenter p, GroupApplyBean applyBean) {
        this.presenter = p;
        this.applyBean = applyBean;
    }

    @Override
    public void onFetchSuccess(ApplyResult applyResult, boolean fromCache) {
        if (presenter.isViewAttached() && applyResult != null) {
            if (applyResult.status != 1) {
                presenter.applyList.todoList.remove(applyBean);
                // The handled list is created lazily because the loaded body may not contain one.
                if (presenter.applyList.doneList == null) {
                    presenter.applyList.doneList = new ArrayList<>();
                }
                applyBean.status = applyResult.status;
                applyBean.result = applyResult.result;
                presenter.applyList.doneList.add(0, applyBean);
                // Both lists are handed to the adapter again, since this callback changed both of
                // them.
                presenter.getMyApplyListAdapter().setData(presenter.applyList.todoList, presenter.applyList.doneList);
                presenter.getView().updateData();
            }
            if (!TextUtils.isEmpty(applyResult.errorMsg)) {
                PluginRely.showToast(applyResult.errorMsg);
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (presenter.isViewAttached()) {
            PluginRely.showToast(TextUtils.isEmpty(errMsg) ? "处理申请失败，请检查网络" : errMsg);
        }
    }
}
