/*
 * Reacts to a fresh bubble asset list by dropping the selected bubble once the user may no longer
 * use it. It does this through BubbleSelectManager. Cached results are ignored. A network result
 * records the request time and then clears the selection if the list is empty, if the selected id
 * is missing from it, or if the matching item is neither user-owned nor a default item.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.text.TextUtils;

import com.torbedor.k12.group.view.FetchCallback;
import com.torbedor.k12.group.model.GroupAssert;

final class AssetFetchCallback implements FetchCallback<GroupAssert> {
    private BubbleSelectManager manager;

    AssetFetchCallback(BubbleSelectManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFetchSuccess(GroupAssert respData, boolean isCache) {
        //不是缓存才重置本地缓存的用户上次选中的气泡
        if (!isCache) {
            // This time drives the 12-hour check in updateAssetInfoIfNeeded; it is not saved when
            // the user is logged out.
            BubbleSelectManager.saveLastRequestBubbleTime(System.currentTimeMillis());
            if (respData == null || respData.list == null || respData.list.size() == 0) {
                manager.setCurrentSelectBubbleId("");
            } else {
                //判断下现在选中的还在不在
                if (!TextUtils.isEmpty(manager.getCurrentSelectBubbleId())) {
                    // Stays false unless some item's productId equals the selected id.
                    boolean currentSelectValid = false;
                    String currentSelectId = manager.getCurrentSelectBubbleId();
                    for (GroupAssert.Assert item : respData.list) {
                        if (item != null) {
                            if (currentSelectId.equals(item.productId)) {
                                currentSelectValid = true;
                                //判断气泡资产是否发生了变化
                                if (!item.isUserAssert() && !item.isDefaultItem()) {//不是用户拥有的
                                    manager.setCurrentSelectBubbleId("");
                                }
                                break;
                            }
                        }
                    }
                    // Clearing through setCurrentSelectBubbleId also writes the empty id to
                    // preferences.
                    if (!currentSelectValid) {
                        manager.setCurrentSelectBubbleId("");
                    }
                }
            }
        }
    }
    @Override
    public void onFetchFail(int errCode, String errMsg) {
        //暂不处理失败的回调
    }
}
