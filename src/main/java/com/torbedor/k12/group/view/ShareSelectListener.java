/*
 * Callback that receives the ShareBean chosen by a share selection.
 */
package com.torbedor.k12.group.view;

import com.torbedor.k12.group.model.ShareBean;

public interface ShareSelectListener {
	public void onShareSelected(ShareBean share);
}
