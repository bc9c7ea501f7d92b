/*
 * Applies image-cache results to a cover view only when the view's String tag still equals the
 * result's cache key, so a view since tagged for another image ignores late results for the old
 * one. A matching bitmap replaces the background, and a matching error shows the default cover.
 */
package com.torbedor.k12.group.util;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.k12.group.ui.widget.CoverImageView;

final class TagMatchImageListener implements ImageListener {
    
    private CoverImageView imageView;

    TagMatchImageListener(CoverImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        Object tag = this.imageView.getTag();
        if (tag != null && (tag instanceof String)) {
            String cacheKey = (String) tag;
            // A null or recycled bitmap cannot be drawn, so it is skipped and the view stays as it
            // was.
            if (response.mBitmap != null && !response.mBitmap.isRecycled() &&
                    response.mCacheKey.equals(cacheKey)) {
                this.imageView.setImageBitmap(response.mBitmap);
                this.imageView.setBackground(null);
            }
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley error) {
        Object tag = this.imageView.getTag();
        if (tag != null && (tag instanceof String)) {
            String cacheKey = (String) tag;
            // A null error leaves the view unchanged.
            if (error != null && error.mCacheKey.equals(cacheKey)) {
                this.imageView.setCoverDefault();
            }
        }
    }
}
