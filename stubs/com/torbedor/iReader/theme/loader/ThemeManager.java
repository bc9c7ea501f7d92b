/* Stand-in for the host app's ThemeManager: colours come straight from the app resources (one theme). */
package com.torbedor.iReader.theme.loader;

import com.torbedor.iReader.plugin.PluginRely;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public int getColor(int resId) {
        return PluginRely.getColor(resId);
    }
}
