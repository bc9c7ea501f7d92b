/*
 * Tracks the window's visible height on every global layout and turns large changes into keyboard
 * open and close events for its SoftKeyboardLayout host. A shrink is taken as the keyboard height:
 * it is stored in the host and in ZyEditorHelper, then applied. A growth collapses the host,
 * unless the host's show mode or a recent show request says to keep it open. The host's
 * lastWindowDisplayHeight holds the baseline between calls, and this listener is the only code
 * shown that updates it on layout.
 */
package com.torbedor.k12.group.ui.widget;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private com.torbedor.k12.group.ui.widget.SoftKeyboardLayout host;

    KeyboardLayoutListener(com.torbedor.k12.group.ui.widget.SoftKeyboardLayout host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        Rect windowDisplay = new Rect();
        // The visible frame is the root view's area minus what system windows, such as the
        // keyboard, cover.
        host.getRootView().getWindowVisibleDisplayFrame(windowDisplay);
        int heightByFrame = windowDisplay.bottom - windowDisplay.top;
        int screenHeight = host.getRootView().getHeight();
        int diffWindowDisplayHeight = 0;

        // Zero means there is no baseline yet, so the whole frame height becomes the diff. With a
        // frame of 1800 and a root of 1920, 1800 is above 80% of 1920 (1536), so nothing is
        // applied on this first pass.
        if (host.lastWindowDisplayHeight==0) {
            host.lastWindowDisplayHeight = heightByFrame;
            diffWindowDisplayHeight = host.lastWindowDisplayHeight;
        } else {
            // A positive diff means the window shrank and a negative one means it grew.
            diffWindowDisplayHeight = host.lastWindowDisplayHeight - heightByFrame;
            host.lastWindowDisplayHeight = heightByFrame;
        }
        LOG.E("ViewSolftKeyboard", "screenHeight ==" + screenHeight + "  diffWindowDisplay === " + diffWindowDisplayHeight + " mLastWindowVisibleDisplayHeight  == " + host.lastWindowDisplayHeight);
        //当diff大于设定阀值的时候(这里取得窗口高度1/4),监听界面的变化。
        if (Math.abs(diffWindowDisplayHeight) << 2 >= screenHeight) {

            // Shifting left by 2 multiplies by 4. With a root of 1920, a diff of 800 gives 3200 ≥
            // 1920 and 800 ≤ 1536, so it is kept. A diff of 400 gives 1600 < 1920, so it is
            // ignored.
            if (diffWindowDisplayHeight>screenHeight*0.8){
                //变化超过屏幕高度的80%时不处理
            }else {
                if (diffWindowDisplayHeight > 0) {
                    // Only a new height is stored and applied, so repeated layouts with the same
                    // keyboard do nothing.
                    if (diffWindowDisplayHeight!=host.keyboardHeight) {
                        host.keyboardHeight = diffWindowDisplayHeight;
                        ZyEditorHelper.setKeyboardHeight(host.keyboardHeight);
                        host.applyKeyboardHeight(host.getEffectiveKeyboardHeight());
                    }
                } else {
                    LOG.E("ViewSolftKeyboard","System.currentTimeMillis() - handleBeforeShowSoftTime  == "+(System.currentTimeMillis() - host.handleBeforeShowSoftTime));
                    // In show mode 0, a growth more than 300 ms after the last show request
                    // collapses the host to zero. In mode 1, or within that window, the effective
                    // height is kept.
                    if (host.showMode==0&&(System.currentTimeMillis() - host.handleBeforeShowSoftTime) > 300) {
                        host.applyKeyboardHeight(0);
                    } else {
                        host.applyKeyboardHeight(host.getEffectiveKeyboardHeight());
                    }
                }
            }
        }
    }

}
