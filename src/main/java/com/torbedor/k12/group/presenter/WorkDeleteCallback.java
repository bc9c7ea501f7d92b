/*
 * Finishes a delete started by GroupWorksManagerPresenter.deleteItem. It keeps the item so the
 * view can remove that exact entry.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.NoteItem;
import com.torbedor.k12.group.listener.FetchCallback;

final class WorkDeleteCallback implements FetchCallback<String> {
    private NoteItem item;
    private GroupWorksManagerPresenter presenter;

    WorkDeleteCallback(GroupWorksManagerPresenter aPresenter, NoteItem aItem) {
        presenter = aPresenter;
        item = aItem;
    }

    @Override
    public final void onFetchSuccess(String result, boolean fromCache) {
        // The dialog is hidden before the attachment check, so it closes even if the view is gone.
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            presenter.getView().onItemDeleteSuccess(item);
        }
    }

    @Override
    public final void onFetchFail(int code, String msg) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            // Falls back to a fixed failure text when the server sends no message.
            PluginRely.showToast(TextUtils.isEmpty(msg) ? "删除失败" : msg);
        }
    }
}
