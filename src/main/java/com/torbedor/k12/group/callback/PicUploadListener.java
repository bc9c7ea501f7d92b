/*
 * Adapts the single-argument UploadEventListener to ImgUploadListener by attaching the ImgBean it
 * was built for, so one shared callback can tell which image each upload state belongs to.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.view.ImgUploadListener;
import com.torbedor.k12.group.view.UploadEventListener;

final class PicUploadListener implements UploadEventListener {

	private ImgUploadListener uploadCallback;
	private InserImgAdapter.ImgBean imgBean;

	PicUploadListener(ImgUploadListener uploadCallback, InserImgAdapter.ImgBean imgBean) {

		this.uploadCallback = uploadCallback;
		this.imgBean = imgBean;
	}

	@Override
	public void onUploadEvent(int state, Object data) {
		// A null callback makes every event a no-op.
		if (null != uploadCallback) {
			uploadCallback.onUploadEvent(imgBean, state, data);
		}
	}

}
