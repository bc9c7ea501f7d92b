/*
 * Handles the result of deleting one note: it closes the progress dialog, then, only while the
 * presenter's view is attached, passes the deleted item to the view or shows a failure toast.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.NoteItem;
import com.torbedor.k12.group.view.FetchCallback;

final class DeleteNoteCallback implements FetchCallback<String> {

    private GroupWorksManagerPresenter presenter;
    private NoteItem item;

    DeleteNoteCallback(GroupWorksManagerPresenter presenter, NoteItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onFetchSuccess(String data, boolean fromCache) {
        PluginRely.hideProgressDialog();
        // The dialog is hidden before this check so it still closes after the view has detached.
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().onItemDeleteSuccess(item);
    }

    @Override
    public void onFetchFail(int errorCode, String msg) {
        PluginRely.hideProgressDialog();
        if (!presenter.isViewAttached()) {
            return;
        }
        // A null or empty server message falls back to the fixed failure text.
        PluginRely.showToast(TextUtils.isEmpty(msg) ? "删除失败" : msg);
    }
}
