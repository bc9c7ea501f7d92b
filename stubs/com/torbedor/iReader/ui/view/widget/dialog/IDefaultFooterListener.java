/* Stand-in for the host app's IDefaultFooterListener: dialog buttons; 11 = positive, 1 = negative. */
package com.torbedor.iReader.ui.view.widget.dialog;

public interface IDefaultFooterListener {
    void onEvent(int what, Object data);
}
