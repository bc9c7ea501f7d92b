/*
 * Checks the user's selected reply bubble against a freshly fetched asset list, and clears the
 * selection in BubbleManager when that bubble is gone or no longer owned. Cached results are
 * ignored entirely, so only network results update the request timestamp or change the selection.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.text.TextUtils;

import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.model.GroupAssert.Assert;

final class BubbleAssertCallback implements FetchCallback<GroupAssert> {
    private BubbleManager manager;

    BubbleAssertCallback(BubbleManager manager) {
        this.manager = manager;
    }


    @Override
    public final void onFetchSuccess(GroupAssert data, boolean fromCache) {
        // 使用的是缓存无需校验
        if (fromCache) {
            return;
        }

        // Stored before any validation, so an empty reply still counts as a request for the
        // 12-hour refresh window.
        BubbleManager.saveLastRequestBubbleTime(System.currentTimeMillis());
        //如果服务器数据为空,或没有者数据清理用户本地数据
        if (data == null || data.list == null || data.list.size() == 0) {
            manager.setCurrentSelectBubbleId("");
            return;
        }


        //查找当前使用气泡是否被移除了
        if (TextUtils.isEmpty(manager.getCurrentSelectBubbleId()))
            return;

        String selectId = manager.getCurrentSelectBubbleId();
        boolean selectBubbleContains = false;
        for (Assert item : data.list) {
            if (item == null)
                continue;
            // Example: if the selected "A" is found and is neither owned nor a default item, the
            // selection is cleared; if A is a default item it stays selected even when not owned.
            if (selectId.equals(item.productId)) {
                selectBubbleContains = true;
                //能够找到,但已不是用户资产,清理选中状态
                if (!item.isUserAssert() && !item.isDefaultItem()) {
                    manager.setCurrentSelectBubbleId("");
                    selectBubbleContains = true;
                }
                break;
            }
        }

        //服务器的列表中没有这个气泡,说明已经过期
        if (!selectBubbleContains) {
            // The id is also cleared when no non-null entry matches it; the change is persisted
            // when logged in.
            manager.setCurrentSelectBubbleId("");
        }
    }

    @Override
    public final void onFetchFail(int code, String text) {

    }
}
