/*
 * Reacts to account switches for the group home screen: after a switch, while the view is
 * attached, it redraws the coin balance and reloads the page if the account-specific URL changed.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.plugin.K12Rely;

final class AccountChangeListener2 implements IAccountChangeCallback {
    private GroupHomePresenter presenter;

    AccountChangeListener2(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onBeforeAccountChange(String from, String to) {
        return false;
    }

    @Override
    public boolean onAfterAccountChange(String from, String to) {
        if (!presenter.isViewAttached()) {
            return false;
        }

        // Below this host version, coins are also re-fetched here with isChangeAccount set to
        // true.
        if (K12Rely.getVersionCode() < 14070753) {
            presenter.loadCoinCount(true);
        }
        presenter.getView().updateCoinCount();

        presenter.reloadPageIfUrlChange();
        return false;
    }
}
