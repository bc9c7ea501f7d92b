/*
 * LRU cache of bitmaps that counts each entry as rowBytes times height, so the capacity s is in
 * bytes; for example, 400 row bytes by 300 rows counts 120000.
 */
package com.torbedor.k12.group.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(ImageLoader loader, int s) {
        super(s);
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
