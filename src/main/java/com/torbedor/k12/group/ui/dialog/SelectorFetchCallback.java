/*
 * Wraps a caller's FetchCallback for CircleSelector.fetchCircleList. On either outcome it first
 * hides the progress dialog and clears the fetching flag. It then drops the result if the
 * presenter's view is detached. On success it stores the circle list and home circle on the
 * selector before forwarding, so the forwarded callback can read them there.
 */
package com.torbedor.k12.group.ui.dialog;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;

final class SelectorFetchCallback implements FetchCallback <CircleListBody> {
                @Override
                public void onFetchSuccess(CircleListBody data, boolean fromCache) {
                    PluginRely.hideProgressDialog();
                    // Cleared before the attach check, so a later selectCircle can fetch again
                    // even when this result is dropped.
                    selector.fetching = false;
                    // A null body counts as no result: the cached lists stay as they were and the
                    // caller is not told.
                    if (!selector.presenter.isViewAttached()||data==null) {
                        return;
                    }
                    selector.circleList = data.circleList;
                    selector.homeCircle = data.myWorld;

                    if (callback != null) {
                        callback.onFetchSuccess(data, fromCache);
                    }
                }

                @Override
                public void onFetchFail(int code, String msg) {
                    PluginRely.hideProgressDialog();
                    // As on success, the flag resets before the attach check.
                    selector.fetching = false;
                    if (!selector.presenter.isViewAttached()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onFetchFail(code, msg);
                    }
                }
                private CircleSelector selector;
	private FetchCallback callback;

    SelectorFetchCallback(CircleSelector selector, FetchCallback callback) {
        this.selector = selector;
	    this.callback = callback;
    }
            }
