/*
 * Holds the settings and picked images for a reply box shown in a ReplyInputView popup, and
 * reports the result back to page script. Callers fill the fields through setData, then showPop
 * creates the popup once and pushes those settings into it whenever it is not already showing.
 * Picked image paths go through dealPickPicResult, which updates imgList and starts an upload for
 * each new entry; UploadResultHandler then writes the upload state and URL back onto the ImgBean
 * and asks the popup to refresh. synchronInputInfo builds a javascript: call carrying the encoded
 * text, the first image URL and the current options, and the static event methods only report
 * click statistics.
 */
package com.torbedor.k12.group.ui.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter.ImgBean;
import com.torbedor.k12.group.request.GroupPicUploader;
import com.torbedor.k12.group.ui.widget.bubble.BubbleManager;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 讨论帖回复输入框类
 */
public class ReplyInput {
	/**
	 * Cleared in destroy; showPop needs it non-null to build the popup.
	 */
	private FragmentActivity activity;
	public ReplyInputView popup;
	public String jsCallback;// JS回调名，回调参数有 1)发送状态 2)文本 3)图片地址
	public String targetId;// 目标Id
	public int maxLength;
	private int maxImgCount;// 最大图片数
	private boolean enablePic;
	public boolean disableClickDownload;
	private String btnText;
	private String hintText;
	private boolean enableClipboard;
	private boolean enableBubble;
	private ReplyInputView.Callback replyCallback;
	/**
	 * Stays null until the first dealPickPicResult; addImgData inserts new entries before the last
	 * one, so whichever entry is last stays last.
	 */
	public ArrayList<ImgBean> imgList = null;
	public String commentText;
	public String comment;
	public boolean readOnly;
	public ReplyInput(FragmentActivity theActivity, WebView theWeb) {
		this.targetId = "-2";
		// One picked image allowed by default, so addImgData lets the list grow to two entries.
		this.maxImgCount = 1;
		this.activity = theActivity;
	}
	public final ReplyInputView getInputPopWindow() {
		return popup;
	}
	/**
	 * Calls while the popup is showing do nothing; otherwise the settings are reapplied on each
	 * show, so a setData call between shows takes effect, and bubble data is refreshed from
	 * storage first.
	 */
	public final void showPop() {
		if (popup == null || !popup.isShowing()) {
			if (popup == null) {
				popup = new ReplyInputView(this.activity);
				popup.setHelper(this);
				popup.setReplyInputPopupWindowCallBack(this.replyCallback);
			}
			BubbleManager.getInstance().resetBubbleIdFromSp();
			BubbleManager.getInstance().updateAssetInfoIfNeeded();
			popup.setContentMaxLength(this.maxLength);
			popup.setHintTxt(this.hintText);
			popup.setBtnText(this.btnText);
			popup.setEnablePic(this.enablePic);
			popup.setDisableClickDownload(disableClickDownload);
			popup.setEnableClipboard(enableClipboard);
			popup.setEnableBubble(enableBubble);
			popup.show();
		}
	}
	/**
	 * Syncs imgList with the picker's selection: entries not marked isInsert whose path is no
	 * longer selected are dropped, then every path goes through addImgData and only those it
	 * actually adds are uploaded. The loop runs backwards so removals don't shift entries not yet
	 * checked; a null list is ignored entirely.
	 */
	public final void dealPickPicResult(ArrayList<String> picPathList) {
		if (picPathList != null) {
			if (picPathList != null && imgList != null) {//本地删除图片
				for (int i = imgList.size()-1; i >=0; i--) {
					ImgBean img= imgList.get(i);
					if (!img.isInsert && !picPathList.contains(img.localPath)) {
						imgList.remove(img);
					}
				}
			}
			// Must run before the add loop, because addImgData adds nothing while imgList is null.
			this.imgList = this.imgList == null ? new ArrayList<ImgBean>() : this.imgList;
			boolean hasFlag;
			for (int i = 0; i < picPathList.size(); i++) {
				hasFlag= addImgData(picPathList.get(i));
				if (hasFlag) {
					uploadImg(picPathList.get(i), false/* 新加入未上传 */);
				}
			}
			if (this.popup != null) {
				popup.updateDisableDownloadPicViewState();
			}
		}
	}
	/**
	 * Clearing the stored callback first means a later showPop would not attach it to a new popup.
	 */
	public final void destroy() {
		setReplyInputPopupWindowCallBack(null);
		dismiss();
		this.activity = null;
	}
	public final void clearImg() {
		if (imgList != null) {
			imgList.clear();
		}
		updateUploadState();
		if (this.popup != null) {
			popup.updateDisableDownloadPicViewState();
		}
	}
	public final boolean isShowing() {
		return popup != null && popup.isShowing();
	}
	/**
	 * Returns null rather than an empty list when no image was ever picked; entries with an empty
	 * localPath are skipped.
	 */
	public final ArrayList<String> getImgListPath() {
		ArrayList<String> list = null;
		if (this.imgList != null) {
			list = new ArrayList<String>();
			for (int j = 0; j < this.imgList.size(); j++) {
				if (!TextUtils.isEmpty(this.imgList.get(j).localPath)) {
					list.add(this.imgList.get(j).localPath);
				}
			}
		}
		return list;
	}
	public final void updateUploadState() {
		if (this.popup != null) {
			popup.updateUploadState();
		}
	}
	/**
	 * Returns true only when the path is non-empty, not already held by a non-isInsert entry, and
	 * the list has fewer than maxImgCount + 1 entries. Example with maxImgCount 1: on an empty
	 * list the path goes to index 0; with one entry the next path also goes to index 0, pushing
	 * the old entry to index 1 so it stays last; with two entries nothing is added.
	 */
	public final boolean addImgData(String path) {
		boolean hasFlag = false;
		if (imgList != null) {
			if (imgList.size() < maxImgCount + 1) {// 实际数组
				if (!TextUtils.isEmpty(path)) {
					for (int i = 0; i < imgList.size(); i++) {
						ImgBean bean= imgList.get(i);
						if (bean!=null && !bean.isInsert && GroupUtil.isStrEq(path, bean.localPath)) {
							return hasFlag;
						}
					}
					ImgBean bean = new ImgBean();
					bean.localPath = path;
					if (!imgList.contains(bean)) {
						hasFlag= true;
						imgList.add(imgList.size() == 0 ? 0 : imgList.size() - 1, bean);// 加号永远在最后
					}
				}
			}
		}
		return hasFlag;
	}
	/**
	 * If several entries share the path, the last one is uploaded; imgList must be non-null here,
	 * and the result arrives through UploadResultHandler.
	 */
	public final void uploadImg(String path, boolean forceUpload) {
		if (!TextUtils.isEmpty(path)) {
			ImgBean bean = null;
			for (int i = 0; i < imgList.size(); i++) {
				if (path.equals(imgList.get(i).localPath)) {
					bean = imgList.get(i);
				}
			}
			if (bean != null && !TextUtils.isEmpty(bean.localPath)) {
					GroupPicUploader.uploadReadPlanClockOnPic(bean, new UploadResultHandler(ReplyInput.this));
			}
		}
	}
	public final void setReplyInputPopupWindowCallBack(ReplyInputView.Callback call) {
		this.replyCallback = call;
	}
	/**
	 * Builds javascript:cb(isSuccess, text, url, flag, bubbleId, targetId) with the strings
	 * JSON-quoted and the flag 1 or 0. Only the first image's URL is sent and a missing one
	 * becomes an empty string. Example: callback f, isSuccess false, no text, no images gives
	 * f(false,"","",0,...) followed by the quoted bubble and target ids; the load is posted
	 * through PluginRely.runOnUiThread.
	 */
	public final void synchronInputInfo(WebView web, boolean isSuccess) {
		String url = "";
		if (imgList != null && !imgList.isEmpty()) {
			url = imgList.get(0).url;
		}
		if (TextUtils.isEmpty(url)) {
			url = "";
		}
		String text = commentText;
		String textsync = encodeComment(text);
		String n = "javascript:" + this.jsCallback + "(" + isSuccess + "," + JSONObject.quote(textsync) + "," + JSONObject.quote(url) + ","+(disableClickDownload?1:0)+","+JSONObject.quote(String.valueOf(BubbleManager.getInstance().getCurrentSelectBubbleId())) + ","+JSONObject.quote(String.valueOf(targetId))+")";
		PluginRely.runOnUiThread(new LoadUrlRunnable(this, web, n));
	}
	
	/**
	 * Stores the options that showPop applies on its next show; an empty or null comment also
	 * clears the picked images.
	 */
	public final void setData(String hint, boolean enablePic, String btnText, String targetId, String commentText, String comment, String callbackName, int maxLength,boolean disableClickDownload,boolean enableClipboard, boolean enableBubble) {
		this.jsCallback = callbackName;
		this.targetId = targetId;
		this.commentText = commentText;
		this.comment = comment;
		this.maxLength = maxLength;
		this.enablePic = enablePic;
		this.btnText = btnText;
		this.hintText = hint;
		this.disableClickDownload = disableClickDownload;
		this.enableClipboard = enableClipboard;
		this.enableBubble = enableBubble;
		if (TextUtils.isEmpty(this.comment)) {
			clearImg();
		}
	}
	
	/**
	 * Detaching helper and callback and dropping the popup means the next showPop builds a fresh
	 * view.
	 */
	public final void dismiss() {
		if (popup != null) {
			this.popup.dismiss();
			popup.setHelper(null);
			popup.setReplyInputPopupWindowCallBack(null);
			popup = null;
		}
	}
	/**
	 * 进行加密
	 */
	public static String encodeComment(String comment) {
		// Null or empty input yields an empty string, never null; other text goes through
		// GroupUtil.encrypt.
		String result = comment;
		if (!TextUtils.isEmpty(result)) {
			result = GroupUtil.encrypt(comment);
		} else {
			result = "";
		}
		return result;
	}
	
	/**
	 * Same handling as encodeComment: null or empty yields an empty string, otherwise the text
	 * goes through GroupUtil.encrypt.
	 */
	public static String decodeComment(String text) {
		String result = text;
		if (!TextUtils.isEmpty(result)) {
			result = GroupUtil.encrypt(text);
		} else {
			result = "";
		}
		return result;
	}
	
	/**
	 * Does nothing until the popup and its keyboard view exist; adds the fixed-reply content if
	 * absent, otherwise refetches it.
	 */
	public final void updateCommentQuota() {
		if (popup != null && popup.keyBoardView != null) {
			if (popup.keyBoardView.fixContentView == null) {
				popup.keyBoardView.addKeyboardIfNeeded(2);
			} else {
				popup.keyBoardView.fixContentView.fetchFixedReplyContents();
			}
		}
	}
	
	public ReplyInput() {
	}
	
	/* 打点统计 */
	public static void eventClickPlayNewWord(String w) {
		// Each event method sends one click record with fixed page and resource names and the word
		// stored under key "w" in ext.
		EventMapData eventMapData = new EventMapData();
		eventMapData.page_name = "生词本页面";
		eventMapData.page_type = "en_vocabulary";
		eventMapData.cli_res_name = "播放生词";
		eventMapData.cli_res_type = "click_en_play_new_word";
		Map ext = new HashMap();
		ext.put("w", w);
		eventMapData.ext = ext;
		PluginRely.clickEvent(eventMapData);
	}
	
	public static void eventClickDelNewWord(String w) {
		EventMapData eventMapData = new EventMapData();
		eventMapData.page_name = "生词本页面";
		eventMapData.page_type = "en_vocabulary";
		eventMapData.cli_res_name = "移除生词";
		eventMapData.cli_res_type = "click_en_del_new_word";
		Map ext = new HashMap();
		ext.put("w", w);
		eventMapData.ext = ext;
		PluginRely.clickEvent(eventMapData);
	}
	
	public static void eventClickPlayMaskedWord(String w) {
		EventMapData eventMapData = new EventMapData();
		eventMapData.page_name = "已学会页面";
		eventMapData.page_type = "en_masked";
		eventMapData.cli_res_name = "播放已掌握";
		eventMapData.cli_res_type = "click_en_play_masked";
		Map ext = new HashMap();
		ext.put("w", w);
		eventMapData.ext = ext;
		PluginRely.clickEvent(eventMapData);
	}
	
	public static void eventClickDelMaskedWord(String w) {
		EventMapData eventMapData = new EventMapData();
		eventMapData.page_name = "已学会页面";
		eventMapData.page_type = "en_masked";
		eventMapData.cli_res_name = "移除已掌握";
		eventMapData.cli_res_type = "click_en_del_masked";
		Map ext = new HashMap();
		ext.put("w", w);
		eventMapData.ext = ext;
		PluginRely.clickEvent(eventMapData);
	}
}
