/*
 * Builds and shows a SharePosterDialog for the given share data and then logs a click event for
 * it. ShareUtil.showSharePosterDialog posts it to the UI thread, because Android dialogs must be
 * shown there.
 */
package com.torbedor.k12.group.util;

import android.app.Activity;

import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.ui.dialog.SharePosterDialog;

final class SharePosterDialogTask implements Runnable
{
	private Activity activity;
	private ShareBean shareBean;
	
	SharePosterDialogTask(Activity activity, ShareBean shareBean)
	{
		this.activity = activity;
		this.shareBean = shareBean;
	}
	
	@Override
	public final void run()
	{
		SharePosterDialog dialog = new SharePosterDialog(activity);
		dialog.setData(shareBean);
		dialog.show();
		ShareUtil.sendClickEvent(shareBean);
	}
}
