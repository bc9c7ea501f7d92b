package com.torbedor.k12.group.view;

/**
 * 上传事件的监听接口
 */
public interface UploadEventListener {
	/**
	 * 上传事件回调
	 */
	public void onUploadEvent(int taskId, Object msg);
}
