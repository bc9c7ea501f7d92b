/*
 * Sets a loaded bitmap on a plain ImageView, or a caller-supplied fallback drawable on failure, in
 * both cases only while the view's String tag equals the cache key of the result.
 */
package com.torbedor.k12.group.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;

final class DrawableFallbackListener implements ImageListener {
    private ImageView view;
    private Drawable fallback;

    DrawableFallbackListener(ImageView view, Drawable fallback) {
        this.view = view;
        this.fallback = fallback;
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String) {
            String tagKey = (String) tag;
            // Unlike the cover listeners, success leaves the background as it is, and a
            // non-matching or recycled result keeps whatever the view already showed.
            if (response.mBitmap != null && !response.mBitmap.isRecycled() && response.mCacheKey.equals(tagKey)) {
                view.setImageBitmap(response.mBitmap);
            }
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley error) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String) {
            String tagKey = (String) tag;
            // The key match keeps an error from an earlier request from overwriting an image that
            // a newer request already set.
            if (error != null && error.mCacheKey.equals(tagKey)) {
                view.setImageDrawable(fallback);
            }
        }
    }
}
