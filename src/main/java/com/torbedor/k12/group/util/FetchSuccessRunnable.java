package com.torbedor.k12.group.util;

import com.torbedor.k12.group.listener.FetchCallback;

/**
 * Holds a fetch result for later delivery. A null listener drops it silently. fromCache is
 * passed through unchanged.
 */
final class FetchSuccessRunnable implements Runnable
{
	private FetchCallback listener;
	private Object data;
	private boolean fromCache;
	
	FetchSuccessRunnable(FetchCallback listener, Object data, boolean fromCache)
	{
		this.listener = listener;
		this.data = data;
		this.fromCache = fromCache;
	}
	
	@Override
	public final void run()
	{
		if (listener != null)
		{
			listener.onFetchSuccess(data, fromCache);
		}
	}
}
