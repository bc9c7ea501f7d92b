/*
 * Wraps fetched data and a cache flag so that a later run passes them to the callback's
 * onFetchSuccess.
 */
package com.torbedor.k12.group.util;

import com.torbedor.k12.group.view.FetchCallback;

final class FetchSuccessTask implements Runnable {
    private FetchCallback listener;
    private Object data;
    private boolean isFromCache;

    FetchSuccessTask(FetchCallback listener, Object data, boolean isFromCache) {
        this.listener = listener;
        this.data = data;
        this.isFromCache = isFromCache;
    }

    @Override
    public final void run() {
        // With no callback, the result is dropped without error.
        if (listener != null) {
            listener.onFetchSuccess(data, isFromCache);
        }
    }
}
