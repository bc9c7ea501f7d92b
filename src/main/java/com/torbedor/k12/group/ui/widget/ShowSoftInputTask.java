/*
 * Retry posted when the first showSoftInput call returns false. It stamps the host's show time,
 * which the layout listener's 300 ms check reads, then asks the input method again.
 */
package com.torbedor.k12.group.ui.widget;

final class ShowSoftInputTask implements Runnable {
    private com.torbedor.k12.group.ui.widget.SoftKeyboardLayout host;

    ShowSoftInputTask(com.torbedor.k12.group.ui.widget.SoftKeyboardLayout host) {
        this.host = host;
    }
    @Override
    public final void run() {
        host.handleBeforeShowSoftTime= System.currentTimeMillis();
        host.inputMethodManager.showSoftInput(host.editText,0);
    }
}
