/*
 * Sets a loaded bitmap, or on error the given placeholder drawable, on an ImageView. This happens
 * only when the response's cache key equals the String in the view's tag. The tag acts as the
 * view's current request, so a response for a key the view no longer shows is dropped. Its code
 * matches ImageViewDrawableFallbackListener line for line.
 */
package com.torbedor.k12.group.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;

final class ImageViewDrawableListener implements ImageListener
{
    private ImageView imageView;
    private Drawable placeholder;
    
    ImageViewDrawableListener(ImageView imageView, Drawable placeholder)
    {
        this.imageView = imageView;
        this.placeholder = placeholder;
    }
    
    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate)
    {
        Object tag = imageView.getTag();
        if (tag != null && tag instanceof String)
        {
            String cacheKey = (String)tag;
            // Recycled bitmaps are skipped because Android cannot draw them.
            if (response.mBitmap != null && !response.mBitmap.isRecycled() && response.mCacheKey.equals(cacheKey))
            {
                imageView.setImageBitmap(response.mBitmap);
            }
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley errorResponse)
    {
        Object tag = imageView.getTag();
        if (tag != null && tag instanceof String)
        {
            String cacheKey = (String)tag;
            if (errorResponse != null && errorResponse.mCacheKey.equals(cacheKey))
            {
                imageView.setImageDrawable(placeholder);
            }
        }
    }
}
