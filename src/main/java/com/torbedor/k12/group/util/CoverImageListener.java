/*
 * Applies an image cache result to a CoverImageView2 only when the response's cache key equals the
 * String stored in the view's tag, so a view now showing another key ignores late responses for
 * the old one. A live bitmap replaces the image, and a matching error shows the view's default
 * cover.
 */
package com.torbedor.k12.group.util;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.k12.group.ui.widget.CoverImageView2;

final class CoverImageListener implements ImageListener
{
    private CoverImageView2 view;
    
    CoverImageListener(CoverImageView2 view)
    {
        this.view = view;
    }
    
    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate)
    {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String)
        {
            String cacheKey = (String)tag;
            if (response.mBitmap != null && !response.mBitmap.isRecycled() && response.mCacheKey.equals(cacheKey))
            {
                view.setImageBitmap(response.mBitmap);
                // The background is removed only after a real bitmap has been set.
                view.setBackground(null);
            }
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley errorResponse)
    {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String)
        {
            String cacheKey = (String)tag;
            if (errorResponse != null && errorResponse.mCacheKey.equals(cacheKey))
            {
                view.setCoverDefault();
            }
        }
    }
}
