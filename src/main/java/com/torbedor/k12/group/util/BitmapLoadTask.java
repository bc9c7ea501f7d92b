/*
 * Decodes one image on a pool thread, scaled by ImageUtil to the view's measured size and rotated
 * when ImageUtil reports a nonzero degree. The bitmap is cached under the same key loadImage
 * builds and posted to uiHandler as a LoadResult with what 0.
 */
package com.torbedor.k12.group.util;

import android.graphics.Bitmap;
import android.os.Message;

import com.torbedor.k12.group.ui.widget.CoverView;
import com.torbedor.k12.group.ui.widget.ImageUtil;

final class BitmapLoadTask implements Runnable {
    private ImageLoader loader;
    private CoverView view;
    private String path;

    BitmapLoadTask(ImageLoader loader, CoverView view, String path) {
        this.loader = loader;
        this.view = view;
        this.path = path;
    }

    @Override
    public final void run() {
        // Giving the permit back at once lets the dispatcher start the next queued task while this
        // decode runs.
        loader.taskPermits.release();
        try {
            Bitmap bitmap = null;
            Bitmap bm = null;
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();

            bitmap = ImageUtil.decodeBitmap(path, viewWidth, viewHeight);
            // constraint bitmap rotation for camera
            int degree = ImageUtil.readPictureDegree(path);
            // bm stays null unless a decoded bitmap needed rotation.
            if (degree != 0 && bitmap != null) {
                bm = ImageUtil.rotateBitmap(degree, bitmap);
            }
            String key = ImageLoader.buildCacheKey(path, viewWidth, viewHeight);
            // add result to lru cache
            loader.addBitmapToLruCache(key, bm != null ? bm : bitmap);

            // create result data object and mark the load result status to
            // success
            ImageLoader.LoadResult result = loader.new LoadResult();
            result.bitmap = bm == null ? bitmap : bm;
            result.view = view;
            result.path = path;

            // Sent even when decoding returned null, so the view can receive a null bitmap.
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 0;
            loader.uiHandler.sendMessage(msg);
        } catch (Exception e) {
            // On any exception no result is posted, so the view gets nothing from this load.
            e.printStackTrace();
        }
    }
}
