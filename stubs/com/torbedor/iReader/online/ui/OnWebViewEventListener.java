/* Stand-in for the host app's OnWebViewEventListener. Events: 0 load error, 1 page started, 3 page
 * finished, 4 title received (String), 6 page loaded without error, 7 progress (Integer 0-100). */
package com.torbedor.iReader.online.ui;

public interface OnWebViewEventListener {
    void onWebViewEvent(CustomWebView view, int event, Object arg);
}
