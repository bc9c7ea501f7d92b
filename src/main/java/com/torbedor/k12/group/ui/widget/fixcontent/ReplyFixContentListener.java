/*
 * Callbacks from the fixed reply panel: selection changes, buy clicks and a successful load.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import com.torbedor.k12.group.model.GroupFixedReplyContent;

/**
 * 固定回复的监听器
 */
public interface ReplyFixContentListener {

    /**
     * data is null when the selected item is tapped again and deselected.
     */
    void onFixContentChanged(GroupFixedReplyContent.Content data);

    void onFixContentBuyClick();

    /**
     * 回调固定区域加载成功
     */
    void onFixContentLoadedSuccess(GroupFixedReplyContent.Quota quota);
}
