package com.torbedor.k12.group.util;

import com.torbedor.k12.group.listener.FetchCallback;

/**
 * Holds a fetch result for later delivery. A null listener drops it silently. success is passed
 * through unchanged.
 */
final class FetchSuccessRunnable implements Runnable
{
	private FetchCallback listener;
	private Object data;
	private boolean success;
	
	FetchSuccessRunnable(FetchCallback listener, Object data, boolean success)
	{
		this.listener = listener;
		this.data = data;
		this.success = success;
	}
	
	@Override
	public final void run()
	{
		if (listener != null)
		{
			listener.onFetchSuccess(data, success);
		}
	}
}
