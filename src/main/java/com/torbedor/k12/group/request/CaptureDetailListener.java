/*
 * Parses the capture-detail reply into a CaptureShareHelper.ShareDetail and reports it once
 * through the FetchCallback. Event type 0 fails with code -10, and type 5 carries the response
 * text; other types are ignored. For type 5 the root code must be 0. The method then reads
 * body.works, body.task, body.backImage and body.shareContent into locals, and a single success
 * flag gathers every required-field check. After that, exactly one of onFetchSuccess or
 * onFetchFail runs. Any exception that escapes the parse, malformed JSON included, ends as failure
 * -20.
 */
package com.torbedor.k12.group.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

import org.json.JSONObject;

final class CaptureDetailListener implements PluginRely.IPluginHttpListener {
    private String circleId;
    /**
     * Copied into ShareDetail.worksId so the caller gets the id of the works it asked for.
     */
    private String worksId;
    private FetchCallback callback;

    CaptureDetailListener(String circleId, String worksId, FetchCallback callback) {
        this.circleId = circleId;
        this.worksId = worksId;
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int type, Object response, Object... objects) {
        switch (type) {
            case 0:
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    // response.toString() throws on a null response, and the outer catch turns
                    // that into -20 like any unparsable text.
                    JSONObject rootJson = new JSONObject(response.toString());
                    int code = rootJson.optInt("code");
                    if (code == 0) {
                        // success starts true and is only ever cleared. A missing body, a missing
                        // works object, or an empty url or reward each clear it, and any of these
                        // ends in failure -30.
                        boolean success = true;
                        JSONObject bodyJSONObject = rootJson.optJSONObject("body");
                        if (bodyJSONObject == null) {
                            success = false;
                        }
                        JSONObject worksJSONObj = null;
                        String reward = null;
                        String nick = null;
                        String avatar = "";
                        List<String> thumbList = null;
                        // These defaults apply when no task object arrives: hadFinishTask true
                        // makes hasTask false below, and taskType falls back to "8".
                        boolean hadFinishTask = true;
                        int taskCoin = 0;
                        String taskType = null;
                        String backImage = "";
                        String taskId = null;
                        if (bodyJSONObject != null) {
                            //作品信息
                            worksJSONObj = bodyJSONObject.optJSONObject("works");
                            if (worksJSONObj == null) {
                                success = false;
                            } else {
                                reward = worksJSONObj.optString("reward");
                                nick = worksJSONObj.optString("nick");
                                JSONObject userInfoJsonObj = worksJSONObj.optJSONObject("userInfo");
                                if (userInfoJsonObj != null) {
                                    // nick prefers works.nick. optString returns "" for a missing
                                    // key, so an absent or empty nick falls back to userInfo.name.
                                    if (TextUtils.isEmpty(nick)) {
                                        nick = userInfoJsonObj.optString("name");
                                    }
                                    avatar = userInfoJsonObj.optString("avatar");
                                }
                                try {
                                    // When works has no content object, optJSONObject returns null
                                    // and this chained call throws. The catch only logs it and
                                    // thumbList stays null, so the fetch does not fail for it.
                                    String thumbStr = worksJSONObj.optJSONObject("content").optString("thumb");
                                    thumbList = JSON.parseArray(thumbStr, String.class);
                                } catch (Throwable e) {
                                    LOG.e(e);
                                }
                            }
                            //任务信息
                            try {
                                taskType = "8";
                                JSONObject taskJsonObj = bodyJSONObject.optJSONObject("task");
                                if (taskJsonObj != null) {
                                    taskId = taskJsonObj.optString("id");
                                    // Once a task object exists, a missing finish key reads as
                                    // false and a missing coinNum as 0, unlike the defaults used
                                    // when task is absent.
                                    hadFinishTask = taskJsonObj.optBoolean("finish");
                                    taskCoin = taskJsonObj.optInt("coinNum");
                                    // The "8" fallback applies only when the taskType key is
                                    // absent.
                                    taskType = taskJsonObj.optString("taskType", "8");
                                }
                            } catch (Throwable e) {
                                LOG.e(e);
                                // Restores the default so a throw partway through the task block
                                // still leaves a taskType.
                                taskType = "8";
                            }
                            //分享样式所需信息
                            backImage = bodyJSONObject.optString("backImage");
                        }
                        //分享信息
                        JSONObject shareJsonObj = null;
                        String title = "";
                        String summary = "";
                        String url = "";
                        String picUrl = "";
                        String posterUrl = "";
                        if (bodyJSONObject != null)
                            shareJsonObj = bodyJSONObject.optJSONObject("shareContent");
                        if (shareJsonObj != null) {
                            title = shareJsonObj.optString("title");
                            summary = shareJsonObj.optString("summary");
                            url = shareJsonObj.optString("url");
                            picUrl = shareJsonObj.optString("picUrl");
                            posterUrl = shareJsonObj.optString("posterUrl");
                        }
                        // reward is null when works was missing, and "" when its key was absent.
                        // TextUtils.isEmpty treats both as empty, so either field missing fails
                        // the fetch.
                        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(reward)) {
                            success = false;
                        }
                        if (success) {
                            CaptureShareHelper.ShareDetail shareDetail = new CaptureShareHelper.ShareDetail();
                            shareDetail.worksId = worksId;
                            shareDetail.nick = nick;
                            shareDetail.avatar = avatar;
                            shareDetail.reward = reward;
                            shareDetail.thumbList = thumbList;
                            shareDetail.backImage = backImage;

                            shareDetail.title = title;
                            shareDetail.summary = summary;
                            shareDetail.url = url;
                            shareDetail.picUrl = picUrl;
                            shareDetail.posterUrl = posterUrl;

                            shareDetail.taskId = taskId;
                            shareDetail.taskType = taskType;
                            shareDetail.coinNum = taskCoin;
                            // Example: taskId "12", finish false and coinNum 5 give hasTask true.
                            // The same reply with coinNum 0, with finish true, or with an empty
                            // taskId gives false.
                            shareDetail.hasTask = !(TextUtils.isEmpty(taskId) || hadFinishTask || taskCoin <= 0);//有taskId 、未完成、有金币

                            // The third argument is false here as in the other network listeners;
                            // CircleDetailCacheListener passes true when it serves a cached body.
                            GroupUtil.onFetchSuccess(callback, shareDetail, false);
                        }
                        if (!success) {
                            GroupUtil.onFetchFail(callback, -30, "");
                        }
                    } else {
                        // A non-zero code passes the server's msg through with -30, and a missing
                        // msg arrives as "".
                        String msg = rootJson.optString("msg");
                        GroupUtil.onFetchFail(callback, -30, msg);
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
            default:
                break;
        }
    }

}
