/*
 * Wraps a failure code and message so that a later run passes them to the callback's onFetchFail.
 */
package com.torbedor.k12.group.util;

import com.torbedor.k12.group.view.FetchCallback;

final class FetchFailTask implements Runnable {
    private FetchCallback listener;
    private int code;
    private String message;

    FetchFailTask(FetchCallback listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // A null callback makes the run a no-op.
        if (listener != null) {
            listener.onFetchFail(code, message);
        }
    }
}
