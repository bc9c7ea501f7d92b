/*
 * Touch handler used on the edit field while a fixed reply is chosen; it shows a not-editable
 * toast and returns true so the touch goes no further.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 只读状态的条目点击
 */
final class ReadOnlyTouchListener implements View.OnTouchListener {

    ReadOnlyTouchListener(ReplyInputView inputView) {
        super();
    }

    public final boolean onTouch(View view, MotionEvent event) {
        PluginRely.showToast("不可编辑");
        return true;
    }
}
