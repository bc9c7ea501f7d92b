/*
 * Redraws the tag and note-visibility views after a circle list fetch succeeds, if the view is
 * still attached. The fetched body itself is not read here.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;

final class CircleListCallback implements FetchCallback<CircleListBody> {

    private PublishWorksPresenter presenter;

    CircleListCallback(PublishWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(CircleListBody data, boolean fromCache) {
        if (presenter.isViewAttached()) {
            presenter.getView().displayTags();
            presenter.getView().displayNoteVisible();
        }
    }

    /**
     * Failures are ignored, so the tags and visibility stay as they were.
     */
    @Override
    public void onFetchFail(int error, String error_msg) {
    }
}
