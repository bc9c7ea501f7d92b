/*
 * Starts image uploads for ImgBean items. Each of the two entry points picks the upload address,
 * one of them adding a type parameter, and passes it through PluginRely.appendURLParam. uploadPic
 * then filters the image and wraps the callback in a PicUploadListener. uploadFile reports state 2
 * synchronously and hands the path and address to a FileUploadTask, which sends later events to
 * the same listener.
 */
package com.torbedor.k12.group.callback;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.FileUploadTask;
import com.torbedor.k12.group.view.ImgUploadListener;
import com.torbedor.k12.group.view.UploadEventListener;

public final class PicUploader {
	/**
	 * 上传图片
	 * 
	 * @param img
	 * @param uploadCallback
	 */
	public static void uploadGroupPic(InserImgAdapter.ImgBean img,
			ImgUploadListener uploadCallback) {
		String url = ApiUrls.UPLOAD_PIC_URL + "?type=9";
		uploadPic(PluginRely.appendURLParam(url), img, uploadCallback);
	}
	
	/**
	 * 打卡图片上传
	 * @param img
	 * @param uploadCallback
	 */
	public static void uploadReadPlanClockOnPic(InserImgAdapter.ImgBean img,
			ImgUploadListener uploadCallback) {
		uploadPic(PluginRely.appendURLParam(ApiUrls.UPLOAD_PIC_URL), img, uploadCallback);
	}
	
	
	/**
	 * 图片上传
	 * @param request_url 图片上传请求地址
	 * @param img
	 * @param uploadCallback
	 */
	public static void uploadPic(String request_url, InserImgAdapter.ImgBean img,
			ImgUploadListener uploadCallback) {
		// Null images and those marked isInsert are skipped with no callback.
		if (img != null && !img.isInsert) {
			int state = img.uploadState;
			// 状态为1、2的图片不再上传
			if (state != 1
					&& state != 2) {
				String localPath = img.localPath;
				UploadEventListener uploadListener = new PicUploadListener(
						uploadCallback, img);
				PicUploader.uploadFile(request_url, localPath,
						uploadListener);
			}

		}
	}
	
	public static void uploadFile(String url, String localPath,
			UploadEventListener listener) {
		// An empty path or address returns before any event, so the listener hears nothing in that
		// case.
		if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(url)) {
			return;
		}
		if (listener != null) {
			// Fired on the calling thread before the task is created and started.
			listener.onUploadEvent(2, null);
		}
		FileUploadTask task = new FileUploadTask();
		task.setOnUploadEventListener(listener);
		// The task receives the local path first and the address second.
		task.execute(localPath, url);
	}
}
