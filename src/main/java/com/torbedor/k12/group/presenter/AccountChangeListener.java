/*
 * Bridges global account switches to the web view page: after an account change, and only while
 * the presenter's view is attached, it asks that view to reloadPageIfUrlChange.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;

final class AccountChangeListener implements IAccountChangeCallback {
    private GroupWebViewPresenter presenter;

    AccountChangeListener(GroupWebViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onBeforeAccountChange(String oldAccount, String newAccount) {
        return false;
    }

    @Override
    public boolean onAfterAccountChange(String oldAccount, String newAccount) {
        if (presenter.isViewAttached()) {
            presenter.getView().reloadPageIfUrlChange();
        }
        return false;
    }
}
