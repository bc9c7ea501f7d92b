/*
 * Passes the legacy coin balance result to GroupHomePresenter.saveCoinCount while its view is
 * attached; failures are ignored and the stored balance stays unchanged.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.listener.FetchCallback;

final class CoinCountCallback implements FetchCallback<Integer> {
    private GroupHomePresenter presenter;

    CoinCountCallback(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(Integer count, boolean isFirstCache) {
        if (!presenter.isViewAttached()) {
            return;
        }

        presenter.saveCoinCount(count);
    }

    @Override
    public void onFetchFail(int errorCode, String errorMessage) {
    }
}
