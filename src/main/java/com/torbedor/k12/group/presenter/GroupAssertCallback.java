/*
 * Receives the result of a GroupAssert fetch for the presenter. On success it stores the data in
 * presenter.paper, and on either outcome it asks the attached view to redraw its paper layout.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.view.FetchCallback;

final class GroupAssertCallback implements FetchCallback<GroupAssert> {

    private PublishWorksPresenter presenter;

    GroupAssertCallback(PublishWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(GroupAssert data, boolean cache) {
        // Once the view is detached, the callback returns without touching presenter state.
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.paper = data;
        presenter.getView().updatePaperLayout();
    }

    @Override
    public void onFetchFail(int code, String msg) {
        if (!presenter.isViewAttached()) {
            return;
        }
        // On failure, paper keeps whatever value it had before, and the layout is still refreshed.
        presenter.getView().updatePaperLayout();
    }

}
