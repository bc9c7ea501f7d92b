/*
 * Feeds the publish-entries configuration to the view. A cached value is shown only when it is
 * present, while a network value either binds or, when null, shows a load error with an empty
 * message. A null cached value therefore leaves the view's state unchanged rather than reporting
 * an error. Request failures pass the error message straight to the view.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.EntriesConfig;

 class EntriesConfigCallback implements FetchCallback<EntriesConfig> {

    private PublishEntriesPresenter presenter;

     EntriesConfigCallback(PublishEntriesPresenter p) {
        this.presenter = p;
    }

    @Override
    public void onFetchSuccess(EntriesConfig entriesConfig, boolean fromCache) {
        if (presenter.isViewAttached()) {
            if (fromCache) {// 缓存优先
                if (entriesConfig != null) {
                    presenter.getView().showLoadSuccess();
                    presenter.getView().bindData(entriesConfig);
                }
            } else {
                // Only a network reply can turn a null config into an error screen.
                if (entriesConfig == null) {
                    presenter.getView().showLoadError("");
                } else {
                    presenter.getView().showLoadSuccess();
                    presenter.getView().bindData(entriesConfig);
                }
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().showLoadError(errMsg);
        }
    }
}
