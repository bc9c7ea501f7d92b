/*
 * Turns the reply to a capture-detail request into a CircleRequests.CaptureDetail and hands it to
 * a FetchCallback through CommonUtil. CircleRequests.loadDoCaptureDetail builds it with the circle
 * and work ids, and it copies them into the result because nothing read from the reply sets them.
 * Event type 0 reports failure -10, and type 5 parses the reply text as JSON. A non-zero "code"
 * gives -30 with the server message, and a reply missing the required parts gives -30 with an
 * empty message. Any other exception thrown while parsing gives -20.
 */
package com.torbedor.k12.group.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import java.util.List;

import org.json.JSONObject;

final class CaptureDetailListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;
    private String workId, circleId;

    CaptureDetailListener(String circleId, String workId, FetchCallback callback) {
        this.circleId = circleId;
        this.workId = workId;
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int type, T t, Object... obj) {
        // Only types 0 and 5 are handled; any other event type returns without calling the
        // callback.
        switch (type) {
            case 0:
                CommonUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // optInt yields 0 when "code" is absent, so a reply without a code goes on as
                    // a success.
                    if (jsonObject.optInt("code") != 0) {
                        String msg = jsonObject.optString("msg");
                        CommonUtil.onFetchFail(callback, -30, msg);
                        return;
                    }
                    JSONObject body = jsonObject.optJSONObject("body");
                    if (body != null) {
                        JSONObject works = body.optJSONObject("works");
                        if (works != null) {
                            String reward = works.optString("reward");
                            String nick;
                            String avatar = "";
                            nick = works.optString("nick");
                            JSONObject userInfo = works.optJSONObject("userInfo");
                            if (userInfo != null) {
                                // The "nick" in works wins; the userInfo name is used only when
                                // that nick is empty or absent, since optString returns "" for a
                                // missing key.
                                if (TextUtils.isEmpty(nick)) {
                                    nick = userInfo.optString("name");
                                }
                                avatar = userInfo.optString("avatar");
                            }
                            List<String> thumbs;
                            // This has its own catch so that a missing "content" object
                            // (NullPointerException) or a bad thumb array leaves thumbs null
                            // instead of failing the whole detail.
                            try {
                                JSONObject content = works.optJSONObject("content");
                                String arrayStr = content.optString("thumb");
                                thumbs = JSON.parseArray(arrayStr, String.class);
                            } catch (Throwable e) {
                                LOG.e(e);
                                thumbs = null;
                            }

                            // These defaults describe "no task": with a null id, finished true and
                            // zero coins, taskAvailable below comes out false.
                            String taskId = null;
                            boolean taskFinished = true;
                            int coinNum = 0;
                            String taskType = "8";
                            try {

                                JSONObject task = body.optJSONObject("task");
                                if (task != null) {
                                    taskId = task.optString("id");
                                    taskFinished = task.optBoolean("finish");

                                    coinNum = task.optInt("coinNum");
                                    // An absent taskType falls back to "8", the same as the
                                    // default set above.
                                    taskType = task.optString("taskType", "8");
                                }
                            } catch (Throwable e) {
                                LOG.e(e);
                            }

                            String backImage = body.optString("backImage");

                            //分享信息
                            JSONObject shareContent = body.optJSONObject("shareContent");
                            String shareTitle = "", shareSummary = "", shareUrl = "", sharePicUrl = "", posterUrl = "";
                            if (shareContent != null) {
                                shareTitle = shareContent.optString("title");
                                shareSummary = shareContent.optString("summary");
                                shareUrl = shareContent.optString("url");
                                sharePicUrl = shareContent.optString("picUrl");
                                posterUrl = shareContent.optString("posterUrl");
                            }

                            // Both a share URL and a reward are required; without either, control
                            // falls through to the -30 failure below.
                            if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(reward)) {
                                CircleRequests.CaptureDetail captureDetail = new CircleRequests.CaptureDetail();
                                captureDetail.circleId = circleId;
                                captureDetail.workId = workId;
                                captureDetail.nick = nick;
                                captureDetail.avatar = avatar;
                                captureDetail.reward = reward;
                                captureDetail.thumbs = thumbs;
                                captureDetail.backImage = backImage;
                                captureDetail.shareTitle = shareTitle;
                                captureDetail.shareSummary = shareSummary;
                                captureDetail.shareUrl = shareUrl;
                                captureDetail.sharePicUrl = sharePicUrl;
                                captureDetail.posterUrl = posterUrl;
                                captureDetail.taskId = taskId;
                                captureDetail.taskType = taskType;
                                captureDetail.taskFinished = taskFinished;
                                captureDetail.coinNum = coinNum;
                                // Example: id "t1", finish false and coinNum 5 give true; the same
                                // task with coinNum 0 or finish true gives false.
                                captureDetail.taskAvailable = !TextUtils.isEmpty(taskId) && !taskFinished && coinNum > 0;

                                CommonUtil.onFetchSuccess(callback, captureDetail, false);
                                return;
                            }

                        }
                    }
                    // Reached when body or works is missing, or when shareUrl or reward is empty.
                    CommonUtil.onFetchFail(callback, -30, "");
                } catch (Throwable e) {
                    // Covers unparseable text, and also a null t, whose toString() throws.
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
