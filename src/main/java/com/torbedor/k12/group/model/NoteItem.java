/*
 * Extends Note with the data of a listed work: a content summary, a numeric id, a publish time and
 * a tag name. It builds the delete confirmation text from the inherited status and a day limit. It
 * also prefixes the title with the tag and strips spaces from the content.
 */
package com.torbedor.k12.group.model;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;

public class NoteItem extends Note {

    //正文缩略文字
    public String thumb;

    public int id;

    public long publishTime;

    public String tagName;

    /**
     * Picks the prompt from mStatus. Published works get the published prompt. Failed ones get the
     * failure prompt only while still within limitDays of publishing, and otherwise the published
     * prompt. Reviewing, draft or any other status gets a plain confirmation.
     */
    public String getDeleteTip(int limitDays) {
        String tip;
        switch (mStatus) {
            case NOTE_STATUS_IDENFIRING:
                tip = "确认删除吗？";
                break;
            case NOTE_STATUS_IDENFIY_SUCCESS:
                tip = PluginRely.getAppContext().getString(R.string.tip_work_published_delete_ask);
                break;
            case NOTE_STATUS_IDENFIY_FAIL:
                if (inLimitDays(limitDays)) {
                    tip = PluginRely.getAppContext().getString(R.string.tip_work_published_fail_delete_ask);
                } else {
                    tip = PluginRely.getAppContext().getString(R.string.tip_work_published_delete_ask);
                }
                break;
            default:
                tip = "确认删除吗？";
        }
        return tip;
    }

    public String getPublishedTitle() {
        String title = mTitle;
        if (!TextUtils.isEmpty(tagName)) {
            StringBuilder sb = new StringBuilder();
            // With tag "essay", mSerial true and title "Spring", this gives "[essay•连载] Spring".
            // Without a tag, the title is returned as it is, even if null.
            sb.append("[").append(tagName).append(mSerial ? "•连载" : "").append("] ").append(mTitle);
            title = sb.toString();
        }
        return title;
    }

    /**
     * Needs a positive publishTime. With limitDays 7 the window is 604800000 ms, so a work
     * published 8 days ago, by server or phone time, is outside it. Multiplying by a long literal
     * keeps the product from overflowing int.
     */
    public boolean inLimitDays(int limitDays) {
        // 86400000L 为一天的毫秒数
        return publishTime > 0 && PluginRely.getServerTimeOrPhoneTime() - publishTime < limitDays * 86400000L;
    }

    public String getFormatContent(){
        // Removes only ASCII spaces; tabs, newlines and full-width spaces remain. replaceAll takes
        // a regex, and a single space matches itself literally.
        return mContent == null ? "" : mContent.replaceAll(" ", "");
    }
}
