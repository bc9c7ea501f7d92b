/*
 * Forwards each upload event to the UploadTask's uploadListener, read at event time, and drops the
 * event when that listener is null.
 */
package com.torbedor.k12.group.util;

import com.torbedor.k12.group.listener.UploadListener;

final class UploadListenerAdapter implements UploadListener {
    private UploadTask task;

    UploadListenerAdapter(UploadTask task) {
        this.task = task;
    }

    @Override
    public final void onUploadEvent(int eventType, Object result) {
        if (task.uploadListener != null) {
            task.uploadListener.onUploadEvent(eventType, result);
        }
    }
}
