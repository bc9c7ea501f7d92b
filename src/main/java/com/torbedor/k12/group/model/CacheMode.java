/*
 * Lists the cache modes a network request can use and maps each mode to an integer request type.
 */
package com.torbedor.k12.group.model;

/**
 * 规范网络请求的缓存模式。
 *
 */
public enum CacheMode {

    CACHE_THEN_NET,

    CACHE_ELSE_NET,

    /**
     * 仅从缓存拿结果。
     */
    CACHE_ONLE,

    /**
     * 仅从网络拿结果。
     */
    NET_ONLY;

    /**
     * CACHE_THEN_NET has no case of its own, so it reaches the default branch and gets 11.
     */
    public final int getRequstType() {
        switch (this) {
            case CACHE_ONLE:
                return 1;
            case NET_ONLY:
                return 10;
            case CACHE_ELSE_NET:
                return 13;
            default:
                return 11;
        }
    }
}
