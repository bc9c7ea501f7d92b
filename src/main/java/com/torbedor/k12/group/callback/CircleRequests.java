/*
 * Static entry points for the capture-detail and share-notify requests. Each formats an ApiUrls
 * template, adds parameters with PluginRely.appendURLParam and issues a network-only fetch whose
 * reply goes to a listener bound to the caller's FetchCallback.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.view.FetchCallback;

import java.util.List;

public final class CircleRequests {
    public static void loadDoCaptureDetail(String workId, String circleId, FetchCallback<CaptureDetail> callback) {
        // The template takes workId then circleId, while notifyShareSuccess passes circleId then
        // workId, so each order must match its template's placeholders.
        String url = String.format(ApiUrls.CAPTURE_DETAIL_URL, workId, circleId);
        String result = PluginRely.appendURLParam(url);
        CaptureDetailListener listener = new CaptureDetailListener(circleId, workId, callback);
        // NET_ONLY skips the cache, and no cache listener is passed.
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), result, listener, null);
    }

    /**
     * 通知服务端，用户分享成功
     */
    public static void notifyShareSuccess(String workId, String circleId, FetchCallback callback) {
        String url = String.format(ApiUrls.INTEGRAL_FINISH_TASK_URL, circleId, workId);
        String result = PluginRely.appendURLParam(url);
        ShareNotifyListener listener = new ShareNotifyListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), result, listener, null);
    }

    /**
     * Result of a capture-detail fetch, filled field by field by CaptureDetailListener.
     */
    public static final class CaptureDetail {
        public String circleId;
        public String workId;
        public String nick;
        public String avatar;
        public String reward;
        public List<String> thumbs;
        public String backImage;

        public String shareTitle;
        public String shareSummary;
        public String shareUrl;
        public String sharePicUrl;
        public String posterUrl;
        public String taskId;
        public String taskType;
        public boolean taskFinished;
        public int coinNum;

        /**
         * True only with a non-empty taskId, an unfinished task and a positive coinNum.
         */
        public boolean taskAvailable;
    }
}
