/*
 * Starts image uploads. The two entry methods build an upload URL. uploadPic skips items that
 * should not be sent and wraps the UI handler and item in a CaptureShareHelper. uploadFile then
 * sends event 2 to that listener and runs an UploadTask with the path and URL.
 */
package com.torbedor.k12.group.request;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.listener.ImgUploadListener;
import com.torbedor.k12.group.listener.UploadEventListener;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.UploadTask;

public final class GroupPicUploader {

    public static void uploadGroupPic(InserImgAdapter.ImgBean item, ImgUploadListener uiHandler) {
        // Group pictures get type=9 before appendURLParam adds its parameters; read plan pictures
        // use the bare URL.
        String url = ApiUrls.UPLOAD_PIC_URL + "?type=9";
        url = PluginRely.appendURLParam(url);
        uploadPic(url, item, uiHandler);
    }

    public static void uploadReadPlanClockOnPic(InserImgAdapter.ImgBean item, ImgUploadListener uiHandler) {
        String url = ApiUrls.UPLOAD_PIC_URL;
        url = PluginRely.appendURLParam(url);
        uploadPic(url, item, uiHandler);

    }

    public static void uploadPic(String url, InserImgAdapter.ImgBean item, ImgUploadListener uiHandler) {
        // skip inserted items and items that are uploading or already uploaded
        if (item == null || item.isInsert || item.uploadState == 1 || item.uploadState == 2) {
            return;
        }

        uploadFile(url, item.localPath, new CaptureShareHelper(uiHandler, item));
    }


    /**
     * Returns silently, with no event, when path or url is empty. Otherwise event 2 is sent before
     * the task is created, and the task receives the path first and the URL second.
     */
    public static void uploadFile(String url, String path, UploadEventListener l) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
            return;
        }
        if (l != null) {
            l.onUploadEvent(2, null);
        }
        UploadTask task = new UploadTask();
        task.setOnUploadEventListener(l);
        task.execute(path, url);
    }

}
