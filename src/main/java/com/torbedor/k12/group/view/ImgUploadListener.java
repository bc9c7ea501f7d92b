/*
 * Receives upload events for an InserImgAdapter.ImgBean, with an event code and a payload.
 */
package com.torbedor.k12.group.view;

import com.torbedor.k12.group.adapter.InserImgAdapter;

public interface ImgUploadListener {
	public void onUploadEvent(InserImgAdapter.ImgBean bean, int event, Object msg);
}
