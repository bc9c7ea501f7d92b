/*
 * Reports a fetch outcome: the result and a cache flag on success, or an error code and message on
 * failure.
 */
package com.torbedor.k12.group.view;

public interface FetchCallback<T> {
	public void onFetchSuccess(T result, boolean fromCache);

	public void onFetchFail(int errorcode, String msg);
}
