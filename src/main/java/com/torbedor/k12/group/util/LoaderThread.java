/*
 * Creates threadHandler on this thread's Looper, then releases threadReady so a waiting addTask
 * continues only once the handler exists.
 */
package com.torbedor.k12.group.util;

import android.os.Looper;

final class LoaderThread extends Thread {
    final ImageLoader loader;

    LoaderThread(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        Looper.prepare();
        loader.threadHandler = new TaskDispatchHandler(this);

        loader.threadReady.release();
        Looper.loop();
    }
}
