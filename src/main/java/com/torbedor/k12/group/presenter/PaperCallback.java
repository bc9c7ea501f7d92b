/*
 * Forwards the outcome of a GroupAssert fetch to the publish view's paper layout, only while the
 * view is attached; a failure passes null, so the view gets the same input as for a missing asset.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupAssert;

final class PaperCallback implements FetchCallback<GroupAssert> {

    private GroupPublishPresenter presenter;

    PaperCallback(GroupPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(GroupAssert asset, boolean isFromCache) {
        if (presenter.isViewAttached()) {
            presenter.getView().updatePaperLayout(asset);
        }
    }

    @Override
    public void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().updatePaperLayout(null);
        }
    }
}
