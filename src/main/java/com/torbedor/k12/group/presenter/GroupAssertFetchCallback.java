/*
 * Passes the result of a group fetch to the presenter's view through updatePaperLayout. Success
 * passes the fetched group and failure passes null, so the view must accept null. Both calls are
 * skipped once the view is detached.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.view.FetchCallback;

final class GroupAssertFetchCallback implements FetchCallback<GroupAssert> {

    private GroupPublishPresenter presenter;

    GroupAssertFetchCallback(GroupPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(GroupAssert group, boolean fromCache) {
        if (!presenter.isViewAttached()) {
            return;
        }
        // fromCache is ignored, and a null group on success reaches the view unchanged.
        presenter.getView().updatePaperLayout(group);
    }

    @Override
    public final void onFetchFail(int errCode, String errorInfo) {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().updatePaperLayout(null);
    }
}
