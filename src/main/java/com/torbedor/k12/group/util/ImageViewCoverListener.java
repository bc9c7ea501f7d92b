/*
 * Applies a downloaded image to a plain ImageView for GroupUtils.setCover, using the view's tag as
 * the cache key it is waiting for. A response is shown only if its bitmap is present, not
 * recycled, and its key equals that tag; an error restores the default drawable only for the same
 * key. Mismatches, such as a view reused for another URL, are ignored, and no caller is notified
 * either way.
 */
package com.torbedor.k12.group.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;

final class ImageViewCoverListener implements ImageListener{
    private ImageView view;
    private Drawable defaultDrawable;
    
    ImageViewCoverListener(ImageView view, Drawable defaultDrawable){
        super();
        this.view = view;
        this.defaultDrawable = defaultDrawable;
    }

    @Override
    public final void onResponse(ImageContainer imageContainer, boolean fromImageCache) {
        // 判断是否为同一个图片
        Object tag = view.getTag();
        if(tag == null || !(tag instanceof String)){
            return;
        }
        String cacheKey = (String)tag;
        // 加载返回的图片
        if(imageContainer.mBitmap == null
                || imageContainer.mBitmap.isRecycled()
                || !imageContainer.mCacheKey.equals(cacheKey)){
            return;
        }
        view.setImageBitmap(//
                imageContainer.mBitmap //
                );
    }
    
    @Override
    public final void onErrorResponse(ErrorVolley error) {
        Object tag = view.getTag();
        if(tag != null && tag instanceof String){
            String cacheKey = (String)tag;
            // 加载失败时恢复默认图片
            if(error != null//
                    && error.mCacheKey.equals(cacheKey)){
                // A null default drawable clears the ImageView instead.
                view.setImageDrawable(defaultDrawable);
            }
        }
    }
}
