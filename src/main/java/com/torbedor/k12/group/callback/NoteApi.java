/*
 * Builds request URLs and form bodies for listing, deleting, reading and publishing notes, and
 * sends them through PluginRely with listener objects that wrap the caller's FetchCallback. It
 * also parses feed JSON into GroupWorksBody and NoteItem models. List and detail requests pass
 * both a network listener and a cache listener, so the request type picks how cached data and
 * network data are used. Delete passes no cache listener and always uses the network.
 * parseGroupWorksBody reads the "myWorld" circle once and hands it to parseNoteItem for each feed
 * entry, so notes in that circle reuse its name.
 */
package com.torbedor.k12.group.callback;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.GroupWorksBody;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.model.NoteItem;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoteApi {

    /**
     * Query order is page, pageSize, optional keyword, then fr. For example, page 2, size 20 and
     * keyword "a b" give "?page=2&pageSize=20&keyword=a%20b&fr=..." before PluginRely appends its
     * own parameters. The caller's cacheMode sets the request type, and both listeners wrap the
     * same callback.
     */
    public static void fetchNoteList(CacheMode cacheMode, String keyword, String fr, int page,
                                     int pageSize, FetchCallback<GroupWorksBody> callBack) {

        StringBuilder url = new StringBuilder(ApiUrls.MY_WORKS_URL);
        url.append("?page=").append(page);
        url.append("&pageSize=").append(pageSize);
        // An empty or null keyword drops the key entirely. A present keyword is URI-encoded, while
        // fr is appended exactly as given.
        if (!TextUtils.isEmpty(keyword)) {
            url.append("&keyword=").append(Uri.encode(keyword));
        }
        url.append("&fr=").append(fr);

        String action = cacheMode.getRequstType();
        PluginRely.IPluginHttpListener listener = new GroupWorksListener(callBack);
        PluginRely.IPluginHttpCacheListener cacheListener = new GroupWorksCacheListener(callBack);
        PluginRely.getUrlString(action, PluginRely.appendURLParam(url.toString()),
                listener, cacheListener);
    }

    /**
     * Always network-only, with a null cache listener, so a delete is never answered from cache.
     * id and circleId go into the query unencoded.
     */
    public static void deleteNote(long id, String circleId, FetchCallback<String> callBack) {
        StringBuilder url = new StringBuilder(ApiUrls.FEED_REMOVE_ALT_URL);
        url.append("?").append("id=").append(id);
        url.append("&circleId=").append(circleId);
        PluginRely.IPluginHttpListener listener = new DeleteNoteListener(callBack);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), PluginRely.
                appendURLParam(url.toString()), listener, null);
    }

    /**
     * The cache mode is fixed to CACHE_THEN_NET whatever the caller wants. The cache listener and
     * the network listener share one callback.
     */
    public static void fetchNoteDetail(long id, FetchCallback<Note> callBack) {
        StringBuilder url = new StringBuilder(ApiUrls.ARTICLE_DETAIL_URL);
        url.append("?").append("noteId=").append(id);
        PluginRely.IPluginHttpListener listener = new NoteDetailListener(callBack);
        PluginRely.IPluginHttpCacheListener cacheListener = new NoteDetailCacheListener(callBack);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely.
                appendURLParam(url.toString()), listener, cacheListener);
    }

    /**
     * Sends the note as a URL-encoded form POST. competitionId, id and entryId become "matchId",
     * "id" and "paperId" only when non-empty. circleId, tagId, title and content are always put,
     * even when null. Booleans become "1"/"0", and visibilty is sent under "display". Any
     * exception from building or posting is logged and swallowed here, and the callback is not
     * called from this method.
     */
    public static void publishWorks(FetchCallback<PublishEntriesSuccessBody> callBack, String competitionId, String id, String title, String subTitle,
                                    String content, List<String> imgUrls, String circleId, String tagId, int submitType, boolean isSerials, boolean disableDownloadPic, int visibilty, int source, String entryId) {

        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(competitionId)) {
            params.put("matchId", competitionId);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(entryId)) {
            params.put("paperId", entryId);
        }
        params.put("circleId", circleId);
        params.put("contentTag", tagId);
        params.put("title", title);
        params.put("content", content);
        params.put("source", String.valueOf(source));
        params.put("submitType", String.valueOf(submitType));
        params.put("display", String.valueOf(visibilty));
        params.put("series", isSerials ? "1" : "0");
        // 1: rich-text note, 2: image note
        if (submitType == 1) {
            params.put("subTitle", subTitle);
        } else if (submitType == 2) {
            // Joins the non-empty image URLs with commas. A comma is placed only between
            // non-empty URLs, so ["a","","b"] gives "a,b".
            StringBuffer allImgUrl = new StringBuffer();
            if (imgUrls != null && imgUrls.size() > 0) {
                for (String url : imgUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        if (allImgUrl.length() > 0) {
                            allImgUrl.append(",");
                        }
                        allImgUrl.append(url);
                    }
                }
            }

            // When no URL is non-empty, for example null, an empty list or ["",""], the "imgs" key
            // is left out rather than sent empty.
            if (!TextUtils.isEmpty(allImgUrl.toString())) {
                params.put("imgs", allImgUrl.toString());
            }
            // Only image notes carry this flag: true sends "1", false sends "0".
            params.put("disableDownloadPic", !disableDownloadPic ? "0" : "1");
        }
        PublishWorksListener listener = new PublishWorksListener(callBack);
        try {
            PluginRely.postUrlString(false, PluginRely.appendURLParam(ApiUrls.FEED_PUBLISH_URL),
                    listener, null, CommonUtil.getUrledParamStr(params, ""));
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Returns null only for null input. Otherwise the list is always non-null. An entry that
     * throws while being read is logged and skipped, and so is a null result, so one bad item does
     * not drop the page. A missing "total" gives 0 and a missing "limitDays" gives 15.
     */
    public static GroupWorksBody parseGroupWorksBody(JSONObject ret) {
        if (ret == null) {
            return null;
        }
        GroupWorksBody body = new GroupWorksBody();
        // Without "myWorld", both current values stay "", and parseNoteItem compares each note
        // against the empty id.
        JSONObject myWorid = ret.optJSONObject("myWorld");
        String currentCircleId = "";
        String currentCircleName = "";
        if (myWorid != null) {
            currentCircleId = myWorid.optString("circleId", "");
            currentCircleName = myWorid.optString("circleName", "");
        }

        body.list = new ArrayList<NoteItem>();
        JSONArray notes = ret.optJSONArray("feedList");
        if (notes != null && notes.length() > 0) {
            for (int i = 0; i < notes.length(); i++) {
                try {
                    NoteItem note = parseNoteItem(notes.getJSONObject(i), currentCircleId, currentCircleName);
                    if (note != null) {
                        body.list.add(note);
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        }
        body.total = ret.optInt("total", 0);
        body.limitDays = ret.optInt("limitDays", 15);
        return body;
    }

    /**
     * The circle name comes from the caller when the note's circleId equals currentCircleId, and
     * from the note's own "circleName" otherwise. With current "7"/"Math", a note in circle "7"
     * shows "Math", and a note in circle "9" shows its own name. A note with no circleId matches
     * an empty currentCircleId and takes the passed name.
     */
    public static NoteItem parseNoteItem(JSONObject ret, String currentCircleId, String mPublishCicleText) {
        if (ret == null) {
            return null;
        }
        NoteItem note = new NoteItem();
        // optInt yields 0 when "id" is missing or not numeric.
        note.id = ret.optInt("id");
        note.mPublishCicleId = ret.optString("circleId", "");
        if (note.mPublishCicleId.equals(currentCircleId)) {
            note.mPublishCicleText = mPublishCicleText;
        } else {
            note.mPublishCicleText = ret.optString("circleName", "");
        }
        note.mStatus = ret.optInt("state", 0);
        note.publishTime = ret.optLong("publishTime", 0);
        note.mSerial = ret.optInt("series", 0) == 1;
        note.mVisiblity = ret.optInt("display", 0);
        note.mType = ret.optInt("submitType", 0);
        note.mActivityId = ret.optString("matchId", "");

        JSONObject contentObj = ret.optJSONObject("content");
        if (contentObj != null) {
            note.mTitle = contentObj.optString("title");
            note.mSubTitle = contentObj.optString("subTitle");
            note.mContent = contentObj.optString("content");
            note.mDisableDownloadPic = contentObj.optInt("disableDownloadPic", 0) == 1;
            note.mContentTags = contentObj.optString("contentTag", "");
            note.mImgList = new ArrayList<>();
            JSONArray imgOriginalJsonArr = contentObj.optJSONArray("original");
            JSONArray imgJsonArr = contentObj.optJSONArray("img");
            try {
                if (imgJsonArr != null && imgOriginalJsonArr != null) {
                    // Images need both arrays and are paired by index, so the shorter array sets
                    // the count. For example, 3 "img" and 2 "original" give 2 beans, each with
                    // localPath taken from "img" and url taken from "original". If either array is
                    // missing, mImgList stays empty.
                    int length = Math.min(imgOriginalJsonArr.length(), imgJsonArr.length());
                    for (int i = 0; i < length; i++) {
                        InserImgAdapter.ImgBean imgBean = new InserImgAdapter.ImgBean();
                        // already uploaded
                        imgBean.uploadState = 1;
                        imgBean.isInsert = false;
                        imgBean.localPath = imgJsonArr.optString(i);
                        imgBean.url = imgOriginalJsonArr.optString(i);
                        note.mImgList.add(imgBean);
                    }
                }

                // Only the first thumbnail is kept. An absent or empty "thumb" array leaves the
                // thumb field untouched.
                JSONArray thumbs = contentObj.optJSONArray("thumb");
                if (thumbs != null && thumbs.length() > 0) {
                    note.thumb = thumbs.optString(0);
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        // Without "tagInfo", tagName keeps the model's default instead of becoming "".
        JSONObject tagInfo = ret.optJSONObject("tagInfo");
        if (tagInfo != null) {
            note.tagName = tagInfo.optString("name", "");
        }
        return note;
    }

    /**
     * Builds a page link, not a request. The PHP base is passed through http2Https, then a fixed
     * article path is added, then workId and circleId unencoded, and finally PluginRely's common
     * parameters.
     */
    public static String getWorkDetailUrl(int workId, String circleId) {
        StringBuilder url = new StringBuilder(ApiUrls.http2Https(PluginRely.URL_BASE_PHP));
        url.append("/zygroup/article?wvi=zygroup");
        url.append("&id=").append(workId);
        url.append("&circleId=").append(circleId);
        return PluginRely.appendURLParam(url.toString());
    }
}
