/*
 * Refreshes the group home screen after an account switch. Nothing happens before the change, and
 * afterwards only while the view is attached: the coin count is redrawn and the page reloads if
 * its URL changed.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.plugin.K12Rely;

final class GroupHomeAccountCallback implements IAccountChangeCallback {

    private GroupHomePresenter presenter;

    GroupHomeAccountCallback(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onBeforeAccountChange(String oldAccountName, String newAccountName) {
        return false;
    }

    @Override
    public boolean onAfterAccountChange(String oldAccountName, String newAccountName) {
        if (!presenter.isViewAttached()) {
            return false;
        }
        // Host builds below this version code fetch the coin count again (argument true) before
        // the view redraws it; newer builds only redraw.
        if (K12Rely.getVersionCode() < 14070753) {
            presenter.loadCoinCount(true);
        }
        presenter.getView().updateCoinCount();
        presenter.reloadPageIfUrlChange();
        return false;
    }
}
