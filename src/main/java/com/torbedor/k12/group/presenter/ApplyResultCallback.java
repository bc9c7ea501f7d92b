package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ApplyResult;
import com.torbedor.k12.group.model.GroupApplyBean;

import java.util.ArrayList;

final class ApplyResultCallback implements FetchCallback<ApplyResult> {

    private GroupApplyBean applyBean;

    private GroupOtherApplyListPresenter presenter;


    ApplyResultCallback(GroupOtherApplyListPresenter presenter, GroupApplyBean applyBean) {
        this.presenter = presenter;
        this.applyBean = applyBean;
    }


    @Override
    public void onFetchSuccess(ApplyResult response, boolean cacheData) {
        // A null response is ignored with no toast.
        if (presenter.isViewAttached() && response != null) {
            // refresh UI
            if (response.status != 1) {
                presenter.listBody.todoList.remove(applyBean);
                if (presenter.listBody.doneList == null) {
                    // doneList may be null in a loaded body, so it is created on the first move.
                    presenter.listBody.doneList = new ArrayList<>();
                }
                applyBean.status = response.status;
                applyBean.result = response.result;
                // Index 0 puts the most recently handled application first.
                presenter.listBody.doneList.add(0, applyBean);
                presenter.getMyApplyListAdapter().setData(presenter.listBody.todoList, presenter.listBody.doneList);
                presenter.getView().updateData();
            }
            // The server message is shown whether or not the entry moved.
            if (!TextUtils.isEmpty(response.errorMsg)) {
                PluginRely.showToast(response.errorMsg);
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            // The failure toast appears only while the view is attached.
            PluginRely.showToast(TextUtils.isEmpty(errorMsg) ? "处理申请失败，请检查网络" : errorMsg);
        }
    }
}
