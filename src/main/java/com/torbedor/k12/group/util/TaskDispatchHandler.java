/*
 * Runs on LoaderThread for each dispatch message: blocks until a taskPermits permit is free, then,
 * unless paused, hands takeTask's task to the executor.
 */
package com.torbedor.k12.group.util;

import android.os.Handler;
import android.os.Message;

final class TaskDispatchHandler extends Handler {
    private LoaderThread thread;

    TaskDispatchHandler(LoaderThread t) {
        thread = t;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            thread.loader.taskPermits.acquire();
            if (!thread.loader.paused) {
                thread.loader.executor.execute(thread.loader.takeTask());
            }
        } catch (InterruptedException e) {
        }

    }
}
