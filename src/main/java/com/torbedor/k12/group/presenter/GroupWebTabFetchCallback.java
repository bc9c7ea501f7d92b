/*
 * Applies a fetched tab list to GroupWebTabPresenter and its fragment, keeping the last non-empty
 * list in the presenter's tabs field.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.fragment.GroupWebTabFragment;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupWebTab;

import java.util.List;

final class GroupWebTabFetchCallback implements FetchCallback<List<GroupWebTab>> {
    private GroupWebTabPresenter presenter;

    GroupWebTabFetchCallback(GroupWebTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(List<GroupWebTab> data, boolean isCache) {
        if (presenter.isViewAttached()) {
            if (data != null&&!data.isEmpty()) {
                presenter.tabs = data;
                presenter.getView().showLoadSuccessView();
                presenter.getView().updateTabs(data);
            } else if(!isCache&&(presenter.tabs==null||presenter.tabs.isEmpty())){
                presenter.getView().showErrorView();
            }
        }
    }

    @Override
    public void onFetchFail(int errorCode, String msg) {
        if (presenter.isViewAttached()) {
            // A failure keeps tabs already shown and shows the error view only when there are
            // none.
            if (presenter.tabs==null||presenter.tabs.isEmpty()) {
                presenter.getView().showErrorView();
            }
        }
    }
}
