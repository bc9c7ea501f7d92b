/*
 * Sends the requests for a user's works (list, delete, detail and publish) and converts their JSON
 * into model objects. Each request method appends the plugin's common URL parameters and gives
 * PluginRely a listener; the list and detail calls also give it a cache listener. Results
 * therefore reach the FetchCallback asynchronously. parseGroupWorksBody and parseNoteItem work as
 * a pair: the list parser reads the myWorld circle once and passes its id and name into each item
 * parse.
 */
package com.torbedor.k12.group.request;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.GroupWorksBody;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.model.NoteItem;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupWorksApi {

    /**
     * The caller's CacheMode selects the request type, and the network and cache listeners share
     * one callback.
     */
    public static void fetchNoteList(CacheMode mode, String keyword, String from, int page, int pageSize, FetchCallback<GroupWorksBody> callback) {
        StringBuilder builder = new StringBuilder(ApiUrls.MY_WORKS_URL);
        builder.append("?page=").append(page);
        builder.append("&pageSize=").append(pageSize);
        // keyword is added only when non-empty and is appended percent-encoded.
        if (!TextUtils.isEmpty(keyword)) {
            builder.append("&keyword=").append(Uri.encode(keyword));
        }
        // from is appended unencoded, unlike keyword.
        builder.append("&fr=").append(from);
        GroupWorksListener workDataListener = new GroupWorksListener(callback);
        GroupWorksCacheListener cacheListener = new GroupWorksCacheListener(callback);
        PluginRely.getUrlString(mode.getRequstType(), PluginRely.appendURLParam(builder.toString()), workDataListener,
                cacheListener);
    }

    public static void deleteNote(long id, String circleId, FetchCallback<String> callback) {
        // Sent network-only, so a delete is never answered from cache.
        String url = ApiUrls.DELETE_FEED_URL + "?id=" + id + "&circleId=" + circleId;
        url = PluginRely.appendURLParam(url);
        DeleteNoteListener bodyStringListener = new DeleteNoteListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, bodyStringListener, null);
    }

    public static void fetchNoteDetail(long id, FetchCallback<Note> callback) {
        String url = ApiUrls.ARTICLE_DETAIL_URL + "?noteId=" + id;
        url = PluginRely.appendURLParam(url);
        NoteDetailListener noteListener = new NoteDetailListener(callback);
        NoteDetailCacheListener cacheListener = new NoteDetailCacheListener(callback);
        // Uses CACHE_THEN_NET, with a network listener and a cache listener on the same callback.
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), url, noteListener, cacheListener);
    }

    /**
     * @param list           图片路径集合
     * @param type           1 时提交副标题, 2 时提交图片列表
     * @param disableDownPic 是否禁止下载原图（0 不禁止 ,1 禁止）
     */
    public static void publishWorks(FetchCallback<PublishEntriesSuccessBody> callback, String matchId, String id, String title, String subTitle, String content, List<String> list, String circleId, String contentTag, int type, boolean isSerial, boolean disableDownPic, int visibility, int source, String paperId) {
        // The optional ids are sent only when non-empty. The fields that follow are always put,
        // even when null.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(matchId)) {
            params.put("matchId", matchId);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(paperId)) {
            params.put("paperId", paperId);
        }
        params.put("circleId", circleId);
        params.put("contentTag", contentTag);
        params.put("title", title);
        params.put("content", content);
        params.put("source", String.valueOf(source));
        params.put("submitType", String.valueOf(type));
        params.put("display", String.valueOf(visibility));
        // Booleans go out as "1" or "0", and numbers as their decimal strings.
        params.put("series", isSerial ? "1" : "0");

        // submitType decides the extra fields: 1 adds subTitle, 2 adds imgs and
        // disableDownloadPic, and any other value adds neither.
        if (type == 1) {
            params.put("subTitle", subTitle);
        } else if (type == 2) {
            StringBuffer imgs = new StringBuffer();
            if (list != null && list.size() > 0) {
                // A comma goes only between non-empty paths. For example, [a, b] gives "a,b".
                for (String file : list) {
                    if (!TextUtils.isEmpty(file)) {
                        if (imgs.length() > 0) {
                            imgs = imgs.append(",");
                        }
                        imgs.append(file);
                    }
                }
            }
            // imgs is left out when no non-empty path was given, for example for a null list or
            // ["", ""].
            if (!TextUtils.isEmpty(imgs.toString())) {
                params.put("imgs", imgs.toString());
            }
            params.put("disableDownloadPic", disableDownPic ? "1" : "0");//是否禁止下载原图（0 不禁止 ,1 禁止）
        }

        PublishWorksListener listener = new PublishWorksListener(callback);
        try {
            // The map is sent as a URL-encoded POST body built by GroupUtil.getUrledParamStr. An
            // exception thrown here is only logged, and the callback is not called from this
            // method.
            PluginRely.postUrlString(false, PluginRely.appendURLParam(ApiUrls.PUBLISH_FEED_URL), listener, null, GroupUtil.getUrledParamStr(params, ""));
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Returns null for null input; otherwise the result always has a non-null list.
     */
    public static GroupWorksBody parseGroupWorksBody(JSONObject json) {
        if (json == null) {
            return null;
        }
        GroupWorksBody resultData = new GroupWorksBody();
        String workId = "";
        String workName = "";
        // myWorld supplies the circle id and name handed to every item; without it both are "".
        JSONObject workJSONObject = json.optJSONObject("myWorld");
        if (workJSONObject != null) {
            workId = workJSONObject.optString("circleId", "");
            workName = workJSONObject.optString("circleName", "");
        }
        resultData.list = new ArrayList<>();
        JSONArray arr = json.optJSONArray("feedList");
        if (arr != null && arr.length() > 0) {
            // Items are added in reply order. An item that throws is logged and skipped, so the
            // rest still parse.
            for (int i = 0; i < arr.length(); i++) {
                try {
                    JSONObject jsonItem = arr.getJSONObject(i);
                    NoteItem item = parseNoteItem(jsonItem, workId, workName);
                    if (item != null) {
                        resultData.list.add(item);
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        }
        resultData.total = json.optInt("total", 0);
        // Absent values default to total 0 and limitDays 15.
        resultData.limitDays = json.optInt("limitDays", 15);
        return resultData;
    }

    /**
     * Returns null only for null json; missing keys fall back to the defaults given below.
     */
    public static NoteItem parseNoteItem(JSONObject json, String mMyWorkId, String mMyWorkText) {
        if (json == null) {
            return null;
        }
        NoteItem params = new NoteItem();
        params.id = json.optInt("id");
        params.mPublishCicleId = json.optString("circleId", "");
        // An item in the myWorld circle takes the name passed in instead of its own circleName.
        // When both ids are "", they also match and the passed-in name is used.
        if (params.mPublishCicleId.equals(mMyWorkId)) {
            params.mPublishCicleText = mMyWorkText;
        } else {
            params.mPublishCicleText = json.optString("circleName", "");
        }
        params.mStatus = json.optInt("state", 0);
        params.publishTime = json.optLong("publishTime", 0);
        // series 1 gives true; any other value, absent included, gives false.
        params.mSerial = json.optInt("series", 0) == 1;
        params.mVisiblity = json.optInt("display", 0);
        params.mType = json.optInt("submitType", 0);
        params.mActivityId = json.optString("matchId", "");
        JSONObject contentJson = json.optJSONObject("content");
        if (contentJson != null) {
            params.mTitle = contentJson.optString("title");
            params.mSubTitle = contentJson.optString("subTitle");
            params.mContent = contentJson.optString("content");
            params.mDisableDownloadPic = contentJson.optInt("disableDownloadPic", 0) == 1;
            params.mContentTags = contentJson.optString("contentTag", "");
            // mImgList is created only when content exists.
            params.mImgList = new ArrayList<>();
            JSONArray imgOriginalJsonArr = contentJson.optJSONArray("original");
            JSONArray imgJsonArr = contentJson.optJSONArray("img");
            try {
                if (imgJsonArr != null && imgOriginalJsonArr != null) {
                    // Images are paired by index up to the shorter array. For example, 3 img
                    // entries and 2 original entries give 2 ImgBean objects, each with localPath
                    // from img and url from original.
                    int count = Math.min(imgOriginalJsonArr.length(), imgJsonArr.length());
                    for (int i = 0; i < count; i++) {
                        InserImgAdapter.ImgBean img = new InserImgAdapter.ImgBean();
                        img.uploadState = 1;
                        img.isInsert = false;
                        img.localPath = imgJsonArr.optString(i);
                        img.url = imgOriginalJsonArr.optString(i);
                        params.mImgList.add(img);
                    }
                }
                // Only the first thumb is kept.
                JSONArray thumbArr = contentJson.optJSONArray("thumb");
                if (thumbArr != null && thumbArr.length() > 0) {
                    params.thumb = thumbArr.optString(0);
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        JSONObject tagInfoJson = json.optJSONObject("tagInfo");
        if (tagInfoJson != null) {
            params.tagName = tagInfoJson.optString("name", "");
        }
        return params;
    }

    public static String getWorkDetailUrl(int id, String circleId) {
        // http2Https is applied to the base URL before the path is added; id and circleId go in
        // unencoded.
        String prefix = ApiUrls.http2Https(PluginRely.URL_BASE_PHP) + "/zygroup/article?wvi=zygroup&id=";
        return PluginRely.appendURLParam(prefix + id + "&circleId=" + circleId);
    }
}
