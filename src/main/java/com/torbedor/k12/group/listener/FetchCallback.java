/*
 * Fetch result callback: a failure code and message, or typed data plus a from-cache flag.
 */
package com.torbedor.k12.group.listener;

public interface FetchCallback<T> {
    void onFetchFail(int code, String msg);

    void onFetchSuccess(T data, boolean fromCache);
}
