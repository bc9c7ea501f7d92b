/* Stand-in for the host app's OnThemeChangedListener. */
package com.torbedor.iReader.theme.listener;

public interface OnThemeChangedListener {
    void onThemeChanged(boolean night);
}
