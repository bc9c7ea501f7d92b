/*
 * Stores a fetched group asset in the presenter's paper field and asks the view to lay out the
 * paper area again. On failure the layout is still refreshed, using whatever paper the presenter
 * already holds.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupAssert;

final class AssertCallback implements FetchCallback<GroupAssert> {

    private PublishWorksPresenter presenter;

    AssertCallback(PublishWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(GroupAssert groupAssert, boolean fromCache) {
        if (presenter.isViewAttached()) {
            presenter.paper = groupAssert;
            presenter.getView().updatePaperLayout();
        }
    }

    @Override
    public void onFetchFail(int error, String error_msg) {
        if (presenter.isViewAttached()) {
            presenter.getView().updatePaperLayout();
        }
    }
}
