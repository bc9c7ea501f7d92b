/*
 * Passes a chosen CircleBean to its handler through a single method.
 */
package com.torbedor.k12.group.listener;

import com.torbedor.k12.group.model.CircleBean;

/**
 * 圈子选择回调
 */
public interface CircleSelectListener {
    void onSelected(CircleBean circleBean);
}
