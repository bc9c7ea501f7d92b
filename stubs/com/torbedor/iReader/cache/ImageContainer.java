/* Stand-in for the host app's ImageContainer: a loaded bitmap and its cache key. */
package com.torbedor.iReader.cache;

import android.graphics.Bitmap;

public class ImageContainer {
    public Bitmap mBitmap;
    public String mCacheKey;
    public String mRequestUrl;

    public ImageContainer(Bitmap bitmap, String cacheKey, String requestUrl) {
        mBitmap = bitmap;
        mCacheKey = cacheKey;
        mRequestUrl = requestUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
