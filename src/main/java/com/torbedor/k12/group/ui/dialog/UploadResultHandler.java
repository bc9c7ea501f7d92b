/*
 * Turns upload callbacks for one ImgBean into an upload state on that bean, storing the returned
 * image URL and daily quota when the server accepts the image.
 */
package com.torbedor.k12.group.ui.dialog;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.listener.ImgUploadListener;
import com.torbedor.k12.group.ui.widget.DailyQuota;

import org.json.JSONException;
import org.json.JSONObject;

 final class UploadResultHandler implements ImgUploadListener {
	private ReplyInput owner;
	UploadResultHandler(ReplyInput owner) {
		this.owner = owner;
	}
	@Override
	public final void onUploadEvent(InserImgAdapter.ImgBean bean, int state, Object message) {
		// State 2 marks a started upload, 1 a finished one that is rechecked below, 3 a failure,
		// and any other value becomes 0.
		switch (state) {
		case 2://开始（正在上传）
			break;
		case 1:// 结束
			try {
				JSONObject json = new JSONObject(String.valueOf(message));
				int code = json.optInt("code");
				String msg = json.optString("msg");
				// Code 0 alone is not success: the body must also hold a saveImgUrl that is
				// non-empty and does not end in "null".
				if (code == 0) {
					String body = json.optString("body");
					JSONObject jsonBody = new JSONObject(body);
					int quota = jsonBody.optInt("quota");
					DailyQuota.setQuota(quota);
					String url = jsonBody.optString("saveImgUrl");
					
					if (!TextUtils.isEmpty(url) && !url.endsWith("null")) {
						state = 1;
						bean.url = url;
					} else {
						state = 3;
					}
				} else {
					state = 3;
					// Code 1008 zeroes the quota so the check below clears all images.
					if (code == 1008)
						DailyQuota.setQuota(0);
					if (!TextUtils.isEmpty(msg)) {
						PluginRely.showToast(msg);
					}
				}
				// Returning here skips the state update, since clearImg has already emptied the
				// list.
				if (DailyQuota.getQuota() == 0) {// 配额消耗光了则清除所有图片
					owner.clearImg();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				state = 3;
			}
			break;
		case 3:// 失败
			state = 3;
			PluginRely.showToast("图片上传失败，请检查网络状态");
			break;
		default:
			state = 0;
			break;
		}
		// The popup is only refreshed on a real change; a start event (2) usually counts as one,
		// so progress shows.
		if (state != bean.uploadState) {
			bean.uploadState = state;
			owner.updateUploadState();
		}
	}
}
