/*
 * This callback receives the fetched circle tag list and updates the presenter's view. A null or
 * empty list is shown as a load failure. A non-empty list is stored on the presenter, shown, and
 * followed by a delayed keyboard prompt.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.view.FetchCallback;

import java.util.List;

final class TagListCallback implements FetchCallback<List<CircleTag>> {
    final GroupCreatePresenter presenter;

    TagListCallback(GroupCreatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(List<CircleTag> data, boolean fromCache) {
        if (presenter.isViewAttached()) {
            if (data == null || data.size() == 0) {
                // Passes false here but true on a fetch error, so an empty result is reported
                // differently from a failed fetch.
                presenter.getView().showLoadFailView(false);
            } else {
                // The list is stored before bindCircleInfo and updateRightMenu run.
                presenter.tags = data;
                presenter.getView().showLoadSuccessView();
                presenter.bindCircleInfo();
                presenter.updateRightMenu();
                // After 500 ms, TagListShowRunnable opens the keyboard on the group-name field.
                presenter.getView().getHandler().postDelayed(new TagListShowRunnable(this), 500);
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String msg) {
        if (presenter.isViewAttached()) {
            presenter.getView().showLoadFailView(true);
            presenter.updateRightMenu();
        }
    }
}
