/* Stand-in for the host app's ErrorVolley: a failed image load. */
package com.torbedor.iReader.cache.base;

public class ErrorVolley extends Exception {
    public String mCacheKey;

    public ErrorVolley(String cacheKey, String message, Throwable cause) {
        super(message, cause);
        mCacheKey = cacheKey;
    }
}
