/*
 * Starts the share-related network requests and, as an UploadEventListener instance, forwards
 * upload events for one image. Each static method fills an ApiUrls template and appends the
 * plugin's common parameters. It then sends a network-only request whose listener turns the reply
 * into FetchCallback calls. ShareDetail is the plain result that CaptureDetailListener fills.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.listener.ImgUploadListener;
import com.torbedor.k12.group.listener.UploadEventListener;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.util.ApiUrls;

import java.util.List;

public class CaptureShareHelper implements UploadEventListener {

	ImgUploadListener uploadListener;
	InserImgAdapter.ImgBean image;

	public CaptureShareHelper() {
	}

	/**
	 * Binds the listener and image so onUploadEvent can pass the image along; the public
	 * constructor leaves both null.
	 */
	CaptureShareHelper(ImgUploadListener uploadListener, InserImgAdapter.ImgBean image) {
		this.uploadListener = uploadListener;
		this.image = image;
	}

	public static void loadDoCaptureDetail(String worksId, String circleId, FetchCallback<ShareDetail> callback) {
		// This template takes worksId first, then circleId.
		String url = String.format(ApiUrls.MATCH_SIMPLE_URL, worksId, circleId);
		url = PluginRely.appendURLParam(url);
		CaptureDetailListener captureDetailListener = new CaptureDetailListener(circleId, worksId, callback);
		PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, captureDetailListener, null);
	}

	public static void notifyShareSuccess(String worksId, String circleId, FetchCallback callback) {
		// This template takes circleId first, then worksId, the reverse of loadDoCaptureDetail.
		String url = String.format(ApiUrls.FINISH_TASK_URL, circleId, worksId);
		url = PluginRely.appendURLParam(url);
		ShareSuccessListener shareSuccessListener = new ShareSuccessListener(callback);
		PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, shareSuccessListener, null);
	}

	@Override
	public void onUploadEvent(int type, Object data) {
		// Without a listener the event is dropped.
		if (uploadListener != null) {
			uploadListener.onUploadEvent(image, type, data);
		}
	}

	/**
	 * Every field comes from the capture-detail reply except hasTask, which is derived from
	 * taskId, the finish flag and coinNum.
	 */
	public static final class ShareDetail {
		public String worksId;
		public String nick;
		public String avatar;
		public String reward;
		public List<String> thumbList;
		public String backImage;
		public String title;
		public String summary;
		public String url;
		public String picUrl;
		public String posterUrl;
		public String taskId;
		public String taskType;
		public int coinNum;
		public boolean hasTask;
	}
}
