/*
 * Image-load listener for a CoverImageView that only touches the view while its String tag still
 * equals the response's cache key, so a view rebound to another image ignores late results.
 * Success shows the bitmap and clears the background; a matching error restores the default cover.
 */
package com.torbedor.k12.group.util;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.k12.group.ui.widget.CoverImageView;

final class CoverBackgroundListener implements ImageListener {
    private CoverImageView view;

    CoverBackgroundListener(CoverImageView view) {
        this.view = view;
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String) {
            String tagKey = (String) tag;
            // The bitmap must be present and not recycled, and the key must equal the tag the
            // caller set before loading.
            if (response.mBitmap != null && !response.mBitmap.isRecycled() && response.mCacheKey.equals(tagKey)) {
                view.setImageBitmap(response.mBitmap);
                view.setBackground(null);
            }
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley error) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String) {
            String tagKey = (String) tag;
            if (error != null && error.mCacheKey.equals(tagKey)) {
                view.setCoverDefault();
            }
        }
    }
}
