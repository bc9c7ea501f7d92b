/*
 * Applies load results on the thread of its Looper. The bitmap is set only while the view's tag
 * still equals the result's path, so stale loads for reused views are dropped.
 */
package com.torbedor.k12.group.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.torbedor.k12.group.ui.widget.CoverView;

final class ResultHandler extends Handler {
    ResultHandler(ImageLoader loader) {
    }

    @Override
    public final void handleMessage(Message msg) {
        ImageLoader.LoadResult result = (ImageLoader.LoadResult) msg.obj;
        CoverView view = result.view;
        Bitmap bitmap = result.bitmap;
        String path = result.path;

        if (view.getTag().toString().equals(path)) {
            view.setImageBitmap(bitmap);
        }
    }
}
