/*
 * Passes a chosen ShareBean to its handler through a single method.
 */
package com.torbedor.k12.group.listener;

import com.torbedor.k12.group.model.ShareBean;

/**
 * 分享选择处理
 */
public interface ShareSelectListener {
    void onShareSelected(ShareBean shareBean);
}
