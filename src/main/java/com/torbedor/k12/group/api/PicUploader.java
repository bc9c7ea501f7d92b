/*
 * Starts image uploads. A picture item is checked first, then its local path and the target URL go
 * to an UploadTask, and upload events go to the listener wrapped in a CircleApi.
 */
package com.torbedor.k12.group.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.PicGridAdapter.ImageItem;
import com.torbedor.k12.group.listener.UploadEventListener;
import com.torbedor.k12.group.listener.UploadListener;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.UploadTask;

public final class PicUploader {
	
	/**
	 * 阅读计划打卡图片上传
	 */
	public static void uploadReadPlanClockOnPic(ImageItem imgItem, UploadEventListener listener){
		String url = PluginRely.appendURLParam(ApiUrls.punchCardUploadUrl);
		uploadPic(url, imgItem, listener);
	}
	
	public static void uploadPic(String url, ImageItem imgItem, UploadEventListener listener){
		// Nothing is uploaded for a null item, the add-button tile, or items of type 1 or 2.
		if(imgItem==null || imgItem.isAddButton || imgItem.type==1 || imgItem.type==2){
			return;
		}
		String path = imgItem.localPath;
		uploadFile(url, path, new CircleApi(listener, imgItem));
	}
	
	public static void uploadFile(String url, String path, UploadListener listener){
		if(TextUtils.isEmpty(path) || TextUtils.isEmpty(url)){
			return;
		}
		if(listener!=null){
			// The listener gets event 2 before the task starts, and only when both path and URL
			// are non-empty.
			listener.onUploadEvent(2, null);
		}
		UploadTask task = new UploadTask();
		task.setOnUploadEventListener(listener);
		task.execute(path, url);
	}
}
