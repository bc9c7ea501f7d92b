/*
 * Defers ShareUtil.doShowShareSelectDialog so that showShareSelectDialog can run it on the UI
 * thread through PluginRely.runOnUiThread.
 */
package com.torbedor.k12.group.util;

import android.app.Activity;

import com.torbedor.k12.group.model.ShareBean;

final class ShareSelectDialogTask implements Runnable
{
	private Activity activity;
	private ShareBean shareBean;
	
	ShareSelectDialogTask(Activity activity, ShareBean shareBean)
	{
		this.activity = activity;
		this.shareBean = shareBean;
	}
	
	@Override
	public final void run()
	{
		ShareUtil.doShowShareSelectDialog(activity, shareBean);
	}
}
