/*
 * Receives the tag list requested by loadCircleTags and acts only while the view is attached. A
 * non-empty list is stored in the presenter, bound and focused 500 ms later, and the submit button
 * is refreshed. A null or empty list shows the fail view with false. A request failure shows it
 * with true and refreshes the button.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleTag;

import java.util.List;

final class TagLoadCallback implements FetchCallback<List<CircleTag>>
{
    /**
     * This field is package-visible so that TagFocusNameTask can reach the view.
     */
    final GroupCreatePresenter presenter;

    TagLoadCallback(GroupCreatePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(List<CircleTag> data, boolean cache)
    {
        if (presenter.isViewAttached())
        {
            if (data != null && data.size() != 0)
            {
                presenter.tags = data;
                presenter.getView().showLoadSuccessView();
                presenter.bindCircleInfo();
                presenter.updateRightMenu();
                presenter.getView().getHandler()
                        .postDelayed(new TagFocusNameTask(this), 500);
            }
            else
            {
                presenter.getView().showLoadFailView(false);
            }
        }
    }

    @Override
    public void onFetchFail(int code, String msg)
    {
        if (presenter.isViewAttached())
        {
            presenter.getView().showLoadFailView(true);
            presenter.updateRightMenu();
        }
    }
}
