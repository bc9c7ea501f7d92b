/*
 * Puts a cached bitmap on a plain ImageView, guarded by the view's String tag. The bitmap or the
 * placeholder is applied only when the response's cache key equals that tag, which keeps a view
 * reused for another key from showing an image requested earlier. A recycled bitmap, a null error,
 * a missing or non-String tag, or a key mismatch leaves the view untouched. It never touches the
 * background.
 */
package com.torbedor.k12.group.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;

final class ImageViewDrawableFallbackListener implements ImageListener
{
    private ImageView imageView;
    private Drawable placeholder;
    
    ImageViewDrawableFallbackListener(ImageView imageView, Drawable placeholder)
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
                // Only the drawable changes here; the placeholder is whatever the constructor was
                // given.
                imageView.setImageDrawable(placeholder);
            }
        }
    }
}
