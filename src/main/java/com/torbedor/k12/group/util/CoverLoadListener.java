/*
 * Receives the result of a cover download started by GroupUtils.setCover and applies it to a
 * CoverView only while the view's tag still equals the image's cache key, so a view rebound to
 * another URL in the meantime is not overwritten. A matching bitmap is shown and onSuccess is
 * called; on error the default cover is restored when the keys match, and onFail is called
 * whenever a listener is present.
 */
package com.torbedor.k12.group.util;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.k12.group.listener.WidgetListener;
import com.torbedor.k12.group.ui.widget.CoverView;

final class CoverLoadListener implements ImageListener{
    private CoverView coverView;
    private WidgetListener listener;
    
    CoverLoadListener(CoverView coverView, WidgetListener listener){
        super();
        this.coverView = coverView;
        this.listener = listener;
    }

    @Override
    public final void onResponse(ImageContainer imageContainer, boolean fromImageCache) {
        // 判断是否为同一个图片
        Object tag = coverView.getTag();
        if(tag == null || !(tag instanceof String)){
            return;
        }
        String cacheKey = (String)tag;
        // 加载返回的图片
        if(GroupUtils.isRecycle(imageContainer.mBitmap)//
                || !imageContainer.mCacheKey.equals(cacheKey)){
            // A missing or recycled bitmap, or one for another key, is dropped without notifying
            // the listener.
            return;
        }
        coverView.setImageBitmap(//
                imageContainer.mBitmap, // 
                true //
                );
        if(listener != null){
            listener.onSuccess(null);
        }
    }
    
    @Override
    public final void onErrorResponse(ErrorVolley error) {
        Object tag = coverView.getTag();
        if(tag != null && tag instanceof String){
            String cacheKey = (String)tag;
            // 加载失败时恢复默认封面
            if(error != null//
                    && error.mCacheKey.equals(cacheKey)){
                coverView.setCoverDefault();
            }
        }
        if(listener != null){
            listener.onFail(null);
        }
    }
}
