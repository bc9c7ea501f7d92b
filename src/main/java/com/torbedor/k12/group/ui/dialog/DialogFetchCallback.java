/*
 * Opens the circle picker after a successful list fetch. It reads the lists that
 * SelectorFetchCallback already stored on the selector, not the response itself. On failure it
 * shows a toast with the message, or a default text when the message is empty.
 */
package com.torbedor.k12.group.ui.dialog;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;

final class DialogFetchCallback implements FetchCallback<CircleListBody> {
                @Override
                public void onFetchSuccess(CircleListBody data, boolean fromCache) {
                    // Passing fromCache along keeps an empty cached result from showing the
                    // no-circle notice.
                    selector.showSelectCircleDialog(selector.circleList, selector.homeCircle, selector.includeHome, fromCache);
                }

                @Override
                public void onFetchFail(int code, String msg) {
                    PluginRely.showToast(TextUtils.isEmpty(msg) ?
                            "加载部落列表失败" : msg);
                }
                private CircleSelector selector;

    DialogFetchCallback(CircleSelector selector) {
        this.selector = selector;
    }
            }
