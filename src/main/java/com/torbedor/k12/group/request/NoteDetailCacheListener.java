package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Answers a note-detail request from cached text.
 */
final class NoteDetailCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    NoteDetailCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true whenever the cached reply has code 0, even if the body parses to null. In that
     * case nothing reaches the callback.
     */
    @Override
    public <T> boolean isCacheAvailable(String resultObject, Object... obj) {
        try {
            JSONObject object = new JSONObject(String.valueOf(resultObject));
            int code = object.optInt("code");
            if (callback != null && code == 0) {
                Note body = JSON.parseObject(object.optString("body"), Note.class);
                if (body != null) {
                    GroupUtil.onFetchSuccess(callback, body, true);
                }
                return true;
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return false;
    }
}
