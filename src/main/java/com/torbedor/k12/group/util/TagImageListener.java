/*
 * Applies a cached bitmap to a CoverImageView when the response's cache key equals the view's
 * String tag, and reports the outcome to an optional ImageLoadListener. Success is reported only
 * when the bitmap is actually set after passing GroupUtil.isRecycle. Failure is reported on every
 * error callback, even when the key no longer matches and the view is left unchanged. Both
 * callbacks pass null.
 */
package com.torbedor.k12.group.util;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.k12.group.listener.ImageLoadListener;
import com.torbedor.k12.group.ui.widget.CoverImageView;

final class TagImageListener implements ImageListener
{
    private CoverImageView view;
    private ImageLoadListener listener;
    
    TagImageListener(CoverImageView view, ImageLoadListener listener)
    {
        this.view = view;
        this.listener = listener;
    }
    
    public final void onResponse(ImageContainer response, boolean isImmediate)
    {
        Object tag = view.getTag();
        if (tag != null && tag instanceof String)
        {
            String cacheKey = (String)tag;
            if (!GroupUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(cacheKey))
            {
                view.setImageBitmap(response.mBitmap, true);
                if (listener != null)
                {
                    listener.onSuccess(null);
                }
            }
        }
    }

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
        if (listener != null)
        {
            listener.onFail(null);
        }
    }
}
