/*
 * Holds a failure code and message so that onFetchFail can be delivered later as a Runnable. When
 * the listener is null, run does nothing.
 */
package com.torbedor.k12.group.util;

import com.torbedor.k12.group.listener.FetchCallback;

final class FetchFailRunnable implements Runnable
{
	private FetchCallback listener;
	private int code;
	private String message;
	
	FetchFailRunnable(FetchCallback listener, int code, String message)
	{
		this.listener = listener;
		this.code = code;
		this.message = message;
	}
	
	@Override
	public final void run()
	{
		if (listener != null)
		{
			listener.onFetchFail(code, message);
		}
	}
}
