/*
 * Receives the circle-list fetch result for a CircleSelector, stores it on the selector and passes
 * it on to an optional outer callback. Both outcomes first hide the progress dialog and clear the
 * selector's fetching flag. They then stop if the presenter's view is no longer attached.
 */
package com.torbedor.k12.group.ui.dialog;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.view.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;

final class CircleFetchHandler implements FetchCallback<CircleListBody> {
    private CircleSelector circleSelector;
    private FetchCallback callback;

    CircleFetchHandler(CircleSelector circleSelector, FetchCallback callback) {
        this.circleSelector = circleSelector;
        this.callback = callback;
    }

    @Override
    public final void onFetchSuccess(CircleListBody data, boolean isCache) {
        PluginRely.hideProgressDialog();
        // Reset before the attached check, so a detached view never leaves the selector marked as
        // fetching.
        circleSelector.fetching = false;
        if (!circleSelector.presenter.isViewAttached()) {
            return;
        }

        // A null body is dropped after the reset: nothing is stored and the outer callback is not
        // told.
        if (data == null) {
            return;
        }

        circleSelector.circleList = data.circleList;
        circleSelector.homeZoneCircle = data.myWorld;

        if (callback != null) {
            callback.onFetchSuccess(data, isCache);
        }
    }

    @Override
    public final void onFetchFail(int statusCode, String msg) {
        PluginRely.hideProgressDialog();
        circleSelector.fetching = false;
        if (!circleSelector.presenter.isViewAttached()) {
            return;
        }

        if (callback != null) {
            callback.onFetchFail(statusCode, msg);
        }
    }
}
